/*
 * Pairs a link's display label with its target address, compared by value.
 */
package ui

data class CustomLink(val label: String, val link: String)
