/*
 * Checks that the ServiceLocator's factories all share one privacy storage instance, and how
 * FontLoadCoroutine updates the shared style and fonts. The init block starts the manager so that
 * ServiceLocator is set up before any test body runs.
 */
package di

import android.content.res.Resources
import com.inmobi.cmp.ChoiceCmp
import com.inmobi.cmp.data.model.ChoiceStyle
import font.FontSet
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceLocatorTest {
    init {
        ChoiceCmp.startChoice(RuntimeEnvironment.getApplication(), "app.id", "p-test", null)
    }

    @Test
    fun factoriesBuildOverTheSamePrivacyStorage() {
        val storage = ServiceLocator.privacyStorage.value
        // Each factory's storage must be the very instance ServiceLocator holds, not an equal
        // copy.
        listOf(CallbackPresenterFactory().privacyStorage, ConfigPresenterFactory().privacyStorage,
            ConsentPresenterFactory().privacyStorage, ConsentRepositoryFactory().privacyStorage,
            DataPresenterFactory().privacyStorage, LocalePresenterFactory().privacyStorage,
            ControllerFactory().privacyStorage).forEach { assertSame(storage, it) }
    }

    @Test
    fun fontLoadSetsTheStyleFirstAndLeavesNullFontsNull() {
        val plain = ChoiceStyle()
        // A style with no fonts leaves both entries of the FontSet null.
        runBlocking { FontLoadCoroutine(ServiceLocator, plain) }
        assertSame(plain, ServiceLocator.style)
        assertEquals(FontSet(null, null), ServiceLocator.fonts)
        // An id with no matching resource makes the load throw NotFoundException, yet the style
        // has already been assigned before the failure.
        val missing = ChoiceStyle(boldFont = 0x7f0f0001)
        assertThrows(Resources.NotFoundException::class.java) {
            runBlocking { FontLoadCoroutine(ServiceLocator, missing) }
        }
        assertSame(missing, ServiceLocator.style)
    }
}
