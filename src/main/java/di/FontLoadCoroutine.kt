/*
 * Stores the given style on the service locator, then loads its bold and regular font resources
 * into a FontSet; a font id left null stays a null typeface.
 */
package di

import androidx.core.content.res.ResourcesCompat
import com.inmobi.cmp.data.model.ChoiceStyle
import font.FontSet

suspend fun FontLoadCoroutine(
    serviceLocator: ServiceLocator,
    choiceStyle: ChoiceStyle
) {
    serviceLocator.style = choiceStyle
    val boldTypeface = choiceStyle.boldFont?.let { font ->
        ResourcesCompat.getFont(ServiceLocator.application(), font)
    }
    val regularTypeface = choiceStyle.regularFont?.let { font ->
        ResourcesCompat.getFont(ServiceLocator.application(), font)
    }
    serviceLocator.fonts = FontSet(boldTypeface, regularTypeface)
}
