/*
 * Copies a bundled sample config into a temporary folder served by a local portal server, and
 * writes that server's base URL into the default shared preferences before the consent library is
 * started. A player activity is then started, and the run polls until the library's view model
 * reports loaded. It then prints fields of the parsed config read back through the service
 * locator, and stops the server.
 */
package examples;

import android.app.Application;

import androidx.preference.PreferenceManager;

import com.inmobi.cmp.ChoiceCmp;
import com.unity3d.player.UnityPlayerActivity;

import consentportal.ConsentPortalServer;
import di.ServiceLocator;

import java.io.File;
import java.nio.file.Files;

import model.PortalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.StorageKey;

/** The app calling the consent manager: the portal stand-in serves a sample config, the first activity start loads it. */
@RunWith(RobolectricTestRunner.class)
public class ConsentExample {
    @Test
    public void start() throws Exception {
        File folder = Files.createTempDirectory("portal").toFile();
        // The file name is the portal id passed to startChoice below plus ".json".
        Files.copy(ConsentExample.class.getResourceAsStream("/portal/sample.json"), new File(folder, "p-sample.json").toPath());
        ConsentPortalServer portal = new ConsentPortalServer(folder);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(StorageKey.PORTAL_BASE_URL.getKey(), portal.baseUrl()).commit();
        System.out.println("portal: " + portal.baseUrl());
        // Errors are only printed; nothing here asserts.
        ChoiceCmp.startChoice(app, app.getPackageName(), "p-sample", error -> System.out.println("error: " + error));
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Polls in 10 ms sleeps for up to 5 s; on timeout the loop just ends and "loaded: false"
        // is printed.
        for (long deadline = System.currentTimeMillis() + 5000;
             !ChoiceCmp.INSTANCE.getViewModel().isLoaded() && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(10);
        }
        System.out.println("loaded: " + ChoiceCmp.INSTANCE.getViewModel().isLoaded());
        PortalConfig config = ServiceLocator.INSTANCE.configProvider();
        System.out.println("publisher: " + config.getPublisherName());
        System.out.println("regulations: " + config.getApplicableRegulations());
        System.out.println("geo: " + config.getGeoInfo());
        System.out.println("translations: " + config.getGdprConfig().getTranslationUrls());
        System.out.println("theme mode: " + config.getThemeConfig().getThemeMode());
        portal.stop();
    }
}
