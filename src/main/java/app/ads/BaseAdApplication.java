package app.ads;

import android.app.Activity;
import android.app.Application;

import app.ads2.AppOpenAdManager;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

// Base Application class that initializes ad SDKs and exposes simple helpers
public abstract class BaseAdApplication extends Application {
    // Ad manager created in onCreate
    public static AppOpenAdManager adsManager;
    // When false, reportEvent does nothing
    public static boolean adsEnabled = true;

    /**
     * Passes the message to the ad manager while ads are enabled.
     */
    public void reportEvent(String message) {
        // Only this path checks adsEnabled; showAd below forwards to the manager whatever the flag
        // says.
        if (adsEnabled) adsManager.loadAdIfNotShowing(message);
    }

    /**
     * Asks the ad manager to show an ad and reports the result to the callback.
     */
    public void showAd(Activity activity, String message, ShowCallback callback) {
        adsManager.showAd(activity, message, callback);
    }

    public interface ShowCallback {
        void onAdShown();

        void onAdFailedToShow(String reason);
    }

    /**
     * Initialize Mobile Ads SDK and any extension SDKs
     */
    @Override
    public void onCreate() {
        // adsManager stays null until the last line here runs, after both SDK initialize calls
        // have been started.
        super.onCreate();

        // Initialize Google Mobile Ads SDK
        MobileAds.initialize(this, BaseAdApplication::initCompleted);

        // Initialize Meta Audience Network SDK
        AudienceNetworkAds.initialize(this);

        // Create the ad manager
        adsManager = new AppOpenAdManager(this);
    }

    // Lambda receives raw SDK initialization status but we don't need to
    // react to it here, so we keep this as an empty method.
    private static void initCompleted(InitializationStatus initializationStatus) {
    }

}
