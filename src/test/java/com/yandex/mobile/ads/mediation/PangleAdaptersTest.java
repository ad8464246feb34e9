/*
 * Checks the Pangle interstitial and rewarded adapters from load to show. A load is reported only
 * after the main looper is idled; show then drives the full shown and dismissed sequence, with
 * onRewarded in between for the rewarded ad. The bidder token embeds the app key from the extras
 * passed to that call. Validation failures and invalidation of a pending load are covered as well,
 * all read as one ordered event list.
 */
package com.yandex.mobile.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.yandex.mobile.ads.mediation.interstitial.PangleInterstitialAdapter;
import com.yandex.mobile.ads.mediation.rewarded.PangleRewardedAdapter;

import examples.AdsHostExample.Callbacks;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PangleAdaptersTest {
    /**
     * Used both as the load context and as the Activity passed to show.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final Callbacks callbacks = new Callbacks();
    /**
     * Complete server extras; the failure cases drop or blank single keys from this set.
     */
    private final Map<String, String> extras = Map.of("app_key", "key-1", "placement_id", "pl-1", "user_consent", "true");

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialLoadsShowsAndGivesBidderToken() {
        PangleInterstitialAdapter adapter = new PangleInterstitialAdapter();
        // The load result is pending until the looper is idled.
        adapter.loadInterstitial(activity, callbacks, Map.of(), extras);
        idle();
        assertTrue(adapter.isLoaded());
        assertEquals("pl-1", adapter.getAdObject().getInfo().getAdUnitId());
        adapter.showInterstitial(activity);
        // Show emits shown and dismissed within the call itself, with no idling in between.
        assertEquals(List.of("onInterstitialLoaded", "onInterstitialShown", "onInterstitialDismissed"), callbacks.events);

        // The token uses key-2 from its own extras rather than the key of the earlier load; it is
        // the fourth event after the three from the load and show.
        adapter.loadBidderToken(activity, Map.of("app_key", "key-2"), callbacks);
        idle();
        assertTrue(callbacks.events.get(3).startsWith("onBidderTokenLoaded pangle:key-2:"));
    }

    @Test
    public void rewardedLoadsShowsAndRewards() {
        PangleRewardedAdapter adapter = new PangleRewardedAdapter();
        // Local extras hold typed values, here a Boolean.
        adapter.loadRewardedAd(activity, callbacks, Map.of("age_restricted_user", true), extras);
        idle();
        assertTrue(adapter.isLoaded());
        assertEquals("pl-1", adapter.getAdObject().getInfo().getAdUnitId());
        adapter.showRewardedAd(activity);
        assertEquals(List.of("onRewardedAdLoaded", "onRewardedAdShown", "onRewarded", "onRewardedAdDismissed"), callbacks.events);
    }

    @Test
    public void badRequestsFailAndInvalidateDropsPendingLoad() {
        // Missing placement_id or missing app_key gives code 2, while a blank app key passes that
        // check and fails with code 1 and "Missing app key".
        new PangleInterstitialAdapter().loadInterstitial(activity, callbacks, Map.of(), Map.of("app_key", "key-1"));
        new PangleRewardedAdapter().loadRewardedAd(activity, callbacks, Map.of(), Map.of("placement_id", "pl-1"));
        new PangleInterstitialAdapter().loadInterstitial(activity, callbacks, Map.of(), Map.of("app_key", " ", "placement_id", "pl-1"));
        idle();
        assertEquals(List.of("onInterstitialFailedToLoad 2 Invalid ad request parameters",
                "onRewardedAdFailedToLoad 2 Invalid ad request parameters",
                "onInterstitialFailedToLoad 1 Missing app key"), callbacks.events);

        callbacks.events.clear();
        PangleInterstitialAdapter interstitial = new PangleInterstitialAdapter();
        PangleRewardedAdapter rewarded = new PangleRewardedAdapter();
        interstitial.loadInterstitial(activity, callbacks, Map.of(), extras);
        rewarded.loadRewardedAd(activity, callbacks, Map.of(), extras);
        // Invalidating both adapters before the looper runs drops their pending loads, so no event
        // of any kind is recorded.
        interstitial.onInvalidate();
        rewarded.onInvalidate();
        idle();
        assertEquals(List.of(), callbacks.events);
    }
}
