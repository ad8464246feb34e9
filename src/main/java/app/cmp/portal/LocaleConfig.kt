/*
 * Holds one Locale, fixed at construction, and has no behavior.
 */
package app.cmp.portal

import java.util.Locale

class LocaleConfig(val locale: Locale)
