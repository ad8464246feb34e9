/*
 * Drives the Mintegral banner, myTarget banner and myTarget native adapters through the recording
 * Callbacks from AdsHostExample. It checks the view or assets each adapter delivers, the ad unit
 * id exposed by getAdObject, the error codes for bad extras and the size embedded in bidder
 * tokens. One Callbacks instance per test collects every event in call order, so later assertions
 * read the most recent error or index into the event list. The Mintegral load completes only after
 * the main looper runs, which idle forces; the myTarget loads are asserted without idling.
 */
package com.yandex.mobile.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.mintegral.sdk.MintegralBannerView;
import com.my.target.ads.BannerView;
import com.yandex.mobile.ads.mediation.banner.MintegralBannerAdapter;
import com.yandex.mobile.ads.mediation.banner.MyTargetBannerAdapter;
import com.yandex.mobile.ads.mediation.nativeads.MyTargetNativeAdapter;

import examples.AdsHostExample.Callbacks;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MintegralMyTargetAdaptersTest {
    /**
     * Loads here run on the application context rather than an Activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Callbacks callbacks = new Callbacks();
    /**
     * Complete Mintegral server extras; the failing load later in the first test keeps only app_id
     * and the size.
     */
    private final Map<String, String> mintegral = Map.of("app_id", "1", "app_key", "k", "placement_id", "2", "ad_unit_id", "3",
            "width", "320", "height", "50");

    /**
     * Runs every task queued on the main looper, which is where the pending Mintegral load
     * completes.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the last error stored by Callbacks, so it must follow the failing load directly; code
     * 2 with this description is what the adapters report for missing or malformed extras.
     */
    private void assertInvalidRequest() {
        assertEquals(2, callbacks.error.getCode());
        assertEquals("Invalid ad request parameters", callbacks.error.getDescription());
    }

    @Test
    public void mintegralBannerLoadsOnceInitializedAndInvalidateDestroysIt() {
        MintegralBannerAdapter adapter = new MintegralBannerAdapter();
        // Nothing is reported during the call itself; the view is delivered only once the queued
        // work runs.
        adapter.loadBanner(context, callbacks, Map.of(), mintegral);
        assertTrue(callbacks.events.isEmpty());
        idle();
        assertTrue(callbacks.view instanceof MintegralBannerView);
        assertEquals("3", adapter.getAdObject().getInfo().getAdUnitId());
        // Invalidation destroys the same view that was handed to the listener.
        adapter.onInvalidate();
        assertTrue(((MintegralBannerView) callbacks.view).isDestroyed());

        // With app_key, placement_id and ad_unit_id absent, the reused adapter fails with code 2.
        adapter.loadBanner(context, callbacks, Map.of(), Map.of("app_id", "1", "width", "320", "height", "50"));
        assertInvalidRequest();
    }

    @Test
    public void mintegralInvalidateBeforeInitializationLoadsNothing() {
        MintegralBannerAdapter adapter = new MintegralBannerAdapter();
        adapter.loadBanner(context, callbacks, Map.of(), mintegral);
        // Invalidating before the queued initialization runs cancels the load, so no callback
        // fires and no ad object is kept.
        adapter.onInvalidate();
        idle();
        assertTrue(callbacks.events.isEmpty());
        assertNull(adapter.getAdObject());
    }

    @Test
    public void bannerBidderTokensTakeTheLargestServedSizeThatFits() {
        // Tokens go out synchronously in call order: a 400x100 box yields 320x90, 320x260 yields
        // 300x250, a missing height or a 200x50 box fails, and the native adapter with no size
        // reports 0x0.
        new MintegralBannerAdapter().loadBidderToken(context, Map.of("width", "400", "height", "100"), callbacks);
        new MyTargetBannerAdapter().loadBidderToken(context, Map.of("width", "320", "height", "260"), callbacks);
        new MintegralBannerAdapter().loadBidderToken(context, Map.of("width", "300"), callbacks);
        new MyTargetBannerAdapter().loadBidderToken(context, Map.of("width", "200", "height", "50"), callbacks);
        new MyTargetNativeAdapter().loadBidderToken(context, Map.of(), callbacks);
        List<String> events = callbacks.events;
        assertTrue(events.get(0), events.get(0).matches("onBidderTokenLoaded mintegral:.*:320x90:.*"));
        assertTrue(events.get(1), events.get(1).matches("onBidderTokenLoaded mytarget:.*:300x250:.*"));
        assertEquals("onBidderTokenFailedToLoad Invalid ad request parameters", events.get(2));
        assertEquals(events.get(2), events.get(3));
        assertTrue(events.get(4), events.get(4).matches("onBidderTokenLoaded mytarget:.*:0x0:.*"));
    }

    @Test
    public void myTargetBannerLoadsTheSlotAndReportsNoAdAndBadRequests() {
        MyTargetBannerAdapter adapter = new MyTargetBannerAdapter();
        // The server extras lack a height, yet the load succeeds with bid_width and bid_height
        // given in the local extras; the slot id becomes the ad unit id.
        adapter.loadBanner(context, callbacks, Map.of("bid_width", "320", "bid_height", "50"), Map.of("slot_id", "7", "width", "320"));
        assertTrue(callbacks.view instanceof BannerView);
        assertEquals("7", adapter.getAdObject().getInfo().getAdUnitId());
        adapter.onInvalidate();
        assertTrue(((BannerView) callbacks.view).isDestroyed());

        // A slot id of 0 passes validation but ends in error code 1, the no-ad outcome, rather
        // than the code 2 of a malformed request.
        adapter.loadBanner(context, callbacks, Map.of(), Map.of("slot_id", "0", "width", "320", "height", "50"));
        assertEquals(1, callbacks.error.getCode());
        // Without slot_id the request is rejected as invalid.
        adapter.loadBanner(context, callbacks, Map.of(), Map.of("width", "320", "height", "50"));
        assertInvalidRequest();
    }

    @Test
    public void myTargetNativeDeliversAssets() {
        MyTargetNativeAdapter adapter = new MyTargetNativeAdapter();
        // The assets carry a title built from the slot id and a Drawable icon.
        adapter.loadAd(context, callbacks, Map.of("gender", "male"), Map.of("slot_id", "9"));
        assertEquals("myTarget ad 9", callbacks.assets.get("title"));
        assertTrue(callbacks.assets.get("icon") instanceof Drawable);
        assertEquals("9", adapter.getAdObject().getInfo().getAdUnitId());

        // A non-numeric slot id is rejected with code 2.
        adapter.loadAd(context, callbacks, Map.of(), Map.of("slot_id", "x"));
        assertInvalidRequest();
    }
}
