/*
 * Tests how the consent manager's activity lifecycle hooks drive config loading from a local
 * ConsentPortalServer that serves JSON files from a temporary folder. Before each test the shared
 * ChoiceCmp scope and LifecycleState are reset, and the manager is started with a callback that
 * collects errors. The loaded flag is then cleared and the portal URL stored so loads reach the
 * local server. Starting an activity launches a load in ChoiceCmp.scope, awaitLoad joins its child
 * jobs, and stopping the tracked activity cancels and clears the scope.
 */
package di

import android.app.Activity
import com.inmobi.cmp.ChoiceCmp
import com.inmobi.cmp.ChoiceCmpCallback
import com.inmobi.cmp.model.ChoiceError
import consentportal.ConsentPortalServer
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.StorageKey

@RunWith(RobolectricTestRunner::class)
class CmpLifecycleCallbacksTest {
    private val folder = Files.createTempDirectory("portal").toFile()
    private val portal = ConsentPortalServer(folder)
    private val errors = mutableListOf<ChoiceError>()

    @Before
    fun startManager() {
        // The first config file is written before the manager starts.
        serve("{\"publisherName\": \"First\"}")
        // ChoiceCmp state is static, so a scope left over from an earlier test is cancelled and
        // dropped first.
        ChoiceCmp.scope?.cancel()
        ChoiceCmp.scope = null
        LifecycleState.started = false
        ChoiceCmp.startChoice(RuntimeEnvironment.getApplication(), "app.id", "p-test", object : ChoiceCmpCallback {
            override fun onCmpError(error: ChoiceError) { errors += error }
        })
        // Cleared after startChoice so that isLoaded reflects only the loads made by this test.
        ChoiceCmp.viewModel.isLoaded = false
        // Set after startChoice, which sets up ServiceLocator, so every load fetches from the
        // local portal.
        ServiceLocator.privacyStorage.value.putStringPreference(StorageKey.PORTAL_BASE_URL, portal.baseUrl())
    }

    @After
    fun stopPortal() = portal.stop()

    private fun serve(json: String) = File(folder, "p-test.json").writeText(json)

    private fun startActivity() = Robolectric.buildActivity(Activity::class.java).setup()

    /**
     * Joins only the children that exist at the call, so a load launched afterwards is not
     * awaited; it throws if the scope is null.
     */
    private fun awaitLoad() = runBlocking { ChoiceCmp.scope!!.coroutineContext.job.children.toList().joinAll() }

    @Test
    fun firstStartFetchesParsesAndMarksLoaded() {
        startActivity()
        awaitLoad()
        assertTrue(ChoiceCmp.viewModel.isLoaded)
        assertEquals("First", ServiceLocator.configProvider().publisherName)
    }

    @Test
    fun onlyTheTrackedActivityStopCancelsTheScope() {
        val first = startActivity()
        val second = startActivity()
        val scope = ChoiceCmp.scope!!
        // Stopping the first activity leaves the scope running; only stopping the most recently
        // started one cancels it.
        first.pause().stop()
        assertTrue(LifecycleState.started)
        assertSame(scope, ChoiceCmp.scope)
        second.pause().stop()
        assertFalse(LifecycleState.started)
        assertNull(ChoiceCmp.scope)
        assertFalse(scope.isActive)
    }

    @Test
    fun laterStartWhenLoadedRelaunchesTheLoad() {
        val first = startActivity()
        awaitLoad()
        first.pause().stop()
        // The config changes between starts, so the reload reads "Second".
        serve("{\"publisherName\": \"Second\"}")
        startActivity()
        awaitLoad()
        assertEquals("Second", ServiceLocator.configProvider().publisherName)
    }

    @Test
    fun portalFailuresReachTheCallbackAndLeaveItNotLoaded() {
        serve("{bad")
        startActivity()
        awaitLoad()
        // An unrecognized defaultValue is reported as UNKNOWN_CONFIG, like malformed JSON, while a
        // missing file gives NETWORK_ERROR; these loads are started directly rather than through
        // an activity.
        serve("{\"gbcConfig\": {\"applicablePurposes\": [{\"id\": 1, \"defaultValue\": \"maybe\"}]}}")
        ChoiceCmp.startLoadCmpInfo(ConfigPresenterFactory)
        awaitLoad()
        File(folder, "p-test.json").delete()
        ChoiceCmp.startLoadCmpInfo(ConfigPresenterFactory)
        awaitLoad()
        assertEquals(listOf(ChoiceError.UNKNOWN_CONFIG, ChoiceError.UNKNOWN_CONFIG, ChoiceError.NETWORK_ERROR), errors)
        assertFalse(ChoiceCmp.viewModel.isLoaded)
    }
}
