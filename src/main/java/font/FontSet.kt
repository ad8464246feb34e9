/*
 * Pairs optional bold and regular typefaces; either may be null.
 */
package font

import android.graphics.Typeface

data class FontSet(val bold: Typeface?, val regular: Typeface?)
