/*
 * Plays the role of an ads host that creates each adapter listed in ADAPTERS by reflection. For
 * each one it fetches a bidder token when the adapter supports it, loads through whichever
 * interface the adapter implements, shows interstitial and rewarded ads that report loaded, and
 * then invalidates. Callbacks implements every listener interface, recording each callback as a
 * line in events and printing it, and it keeps the last view, assets and error for the tests that
 * import it. Results are printed rather than asserted, so the test fails only when a call throws.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.monetization.ads.mediation.banner.MediatedBannerAdapter;
import com.monetization.ads.mediation.base.MediatedAdRequestError;
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener;
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader;
import com.monetization.ads.mediation.base.model.MediatedAdObject;
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter;
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter;
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener;
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter;
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ads host's part: loads each adapter by class name with sample extras, shows it, prints every callback. */
@RunWith(RobolectricTestRunner.class)
public class AdsHostExample {
    /** One line per adapter: class name, server extras, local extras. */
    static final Object[][] ADAPTERS = {
        {"com.yandex.mobile.ads.mediation.banner.MintegralBannerAdapter",
            Map.of("app_id", "1001", "app_key", "key-1001", "placement_id", "2002", "ad_unit_id", "3003",
                "width", "320", "height", "50"), Map.of("user_consent", true)},
        {"com.yandex.mobile.ads.mediation.banner.MyTargetBannerAdapter",
            Map.of("slot_id", "12345", "width", "320", "height", "50", "keywords", "games"), Map.of("user_consent", true)},
        {"com.yandex.mobile.ads.mediation.nativeads.MyTargetNativeAdapter",
            Map.of("slot_id", "54321", "category", "puzzle"), Map.of("gender", "female")},
        {"com.yandex.mobile.ads.mediation.interstitial.PangleInterstitialAdapter",
            Map.of("app_key", "pangle-key", "placement_id", "980001", "app_id", "8100"), Map.of("user_consent", true)},
        {"com.yandex.mobile.ads.mediation.rewarded.PangleRewardedAdapter",
            Map.of("app_key", "pangle-key", "placement_id", "980002"), Map.of("age_restricted_user", true)},
        {"com.yandex.mobile.ads.mediation.interstitial.UnityAdsInterstitialAdapter",
            Map.of("game_id", "4100001", "placement_id", "interstitial-1", "test_mode", "true"), Map.of("user_consent", true)},
        {"com.yandex.mobile.ads.mediation.rewarded.UnityAdsRewardedAdapter",
            Map.of("game_id", "4100001", "placement_id", "rewarded-1"), Map.of("age_restricted_user", false)},
        {"com.yandex.mobile.ads.mediation.interstitial.VungleInterstitialAdapter",
            Map.of("app_id", "vungle-app", "placement_id", "INTERSTITIAL-1"), Map.of("user_consent", true)},
        {"com.yandex.mobile.ads.mediation.nativeads.VungleNativeAdapter",
            Map.of("app_id", "vungle-app", "placement_id", "NATIVE-1", "ad_markup", "bid-1"), Map.of("age_restricted_user", false)},
        {"com.yandex.mobile.ads.mediation.banner.StartAppBannerAdapter",
            Map.of("app_id", "201", "app_key", "sig-201", "width", "320", "height", "100", "ad_unit_id", "banner-1"),
            Map.of("user_consent", true)},
        {"com.yandex.mobile.ads.mediation.interstitial.StartAppInterstitialAdapter",
            Map.of("app_id", "201", "app_key", "sig-201", "session_id", "s-7"), Map.of("test_mode", true)},
        {"com.yandex.mobile.ads.mediation.nativeads.StartAppNativeAdapter",
            Map.of("app_id", "201", "app_key", "sig-201", "image_size", "48"), Map.of("privacy_consent", false)},
        {"com.yandex.mobile.ads.mediation.rewarded.StartAppRewardedAdapter",
            Map.of("app_id", "201", "app_key", "sig-201", "ad_unit_id", "rewarded-1"), Map.of("age_restricted_user", false)},
    };

    /** Records and prints every callback an adapter makes. */
    public static class Callbacks implements MediatedBannerAdapter.MediatedBannerAdapterListener,
            MediatedInterstitialAdapter.MediatedInterstitialAdapterListener, MediatedNativeAdapterListener,
            MediatedRewardedAdapterListener, MediatedBidderTokenLoadListener {
        /**
         * Events in arrival order; the tests index into this list or compare it whole.
         */
        public final List<String> events = new ArrayList<>();
        /**
         * The last banner view delivered.
         */
        public View view;
        /**
         * The last native assets delivered.
         */
        public Map<String, Object> assets;
        /**
         * The last load error; a failed bidder token records only its reason string, not an error.
         */
        public MediatedAdRequestError error;

        /**
         * Each event is printed with a two-space indent under the adapter's class name.
         */
        void add(String event) {
            events.add(event);
            System.out.println("  " + event);
        }

        /**
         * Only the view's simple class name goes into the event text.
         */
        @Override public void onAdLoaded(View view) { this.view = view; add("onAdLoaded " + view.getClass().getSimpleName()); }
        @Override public void onAdLoaded(Map<String, Object> assets) { this.assets = assets; add("onAdLoaded " + assets); }
        /**
         * The error's string form supplies the "code description" text that the tests match.
         */
        @Override public void onAdFailedToLoad(MediatedAdRequestError error) { this.error = error; add("onAdFailedToLoad " + error); }
        @Override public void onInterstitialLoaded() { add("onInterstitialLoaded"); }
        @Override public void onInterstitialFailedToLoad(MediatedAdRequestError error) { this.error = error; add("onInterstitialFailedToLoad " + error); }
        @Override public void onInterstitialShown() { add("onInterstitialShown"); }
        @Override public void onInterstitialDismissed() { add("onInterstitialDismissed"); }
        @Override public void onRewardedAdLoaded() { add("onRewardedAdLoaded"); }
        @Override public void onRewardedAdFailedToLoad(MediatedAdRequestError error) { this.error = error; add("onRewardedAdFailedToLoad " + error); }
        @Override public void onRewardedAdShown() { add("onRewardedAdShown"); }
        @Override public void onRewardedAdDismissed() { add("onRewardedAdDismissed"); }
        @Override public void onRewarded() { add("onRewarded"); }
        @Override public void onBidderTokenLoaded(String token) { add("onBidderTokenLoaded " + token); }
        /**
         * Only the reason text is kept; the error field is left unchanged.
         */
        @Override public void onBidderTokenFailedToLoad(String reason) { add("onBidderTokenFailedToLoad " + reason); }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void host() throws Exception {
        // setup() takes the Activity through its lifecycle to resumed, unlike the bare get() in
        // the other tests.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Object[] entry : ADAPTERS) {
            // Each adapter must have a no-argument constructor, or newInstance throws.
            Object adapter = Class.forName((String) entry[0]).getDeclaredConstructor().newInstance();
            Map<String, String> server = (Map<String, String>) entry[1];
            // Unchecked casts; a table entry with other value types would only fail when the
            // adapter reads it.
            Map<String, Object> local = (Map<String, Object>) entry[2];
            Callbacks callbacks = new Callbacks();
            System.out.println(entry[0]);
            // The token is requested before the load, with the server extras as its extras.
            if (adapter instanceof MediatedBidderTokenLoader) {
                ((MediatedBidderTokenLoader) adapter).loadBidderToken(activity, server, callbacks);
            }
            // getAdapterInfo is looked up by reflection, since it is called here on a plain
            // Object.
            System.out.println("  info: " + adapter.getClass().getMethod("getAdapterInfo").invoke(adapter));
            // The order of checks decides which load runs for a class that implements several
            // interfaces; anything that is not banner, native or interstitial is cast to rewarded
            // and would throw if it is not.
            if (adapter instanceof MediatedBannerAdapter) {
                ((MediatedBannerAdapter) adapter).loadBanner(activity, callbacks, local, server);
            } else if (adapter instanceof MediatedNativeAdapter) {
                ((MediatedNativeAdapter) adapter).loadAd(activity, callbacks, local, server);
            } else if (adapter instanceof MediatedInterstitialAdapter) {
                ((MediatedInterstitialAdapter) adapter).loadInterstitial(activity, callbacks, local, server);
            } else {
                ((MediatedRewardedAdapter) adapter).loadRewardedAd(activity, callbacks, local, server);
            }
            // Runs queued work so that loads waiting on the looper complete before the ad object
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The ad object is null when the load did not complete.
            MediatedAdObject adObject = (MediatedAdObject) adapter.getClass().getMethod("getAdObject").invoke(adapter);
            System.out.println("  ad object: " + (adObject == null ? null
                    : adObject.getAd().getClass().getSimpleName() + ", ad unit " + adObject.getInfo().getAdUnitId()));
            // Shows only ads that report loaded.
            if (adapter instanceof MediatedInterstitialAdapter && ((MediatedInterstitialAdapter) adapter).isLoaded()) {
                ((MediatedInterstitialAdapter) adapter).showInterstitial(activity);
            } else if (adapter instanceof MediatedRewardedAdapter && ((MediatedRewardedAdapter) adapter).isLoaded()) {
                ((MediatedRewardedAdapter) adapter).showRewardedAd(activity);
            }
            // Runs any callbacks that the show queued.
            shadowOf(Looper.getMainLooper()).idle();
            // Native adapters are not invalidated here, which the final line reflects.
            if (adapter instanceof MediatedBannerAdapter) ((MediatedBannerAdapter) adapter).onInvalidate();
            if (adapter instanceof MediatedInterstitialAdapter) ((MediatedInterstitialAdapter) adapter).onInvalidate();
            if (adapter instanceof MediatedRewardedAdapter) ((MediatedRewardedAdapter) adapter).onInvalidate();
            System.out.println("  done" + (adapter instanceof MediatedNativeAdapter ? "" : ", invalidated"));
        }
    }
}
