/*
 * Preloads one Google native ad from a two-part ad code, trying the primary unit first and falling
 * back to the secondary unit when the primary fails. preloadAd hands off to loadPreloadAd, which
 * parses and checks the code and either reports a failure message or starts loadPrimaryAd, whose
 * failure listener may start loadSecondaryAd. Both loaders keep the received ad in nativeAd,
 * destroying any earlier one, so an instance holds at most one ad until destroyAd clears it.
 * failureCount lives on the instance and only grows in this code, so once it reaches maxFailures
 * every later preload is refused.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import tracking.AdTracker;

public final class NativePreloader {
    public static final Companion Companion = new Companion();
    /**
     * Most recently loaded ad; it is the same object given to the caller, so a later load or
     * destroyAd also destroys the ad the caller received.
     */
    private NativeAd nativeAd;
    /**
     * Counts failed loads of both the primary and secondary units, summed over every preload call
     * on this instance.
     */
    private int failureCount;
    /**
     * Checked before a primary load starts and again after a primary failure; with five earlier
     * failures, a sixth primary failure makes failureCount 6, which is not below 6, so the
     * secondary is skipped.
     */
    private int maxFailures = 6;

    /**
     * Does nothing when no ad is held; clearing the field stops a later load from destroying the
     * same ad twice.
     */
    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    public void preloadAd(Activity context, String adCode, LoadCallback loadCallback) {
        // The wrapper passes both outcomes through unchanged to the caller's callback.
        loadPreloadAd(context, adCode, new LoadCallback() {
            @Override
            public void onSuccess(NativeAd ad, String message) {
                loadCallback.onSuccess(ad, message);
            }

            @Override
            public void onFailure(String error) {
                loadCallback.onFailure(error);
            }
        });
    }

    // Ad code format: name#key#enabled@name#key#enabled (primary@secondary)
    private void loadPreloadAd(Context context, String adCode, LoadCallback loadCallback) {
        String message;
        // Checks run in order (null code, incomplete code, primary status, network pair, failure
        // cap), and the first that fails sets the message that is logged and sent to onFailure at
        // the end.
        if (adCode != null) {
            if (AdCode.isComplete(adCode)) {
                // Both sides have at least three '#'-separated fields, so the indexing below holds.
                String[] parts = adCode.split("@");
                String[] primaryAds = parts[0].split("#");
                String[] secondaryAds = parts[1].split("#");

                String primaryAdName = primaryAds[0];
                String primaryAdKey = primaryAds[1];
                // Boolean.parseBoolean is true only for "true" in any case, so any other text
                // turns that side off.
                boolean primaryAdStatus = Boolean.parseBoolean(primaryAds[2]);

                String secondaryAdName = secondaryAds[0];
                String secondaryAdKey = secondaryAds[1];
                boolean secondaryAdStatus = Boolean.parseBoolean(secondaryAds[2]);

                // For example "google#unitA#true@google#unitB#false" gives "google-google", with
                // the primary on and the secondary off.
                String networks = primaryAdName + "-" + secondaryAdName;
                if (primaryAdStatus) {
                    // Only a Google network on both sides is loaded; the comparison ignores case.
                    if (networks.trim().equalsIgnoreCase("google-google")) {
                        if (failureCount < maxFailures) {
                            loadPrimaryAd(context, primaryAdKey, secondaryAdKey, secondaryAdStatus, loadCallback);
                            // Returning here skips the failure report below, because the outcome
                            // arrives later through the loader callbacks.
                            return;
                        } else {
                            message = "Primary native preload ad is loading frequently.";
                        }
                    } else {
                        message = "Native preload ad has an invalid publisher ID.";
                    }
                } else {
                    message = "Primary native preload ad status is false.";
                }
            } else {
                message = "Native preload ad code is invalid.";
            }
        } else {
            message = "Native preload ad code is null.";
        }
        Log.e("AdsTAG-Native-Preload-Google", message);
        loadCallback.onFailure(message);
    }

    private void loadPrimaryAd(Context context, String primaryAdKey, String secondaryAdKey, boolean showSecondaryAd, LoadCallback loadCallback) {
        // The request event is tracked before the load starts, so each attempt is counted even if
        // it fails.
        AdTracker.trackEvent(context, "app_ad_track_request", "Google", "Native-Preload", primaryAdKey);

        AdLoader.Builder builder = new AdLoader.Builder(context, primaryAdKey);
        builder.forNativeAd(ad -> {
            Log.e("AdsTAG-Native-Preload-Google", "Primary native preload ad has loaded.");
            AdTracker.trackEvent(context, "app_ad_track_matched", "Google", "Native-Preload", primaryAdKey);

            // Destroying the old ad before replacing it keeps at most one ad held by this
            // instance.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = ad;
            loadCallback.onSuccess(ad, "Primary native preload ad has loaded.");
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("AdsTAG-Native-Preload-Google", "Primary native preload ad was clicked.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Incremented before the comparison, so this failure already counts toward the
                // cap.
                failureCount++;
                Log.e("AdsTAG-Native-Preload-Google", "Primary native preload ad failed to load: " + loadAdError.getMessage());

                String message;
                if (failureCount < maxFailures) {
                    // The secondary status parsed from the ad code decides whether a fallback is
                    // tried.
                    if (showSecondaryAd) {
                        loadSecondaryAd(context, secondaryAdKey, loadCallback);
                    } else {
                        message = "Secondary preload banner ad status is false.";
                        Log.e("AdsTAG-Native-Preload-Google", message);
                        loadCallback.onFailure(message);
                    }
                } else {
                    message = "Primary native preload ad are frequently loaded.";
                    Log.e("AdsTAG-Native-Preload-Google", message);
                    loadCallback.onFailure(message);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.e("AdsTAG-Native-Preload-Google", "Primary native preload ad impression has been logged.");
                AdTracker.trackEvent(context, "app_ad_track_impression", "Google", "Native-Preload", primaryAdKey);
            }
        };

        // The listener must be attached before build; loadAd starts an asynchronous request whose
        // result comes through forNativeAd or onAdFailedToLoad.
        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Last attempt with no further fallback; it does not check failureCount itself, relying on the
     * check made before it is called.
     */
    private void loadSecondaryAd(Context context, String secondaryAdKey, LoadCallback loadCallback) {
        AdTracker.trackEvent(context, "app_ad_track_request", "Google", "Native-Preload", secondaryAdKey);

        AdLoader.Builder builder = new AdLoader.Builder(context, secondaryAdKey);
        builder.forNativeAd(ad -> {
            Log.e("AdsTAG-Native-Preload-Google", "Secondary native preload ad has loaded.");
            AdTracker.trackEvent(context, "app_ad_track_matched", "Google", "Native-Preload", secondaryAdKey);

            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = ad;
            loadCallback.onSuccess(ad, "Secondary native preload ad has loaded.");
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("AdsTAG-Native-Preload-Google", "Secondary native preload ad was clicked.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Counts toward the shared cap, so later preloads on this instance may be refused.
                failureCount++;
                Log.e("AdsTAG-Native-Preload-Google", "Secondary native preload ad failed to load: " + loadAdError.getMessage());
                loadCallback.onFailure("Secondary native preload ad failed to load: " + loadAdError.getMessage());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.e("AdsTAG-Native-Preload-Google", "Secondary native preload ad impression has been logged.");
                AdTracker.trackEvent(context, "app_ad_track_impression", "Google", "Native-Preload", secondaryAdKey);
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Receives exactly the outcome of the attempt chain: the loaded ad with a message, or an error
     * text.
     */
    public interface LoadCallback {
        void onSuccess(NativeAd ad, String message);
        void onFailure(String error);
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
