/*
 * Runs the UnityAds interstitial and rewarded adapters through load, show and invalidation. Loads
 * finish only after the main looper is idled, and both adapters need an Activity to initialize.
 * The last test shows that an application context fails with code 1, a missing placement fails
 * with code 2 and a blank game id fails with code 1. Because every load in a test shares one
 * Callbacks, assertions compare the whole ordered event list.
 */
package com.yandex.mobile.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.yandex.mobile.ads.mediation.interstitial.UnityAdsInterstitialAdapter;
import com.yandex.mobile.ads.mediation.rewarded.UnityAdsRewardedAdapter;

import examples.AdsHostExample.Callbacks;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final Callbacks callbacks = new Callbacks();
    /**
     * Valid extras; placement_id becomes the ad unit id.
     */
    private final Map<String, String> extras = Map.of("game_id", "1234", "placement_id", "video", "test_mode", "true");

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialLoadsAndShows() {
        UnityAdsInterstitialAdapter adapter = new UnityAdsInterstitialAdapter();
        adapter.loadInterstitial(activity, callbacks, Map.of(), extras);
        // The load stays pending until the looper is idled.
        idle();
        assertTrue(adapter.isLoaded());
        assertEquals("video", adapter.getAdObject().getInfo().getAdUnitId());
        adapter.showInterstitial(activity);
        assertEquals(List.of("onInterstitialLoaded", "onInterstitialShown", "onInterstitialDismissed"), callbacks.events);
    }

    @Test
    public void rewardedLoadsShowsAndRewards() {
        UnityAdsRewardedAdapter adapter = new UnityAdsRewardedAdapter();
        // Local consent is passed as a Boolean, and the load still succeeds with it set to false.
        adapter.loadRewardedAd(activity, callbacks, Map.of("user_consent", false), extras);
        idle();
        assertTrue(adapter.isLoaded());
        assertEquals("video", adapter.getAdObject().getInfo().getAdUnitId());
        adapter.showRewardedAd(activity);
        assertEquals(List.of("onRewardedAdLoaded", "onRewardedAdShown", "onRewarded", "onRewardedAdDismissed"), callbacks.events);
    }

    @Test
    public void invalidatingDuringInitializationLoadsNothing() {
        UnityAdsInterstitialAdapter interstitial = new UnityAdsInterstitialAdapter();
        UnityAdsRewardedAdapter rewarded = new UnityAdsRewardedAdapter();
        interstitial.loadInterstitial(activity, callbacks, Map.of(), extras);
        rewarded.loadRewardedAd(activity, callbacks, Map.of(), extras);
        // Invalidating both adapters before initialization completes cancels their loads, so
        // neither becomes loaded and nothing is reported.
        interstitial.onInvalidate();
        rewarded.onInvalidate();
        idle();
        assertFalse(interstitial.isLoaded());
        assertFalse(rewarded.isLoaded());
        assertEquals(List.of(), callbacks.events);
    }

    @Test
    public void badRequestsFail() {
        Context application = RuntimeEnvironment.getApplication();
        // The application context is not an Activity, so both adapters fail initialization with
        // code 1.
        new UnityAdsInterstitialAdapter().loadInterstitial(application, callbacks, Map.of(), extras);
        new UnityAdsRewardedAdapter().loadRewardedAd(application, callbacks, Map.of(), extras);
        // Without placement_id the request is rejected with code 2.
        new UnityAdsInterstitialAdapter().loadInterstitial(activity, callbacks, Map.of(), Map.of("game_id", "1234"));
        new UnityAdsRewardedAdapter().loadRewardedAd(activity, callbacks, Map.of(), Map.of("game_id", "1234"));
        // A blank game id passes the presence check but fails with code 1 and "Invalid game id".
        new UnityAdsRewardedAdapter().loadRewardedAd(activity, callbacks, Map.of(), Map.of("game_id", " ", "placement_id", "video"));
        idle();
        // Shared suffix; prefixing it with each listener's event name gives the full event text.
        String noActivity = "FailedToLoad 1 UnityAds SDK requires an Activity context to initialize";
        assertEquals(List.of("onInterstitial" + noActivity, "onRewardedAd" + noActivity,
                "onInterstitialFailedToLoad 2 Invalid ad request parameters",
                "onRewardedAdFailedToLoad 2 Invalid ad request parameters",
                "onRewardedAdFailedToLoad 1 Invalid game id"), callbacks.events);
    }
}
