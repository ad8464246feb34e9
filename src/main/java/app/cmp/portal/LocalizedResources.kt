/*
 * Pairs an Application with a Locale; both are fixed at construction.
 */
package app.cmp.portal

import android.app.Application
import java.util.Locale

class LocalizedResources(val application: Application, val locale: Locale)
