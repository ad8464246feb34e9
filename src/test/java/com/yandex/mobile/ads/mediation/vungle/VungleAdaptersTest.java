/*
 * Exercises the Vungle interstitial and native adapters and the bidder token they share. The
 * helpers build extras from app-1 and placement-1 defaults plus override pairs, and give each load
 * a fresh Callbacks so its events can be asserted on their own. The tests check that show does
 * nothing until the ad is loaded and only works once after that. They also check that a second
 * load on the same adapter fails the pending one and that an unavailable Google API fails the
 * interstitial only when it is required, but fails the native ad on its own. The bidder token
 * reflects the privacy extras of an earlier load, even one made through the other adapter.
 */
package com.yandex.mobile.ads.mediation.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.yandex.mobile.ads.mediation.interstitial.VungleInterstitialAdapter;
import com.yandex.mobile.ads.mediation.nativeads.VungleNativeAdapter;

import examples.AdsHostExample.Callbacks;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VungleAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    /**
     * Pairs alternate key and value, so extras("coppa", "false") adds coppa to the defaults; an
     * odd count throws an ArrayIndexOutOfBoundsException. The defaults are copied into a HashMap
     * because Map.of results cannot be modified.
     */
    private static Map<String, String> extras(String... pairs) {
        Map<String, String> extras = new HashMap<>(Map.of("app_id", "app-1", "placement_id", "placement-1"));
        for (int i = 0; i < pairs.length; i += 2) extras.put(pairs[i], pairs[i + 1]);
        return extras;
    }

    /**
     * Loads on the application context without idling and returns the live event list, so events
     * that arrive after a later idle still show up in it.
     */
    private static List<String> loadInterstitial(VungleInterstitialAdapter adapter, Map<String, String> extras) {
        Callbacks callbacks = new Callbacks();
        adapter.loadInterstitial(RuntimeEnvironment.getApplication(), callbacks, Map.of(), extras);
        return callbacks.events;
    }

    /**
     * Idles before returning, so the result holds the completed outcome; the context parameter
     * lets a caller pass a non-Activity context.
     */
    private static List<String> loadNative(Context context, Map<String, String> extras) {
        Callbacks callbacks = new Callbacks();
        new VungleNativeAdapter().loadAd(context, callbacks, Map.of(), extras);
        idle();
        return callbacks.events;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialInitializesThenLoadsAndShowsOnlyWhenLoaded() {
        VungleInterstitialAdapter adapter = new VungleInterstitialAdapter();
        List<String> events = loadInterstitial(adapter, extras());
        // A show before the ad is loaded emits nothing.
        adapter.showInterstitial(activity);
        assertEquals(List.of(), events);
        idle();
        assertTrue(adapter.isLoaded());
        assertEquals("placement-1", adapter.getAdObject().getInfo().getAdUnitId());
        adapter.showInterstitial(activity);
        // The repeated show is ignored, because the first one consumed the ad.
        adapter.showInterstitial(activity);
        assertEquals(List.of("onInterstitialLoaded", "onInterstitialShown", "onInterstitialDismissed"), events);
        assertFalse(adapter.isLoaded());
    }

    @Test
    public void secondInterstitialLoadFailsThePendingOne() {
        VungleInterstitialAdapter adapter = new VungleInterstitialAdapter();
        List<String> first = loadInterstitial(adapter, extras());
        // Both loads start on one adapter before the looper runs; the first fails with the SDK's
        // "already initialized" error and only the second loads.
        List<String> second = loadInterstitial(adapter, extras());
        idle();
        assertEquals(List.of("onInterstitialFailedToLoad 1 SDK is already initialized (code 4)"), first);
        assertEquals(List.of("onInterstitialLoaded"), second);
    }

    @Test
    public void rejectedRequests() {
        VungleInterstitialAdapter adapter = new VungleInterstitialAdapter();
        String google = "1 Failed to load due to the unavailability of the Google API";
        // When the API is required and unavailable, the failure comes at once, without idling.
        assertEquals(List.of("onInterstitialFailedToLoad " + google),
                loadInterstitial(adapter, extras("google_api_available", "false", "google_api_required", "true")));
        // With the API unavailable but not required, the interstitial still loads.
        List<String> notRequired = loadInterstitial(adapter, extras("google_api_available", "false"));
        idle();
        assertEquals(List.of("onInterstitialLoaded"), notRequired);
        String invalid = "2 Invalid ad request parameters";
        // Passing Map.of instead of extras() omits placement_id, which gives code 2.
        assertEquals(List.of("onInterstitialFailedToLoad " + invalid), loadInterstitial(adapter, Map.of("app_id", "1")));
        // The native adapter fails on an unavailable Google API even though required is not set.
        assertEquals(List.of("onAdFailedToLoad " + google),
                loadNative(activity, extras("coppa", "false", "google_api_available", "false")));
        assertEquals(List.of("onAdFailedToLoad " + invalid), loadNative(activity, Map.of("placement_id", "1")));
    }

    @Test
    public void nativeLoadsThroughInitCallback() {
        VungleNativeAdapter adapter = new VungleNativeAdapter();
        Callbacks callbacks = new Callbacks();
        adapter.loadAd(activity, callbacks, Map.of(), extras());
        assertTrue(callbacks.events.isEmpty());
        idle();
        assertEquals(Map.of("title", "Vungle ad placement-1", "body", "Sample native ad", "call_to_action", "Install"),
                callbacks.assets);
        assertEquals("placement-1", adapter.getAdObject().getInfo().getAdUnitId());
    }

    @Test
    public void nativeNeedsAnActivity() {
        // The list's toString wraps the events in brackets, hence the leading bracket in the
        // prefix.
        String event = loadNative(RuntimeEnvironment.getApplication(), extras()).toString();
        assertTrue(event, event.startsWith("[onAdFailedToLoad 1 ") && event.contains("Activity"));
    }

    @Test
    public void bidderTokenCarriesTheLastPrivacySettings() {
        // This interstitial load is never idled, yet its privacy extras still reach the token;
        // user_consent false shows up as gdpr=false and age_restricted_user true as coppa=true.
        loadInterstitial(new VungleInterstitialAdapter(), extras("user_consent", "false", "age_restricted_user", "true"));
        Callbacks callbacks = new Callbacks();
        // A new native adapter with empty extras still sees those settings, so they are not stored
        // per adapter instance.
        new VungleNativeAdapter().loadBidderToken(activity, Map.of(), callbacks);
        String token = "vungle:" + activity.getPackageName() + ":null:gdpr=false:coppa=true";
        assertEquals(List.of("onBidderTokenLoaded " + token), callbacks.events);
    }
}
