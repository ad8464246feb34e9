/*
 * An empty class with no members or state.
 */
package app.cmp.portal

class DefaultResources
