/*
 * Loads native ads into caller-supplied containers in two steps: loadNativeAd shows a placeholder
 * and asks a new NativePreloader for the ad code's ad, and showNativeAd later swaps the
 * placeholder for an inflated ad view. The loaded ad is held per container between the two calls,
 * so a show must follow a successful load on the same container. Each loaded ad can be shown only
 * once.
 */
package app.ads2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Map;
import java.util.WeakHashMap;

import app.ads.R;

/** The native-ad manager, despite its name: loads an ad code's native ad and shows it in its container. */
public final class RewardedAdManager {

    /**
     * Keyed weakly by container, so an entry goes away once its container is no longer referenced
     * elsewhere; a second load on the same container replaces the earlier ad.
     */
    private final Map<View, NativeAd> loadedAds = new WeakHashMap<>();

    public void loadNativeAd(Activity activity, String adCode, FrameLayout container, int loadingLayout, LoadCallback callback) {
        container.removeAllViews();
        // The placeholder stays in the container until showNativeAd clears it; on failure the
        // callback is told and the placeholder is left in place.
        activity.getLayoutInflater().inflate(loadingLayout, container, true);
        new NativePreloader().preloadAd(activity, adCode, new NativePreloader.LoadCallback() {
            @Override
            public void onSuccess(NativeAd ad, String message) {
                loadedAds.put(container, ad);
                callback.onAdLoaded(message);
            }

            @Override
            public void onFailure(String error) {
                callback.onAdFailed(error);
            }
        });
    }

    /**
     * Shows the container's loaded ad in {@code layout}, or in {@code altLayout} when the container
     * is laid out lower than 200dp.
     */
    public void showNativeAd(Activity activity, FrameLayout container, int layout, int altLayout, ShowCallback callback) {
        // Removing the entry means a second show without a new load reports the ad as not loaded.
        NativeAd ad = loadedAds.remove(container);
        if (ad == null) {
            callback.onAdFailedToShow("Native ad is not loaded.");
            return;
        }
        int height = container.getHeight();
        // Zero height means not laid out yet and picks layout; e.g. at density 2.0 the threshold
        // is 400px, so a 300px container gets altLayout.
        boolean low = height > 0 && height < 200 * activity.getResources().getDisplayMetrics().density;
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(low ? altLayout : layout, container, false);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setNativeAd(ad);
        container.removeAllViews();
        container.addView(adView);
        callback.onAdShowed("Native ad is shown.");
    }

    public interface LoadCallback {
        void onAdLoaded(String message);

        void onAdFailed(String error);
    }

    public interface ShowCallback {
        void onAdShowed(String message);

        void onAdFailedToShow(String error);
    }

    public interface NativeLoadListener extends LoadCallback {
    }

    public interface NativeShowListener extends ShowCallback {
    }
}
