/*
 * Keeps one Google app-open ad, loads it on request and shows it either when the app process comes
 * to the foreground or on demand through showAd. The loaded ad, its load time and the isLoading
 * and isShowing flags are shared by every path. isAdAvailable lets a held ad count only for four
 * hours after it loaded. The constructor hooks the instance into both activity and process
 * lifecycles, so currentActivity tracks the latest started or resumed activity for the foreground
 * path. loadFromConfig turns a config string into an ad unit and passes it to loadAd.
 */
package app.ads2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import app.ads.BaseAdApplication;

import tracking.AdTracker;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both interfaces are used: the activity callbacks keep currentActivity current, and the process
 * observer's onStart triggers the foreground show.
 */
public final class AppOpenAdManager implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    public static final Companion Companion = new Companion();
    /**
     * This flag is static, so it is shared by every instance and is read only at show time. It
     * gates both showAdIfAvailable and showAd, but it does not gate loading.
     */
    private static boolean appOpenEnabled = true;
    /**
     * Holds at most one ad. It is set on load and cleared to null when the ad is dismissed or
     * fails to show, which lets the next loadAd request a fresh one.
     */
    private AppOpenAd appOpenAd;
    /**
     * Used only by showAdIfAvailable. showAd takes its activity as an argument instead.
     */
    private Activity currentActivity;
    private BaseAdApplication application;
    private boolean isLoading;
    private boolean isShowing;
    /**
     * Each loadAd or showAd call replaces this field. The callback that receives a load result
     * depends on which call assigned it last.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Wall-clock milliseconds of the last successful load. It stays 0 until then, but
     * isAdAvailable also requires appOpenAd to be non-null.
     */
    private long loadTime;

    public static final class Companion {
        private Companion() {
        }
    }

    public static void setAppOpenEnabled(boolean enabled) {
        appOpenEnabled = enabled;
    }

    /**
     * application is stored before the null check, and the check throws before any registration
     * happens. Registering for process lifecycle events means onStart runs whenever the app as a
     * whole comes to the foreground.
     */
    public AppOpenAdManager(BaseAdApplication application) {
        this.application = application;
        Intrinsics.checkNotNull(application);
        application.registerActivityLifecycleCallbacks(this);
        LifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.Companion.get();
        Lifecycle lifecycle = processLifecycleOwner.getLifecycle();
        lifecycle.addObserver(this);
    }

    private final AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * For example, an ad loaded 3 hours 59 minutes ago counts, but one loaded 4 hours ago or
     * earlier does not and will be replaced by the next loadAd.
     */
    private final boolean isAdAvailable() {
        return this.appOpenAd != null && wasLoadedWithin(4);
    }

    /**
     * The global adsEnabled switch is checked here but not in showAd. The callbacks below clear
     * the ad without starting a reload, unlike those in showAd.
     */
    private final void showAdIfAvailable() {
        if (BaseAdApplication.adsEnabled && appOpenEnabled && !this.isShowing && isAdAvailable()) {

            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                public void onAdDismissedFullScreenContent() {
                    AppOpenAdManager.this.appOpenAd = null;
                    AppOpenAdManager.this.isShowing = false;
                    Log.e("AdsTAG-Open-Google", "The open ad was dismissed.");
                }
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Intrinsics.checkNotNullParameter(adError, "adError");
                    AppOpenAdManager.this.appOpenAd = null;
                    AppOpenAdManager.this.isShowing = false;
                    Log.e("AdsTAG-Open-Google", "The open ad failed to show: " + adError.getMessage());
                }
                public void onAdShowedFullScreenContent() {
                    Log.e("AdsTAG-Open-Google", "The open ad was shown.");

                    String currentAdCode = AdCode.Companion.getCurrentAdCode();
                    Intrinsics.checkNotNull(currentAdCode);
                    AdTracker.trackEvent(AppOpenAdManager.this.application.getApplicationContext(), "app_ad_track_impression", "Google", "Open", currentAdCode);

                }
            };
            this.appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // isShowing is set before show(), so an onStart arriving while the ad is on screen
            // skips this block.
            this.isShowing = true;
            Activity activity = this.currentActivity;
            Intrinsics.checkNotNull(activity);
            this.appOpenAd.show(activity);
        }
    }

    /**
     * With hours = 4, the bound is 4 × 3,600,000 = 14,400,000 ms, and the comparison is strict.
     */
    private final boolean wasLoadedWithin(long hours) {
        return new Date().getTime() - this.loadTime < hours * DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * Expects "@"-separated parts whose first part is "#"-separated. For example,
     * "x#unit#true@rest" yields fields ["x", "unit", "true"], so loadAd("unit") runs.
     * "x#unit#false" logs the false status, and "x#unit" throws on fields[2], which is caught as
     * invalid.
     */
    public final void loadFromConfig(String code) {
        String message;
        if (code != null) {
            // The code passes this check if it contains either separator. A value like "a@b" gets
            // through but has no "#" fields, so fields[1] below throws and the catch logs it as
            // invalid.
            if (!StringsKt.contains(code, "#", false) && !StringsKt.contains(code, "@", false)) {
                message = "The open ad code is invalid.";
            } else {
                try {
                    // Split on "@" and drop trailing empty parts.
                    List<String> split = new Regex("@").split(code, 0);
                    Iterable iterableDropLast;
                    dropLast:
                    {
                        if (!split.isEmpty()) {
                            // Walks back from the end. After previous() returns the last non-empty
                            // part, nextIndex() is that part's index, so take(index + 1) keeps
                            // everything up to it. For example, "a#b#true@@" splits into three
                            // parts and keeps one. "@" alone keeps none, so [0] below throws and
                            // the catch handles it.
                            ListIterator<String> listIterator = split.listIterator(split.size());
                            while (listIterator.hasPrevious()) {
                                if (listIterator.previous().length() != 0) {
                                    iterableDropLast = CollectionsKt.take(split, listIterator.nextIndex() + 1);
                                    break dropLast;
                                }
                            }
                        }
                        iterableDropLast = CollectionsKt.emptyList();
                    }

                    String firstPart = ((String[]) ((Collection) iterableDropLast).toArray(new String[0]))[0];
                    // The first part holds "#"-separated fields: [1] is the ad unit id, [2] the enabled flag.
                    List<String> split2 = new Regex("#").split(firstPart, 0);
                    Iterable iterableDropLast2;
                    dropLast2:
                    {
                        if (!split2.isEmpty()) {
                            ListIterator<String> listIterator2 = split2.listIterator(split2.size());
                            while (listIterator2.hasPrevious()) {
                                if (listIterator2.previous().length() != 0) {
                                    iterableDropLast2 = CollectionsKt.take(split2, listIterator2.nextIndex() + 1);
                                    break dropLast2;
                                }
                            }
                        }
                        iterableDropLast2 = CollectionsKt.emptyList();
                    }
                    String[] fields = (String[]) ((Collection) iterableDropLast2).toArray(new String[0]);
                    // parseBoolean ignores case, and any text other than "true" counts as false.
                    if (Boolean.parseBoolean(fields[2])) {
                        loadAd(fields[1]);
                        return;
                    } else {
                        message = "The open ad status is false.";
                    }
                } catch (Exception e) {
                    message = "The open ad code is invalid. " + e.getMessage();
                }
            }
        } else {
            message = "The open ad code is null.";
        }
        // Every path except a successful loadAd call ends here, because success returns early.
        Log.e("AdsTAG-Open", message);
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * Clears the reference when any activity is destroyed, even one that is not the current one.
     */
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.currentActivity = null;
    }

    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.currentActivity = activity;
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
    }

    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.currentActivity = activity;
    }

    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * Only shows an ad that is already held. It never starts a load, so an ad must have been
     * loaded earlier through loadAd, loadFromConfig or showAd.
     */
    public void onStart(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        showAdIfAvailable();
    }

    /**
     * Calls loadAd when an ad is showing or no fresh ad is held. loadAd still returns at once if a
     * fresh ad is held, so a request starts only when none is fresh and none is already loading.
     */
    public final void loadAdIfNotShowing(String code) {
        if (this.isShowing || !isAdAvailable()) {
            loadAd(code);
        }
    }

    /**
     * loadCallback is replaced before isLoading is checked. A load already in flight, from loadAd
     * or showAd's wrapper, therefore reports to this callback, which only stores the ad and does
     * not show it.
     */
    public final void loadAd(final String code) {
        if (isAdAvailable()) {
            return;
        }
        this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            public void onAdLoaded(AppOpenAd ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                AppOpenAdManager.this.appOpenAd = ad;
                AppOpenAdManager.this.loadTime = new Date().getTime();
                AppOpenAdManager.this.isLoading = false;
                Log.e("AdsTAG-Open-Google", "The open ad has loaded.");

                // code is captured from this call, so the matched event carries the unit id that
                // was requested here.
                AdTracker.trackEvent(AppOpenAdManager.this.application.getApplicationContext(), "app_ad_track_matched", "Google", "Open", code);

            }
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                AppOpenAdManager.this.isLoading = false;
                Log.e("AdsTAG-Open-Google", "The open ad failed to load: " + loadAdError.getMessage());
            }
        };
        // isLoading keeps to one request at a time. It is set only when a load starts, and both
        // load callbacks clear it, on success and on failure.
        if (!this.isLoading) {
            AdTracker.trackEvent(this.application.getApplicationContext(), "app_ad_track_request", "Google", "Open", code);

            AdRequest adRequestCreateAdRequest = createAdRequest();
            // A null code starts no load and leaves isLoading false, but the request event above
            // has already been recorded.
            if (code != null) {
                this.isLoading = true;
                // The result goes to the stored callback as it is when the load ends, so a showAd
                // call made meanwhile shows this ad and tells its listener.
                AppOpenAd.load(this.application, code, adRequestCreateAdRequest, new AppOpenAd.AppOpenAdLoadCallback() {
                    public void onAdLoaded(AppOpenAd ad) {
                        AppOpenAdManager.this.loadCallback.onAdLoaded(ad);
                    }
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AppOpenAdManager.this.loadCallback.onAdFailedToLoad(loadAdError);
                    }
                });
            }
        }
    }

    /**
     * Takes one of three paths. It shows a fresh held ad at once, or it loads and shows as soon as
     * the load ends, or it reports failure when open ads are disabled.
     */
    public final void showAd(final Activity activity, final String code, final BaseAdApplication.ShowCallback onShowAdCompleteListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onShowAdCompleteListener, "onShowAdCompleteListener");
        if (appOpenEnabled) {

            if (!this.isShowing && isAdAvailable()) {
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent() {
                        AppOpenAdManager.this.appOpenAd = null;
                        AppOpenAdManager.this.isShowing = false;
                        // After dismissal, a reload with the same code begins, so the next show
                        // can use a fresh ad.
                        AppOpenAdManager.this.loadAd(code);
                        Log.e("AdsTAG-Open-Google", "The open ad was dismissed.");
                        onShowAdCompleteListener.onAdShown();
                    }
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Intrinsics.checkNotNullParameter(adError, "adError");
                        AppOpenAdManager.this.appOpenAd = null;
                        AppOpenAdManager.this.isShowing = false;
                        Log.e("AdsTAG-Open-Google", "The open ad failed to show: " + adError.getMessage());
                        onShowAdCompleteListener.onAdFailedToShow(adError.getMessage());
                    }
                    public void onAdShowedFullScreenContent() {
                        Log.e("AdsTAG-Open-Google", "The open ad was shown.");

                        Intrinsics.checkNotNull(code);
                        AdTracker.trackEvent(activity, "app_ad_track_impression", "Google", "Open", code);

                    }
                };
                this.appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                this.isShowing = true;
                this.appOpenAd.show(activity);
                return;
            }
            // When no fresh ad is held, or one is on screen, this callback stores the ad and then
            // shows it in the given activity as soon as it loads.
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                public void onAdLoaded(AppOpenAd ad) {
                    Intrinsics.checkNotNullParameter(ad, "ad");
                    AppOpenAdManager.this.appOpenAd = ad;
                    AppOpenAdManager.this.loadTime = new Date().getTime();
                    AppOpenAdManager.this.isLoading = false;
                    Log.e("AdsTAG-Open-Google", "The open ad has loaded.");

                    AdTracker.trackEvent(activity, "app_ad_track_matched", "Google", "Open", code);

                    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                        public void onAdDismissedFullScreenContent() {
                            AppOpenAdManager.this.appOpenAd = null;
                            AppOpenAdManager.this.isShowing = false;
                            AppOpenAdManager.this.loadAd(code);
                            Log.e("AdsTAG-Open-Google", "The open ad was dismissed.");
                            onShowAdCompleteListener.onAdShown();
                        }
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Intrinsics.checkNotNullParameter(adError, "adError");
                            AppOpenAdManager.this.appOpenAd = null;
                            AppOpenAdManager.this.isShowing = false;
                            Log.e("AdsTAG-Open-Google", "The open ad failed to show: " + adError.getMessage());
                            onShowAdCompleteListener.onAdFailedToShow(adError.getMessage());
                        }
                        public void onAdShowedFullScreenContent() {
                            Log.e("AdsTAG-Open-Google", "The open ad was shown.");

                            AdTracker.trackEvent(activity, "app_ad_track_impression", "Google", "Open", code);

                        }
                    };
                    // The ad is shown without checking isShowing again, so the listener always
                    // gets either a shown, dismissed or failed result.
                    ad.setFullScreenContentCallback(fullScreenContentCallback);
                    AppOpenAdManager.this.isShowing = true;
                    ad.show(activity);
                }
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                    AppOpenAdManager.this.isLoading = false;
                    Log.e("AdsTAG-Open-Google", "The open ad failed to load: " + loadAdError.getMessage());
                    // A load failure is reported to the listener as a show failure, so the caller
                    // learns of it without waiting.
                    onShowAdCompleteListener.onAdFailedToShow(loadAdError.getMessage());
                }
            };
            // If a load is already in flight, this call starts none. A load that loadAd started
            // hands its result to the callback stored above, so its ad is shown by this call.
            if (!this.isLoading) {
                AdTracker.trackEvent(this.application.getApplicationContext(), "app_ad_track_request", "Google", "Open", code);

                AdRequest adRequestCreateAdRequest = createAdRequest();
                if (code != null) {
                    this.isLoading = true;
                    // The callback object is passed directly, not through loadAd's wrapper, so a
                    // later loadAd that replaces loadCallback does not redirect this load's
                    // result.
                    AppOpenAd.load(this.application, code, adRequestCreateAdRequest, this.loadCallback);
                }
            }
        } else {
            // Reports failure at once without loading, so callers still get a completion signal
            // when the static flag is off.
            onShowAdCompleteListener.onAdFailedToShow("Open ads are disabled.");
        }
    }
}
