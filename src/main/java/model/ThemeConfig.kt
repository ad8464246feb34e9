/*
 * Holds the portal's theme: a mode string, optional light and dark colours, and optional title,
 * subtitle, body and button fonts, each given by a size, a URL and a name.
 */
package model

import com.inmobi.cmp.data.model.ChoiceColor

data class ThemeConfig(
    val themeMode: String,
    val lightModeColor: ChoiceColor?,
    val darkModeColor: ChoiceColor?,
    val themeFonts: ThemeFonts?
)

data class ThemeFonts(val title: FontConfig?, val subtitle: FontConfig?, val body: FontConfig?, val button: FontConfig?)

data class FontConfig(val fontSize: Int, val fontUrl: String, val fontName: String)
