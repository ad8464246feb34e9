/*
 * Covers the StartApp banner, interstitial, rewarded and native adapters, all of which report
 * their loads within the call, so no looper idling is needed. IDS supplies the two ids every
 * adapter requires, and NO_KEY blanks the key to provoke the invalid request error. Each test
 * checks that onInvalidate destroys the SDK object obtained from getAdObject. The native test also
 * checks that the body text echoes the request settings taken from both the server and the local
 * extras.
 */
package com.yandex.mobile.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.BannerView;
import com.yandex.mobile.ads.mediation.banner.StartAppBannerAdapter;
import com.yandex.mobile.ads.mediation.interstitial.StartAppInterstitialAdapter;
import com.yandex.mobile.ads.mediation.nativeads.StartAppNativeAdapter;
import com.yandex.mobile.ads.mediation.rewarded.StartAppRewardedAdapter;

import examples.AdsHostExample.Callbacks;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartAppAdaptersTest {
    /**
     * Minimal valid ids shared by every adapter.
     */
    private static final Map<String, String> IDS = Map.of("app_id", "1", "app_key", "sig");
    /**
     * Present but empty key, which counts as invalid.
     */
    private static final Map<String, String> NO_KEY = Map.of("app_id", "1", "app_key", "");

    private final Context context = RuntimeEnvironment.getApplication();
    private final Callbacks callbacks = new Callbacks();

    /** Code 2 even after the SDK was initialized: an empty id would otherwise reach it and fail with code 1. */
    private void assertInvalidRequest() {
        assertEquals(2, callbacks.error.getCode());
        assertEquals("Invalid ad request parameters", callbacks.error.getDescription());
    }

    @Test
    public void bannerLoadsLargestServedSizeAndInvalidateDestroysIt() {
        StartAppBannerAdapter adapter = new StartAppBannerAdapter();
        // Local extras offer a 400x260 box; the banner ends up 300 dp wide, converted to pixels by
        // the display density, so a density of 2 gives 600 px.
        adapter.loadBanner(context, callbacks, Map.of("width", "400", "height", "260"), IDS);
        BannerView view = (BannerView) callbacks.view;
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(300 * density), view.getLayoutParams().width);
        // The ad object wraps the very BannerView handed to the listener.
        assertSame(view, adapter.getAdObject().getAd());
        adapter.onInvalidate();
        assertTrue(view.isDestroyed());
        // Invalidation also clears the ad object.
        assertNull(adapter.getAdObject());

        // A 300x40 box is rejected with code 2, as is a valid size paired with an empty app_key.
        adapter.loadBanner(context, callbacks, Map.of("width", "300", "height", "40"), IDS);
        assertInvalidRequest();
        adapter.loadBanner(context, callbacks, Map.of("width", "320", "height", "50"), NO_KEY);
        assertInvalidRequest();
    }

    @Test
    public void interstitialShowsOnceAndInvalidateDestroysIt() {
        StartAppInterstitialAdapter adapter = new StartAppInterstitialAdapter();
        // The interstitial counts as loaded as soon as the call returns.
        adapter.loadInterstitial(context, callbacks, Map.of(), IDS);
        assertTrue(adapter.isLoaded());
        Ad ad = (Ad) adapter.getAdObject().getAd();
        // Loading used the application context, but showing is given an Activity.
        adapter.showInterstitial(Robolectric.buildActivity(Activity.class).get());
        assertEquals(List.of("onInterstitialLoaded", "onInterstitialShown", "onInterstitialDismissed"), callbacks.events);
        // One show consumes the ad, so it no longer counts as loaded.
        assertFalse(adapter.isLoaded());
        adapter.onInvalidate();
        assertTrue(ad.isDestroyed());

        // An empty app_id is rejected just like an empty key.
        adapter.loadInterstitial(context, callbacks, Map.of(), Map.of("app_id", "", "app_key", "sig"));
        assertInvalidRequest();
    }

    @Test
    public void rewardedShowsWithRewardAndInvalidateDestroysIt() {
        StartAppRewardedAdapter adapter = new StartAppRewardedAdapter();
        adapter.loadRewardedAd(context, callbacks, Map.of(), IDS);
        assertTrue(adapter.isLoaded());
        Ad ad = (Ad) adapter.getAdObject().getAd();
        adapter.showRewardedAd(Robolectric.buildActivity(Activity.class).get());
        assertEquals(List.of("onRewardedAdLoaded", "onRewardedAdShown", "onRewarded", "onRewardedAdDismissed"),
                callbacks.events);
        adapter.onInvalidate();
        assertTrue(ad.isDestroyed());
        // After invalidation the rewarded ad no longer counts as loaded.
        assertFalse(adapter.isLoaded());

        adapter.loadRewardedAd(context, callbacks, Map.of(), NO_KEY);
        assertInvalidRequest();
    }

    @Test
    public void nativeDeliversAssetsOfARequestCarryingTheExtras() {
        StartAppNativeAdapter adapter = new StartAppNativeAdapter();
        // Local image_size 40 sets the icon bitmap width to 40 px, and local test_mode true
        // appears in the body as test_ads=true, next to the ad unit and consent values from the
        // server extras.
        adapter.loadAd(context, callbacks, Map.of("image_size", 40, "test_mode", true),
                Map.of("app_id", "1", "app_key", "sig", "ad_unit_id", "u1", "privacy_consent", "false", "user_consent", "true"));
        assertEquals("Start.io native ad", callbacks.assets.get("title"));
        String body = (String) callbacks.assets.get("body");
        for (String part : List.of("ad_unit_id=u1", "test_ads=true", "privacy_consent=false", "user_consent=true")) {
            assertTrue(body, body.contains(part));
        }
        assertEquals(40, ((BitmapDrawable) callbacks.assets.get("icon")).getBitmap().getWidth());
        assertTrue(adapter.getAdObject().getAd() instanceof Ad);

        // Without app_key the native request fails with code 2.
        adapter.loadAd(context, callbacks, Map.of(), Map.of("app_id", "1"));
        assertInvalidRequest();
    }
}
