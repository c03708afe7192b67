/*
 * Drives the interstitial, rewarded and app-open ad managers under Robolectric and checks the
 * messages their callbacks log, the loading dialogs they show and the events FirebaseAnalytics
 * records. Each test gets a fresh log and activity, while the recorded events and the static
 * switches adsEnabled and appOpenEnabled live across tests, so setUp resets them. The main looper
 * is paused: posted work runs only inside idle, so an assertion made before an idle sees only what
 * happened synchronously.
 */
package app.ads2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import app.ads.BaseAdApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdsTest {
    /**
     * Two parts split by '@', each network#unit#status; both are google and enabled, so unit1 is
     * the primary and unit2 the secondary.
     */
    static final String CODE = "google#unit1#true@google#unit2#true";
    private final List<String> log = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final InterstitialAdManager2.LoadCallback load2 = new InterstitialAdManager2.LoadCallback() {
        public void onAdFailedToLoad(String m) { log.add("failed:" + m); }
        public void onAdLoaded(String m) { log.add("loaded:" + m); }
    };
    private final RewardedAdManager2.RewardCallback rewarded = new RewardedAdManager2.RewardCallback() {
        public void onLoadFailed(String m) { log.add("failed:" + m); }
        public void onLoaded(String m) { log.add("loaded:" + m); }
        public void onAdFailedToShow(String m) { log.add("notShown:" + m); }
        public void onDismissed(String m) { log.add("dismissed:" + m); }
    };

    @Before
    public void setUp() {
        // impressions pairs events and params by index, so both lists are cleared together.
        FirebaseAnalytics.getLoggedEvents().clear();
        FirebaseAnalytics.getLoggedParams().clear();
        BaseAdApplication.adsEnabled = true;
        AppOpenAdManager.setAppOpenEnabled(true);
    }

    // The process lifecycle outlives the test: a later test's return to the foreground must not reach this manager.
    @After
    public void tearDown() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(BaseAdApplication.adsManager);
    }

    /**
     * idleFor moves the clock forward and runs what falls due: idle(0) runs only work already due,
     * while idle(1500) is long enough, as the tests assert, for the loading dialog to close and
     * the ad to show.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Counts app_ad_track_impression events whose format parameter matches, for example 1 for
     * Interstitial after one shown ad.
     */
    private static int impressions(String format) {
        List<String> events = FirebaseAnalytics.getLoggedEvents();
        int n = 0;
        for (int i = 0; i < events.size(); i++)
            if (events.get(i).equals("app_ad_track_impression") && format.equals(FirebaseAnalytics.getLoggedParams().get(i).getString("format"))) n++;
        return n;
    }

    private void loadInterstitial(InterstitialAdManager manager, String code) {
        manager.loadInterstitial(activity, code, new InterstitialAdManager.LoadCallback() {
            public void onLoadSucceeded(String m) { log.add("loaded:" + m); }
            public void onLoadFailed(String m) { log.add("failed:" + m); }
        });
    }

    private void showInterstitial(InterstitialAdManager manager) {
        manager.showInterstitial(activity, new InterstitialAdManager.ShowCallback() {
            public void onShown(String m) { log.add("shown:" + m); }
            public void onAdFailedToShow(String m) { log.add("notShown:" + m); }
        });
    }

    private void showAd2(InterstitialAdManager2 manager) {
        manager.showAd(activity, new InterstitialAdManager2.ShowCallback() {
            public void onAdDismissed(String m) { log.add("dismissed:" + m); }
            public void onAdShown(String m) { log.add("shown:" + m); }
            public void onAdFailedToShow(String m) { log.add("notShown:" + m); }
        });
    }

    @Test
    public void interstitialLoadsThenShowsAfterTheLoadingDialogOnce() {
        InterstitialAdManager manager = new InterstitialAdManager();
        loadInterstitial(manager, CODE);
        idle(0);
        showInterstitial(manager);
        // Right after the show call only the loading dialog is up, and the log still holds just
        // the load.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("loaded:Primary interstitial ad has loaded."), log);
        idle(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("shown:Primary interstitial ad was shown.", log.get(1));
        assertEquals(1, impressions("Interstitial"));
        // The first show used up the ad, so after the same delay this show reports the null-object
        // failure.
        showInterstitial(manager);
        idle(1500);
        assertEquals("notShown:Primary interstitial ad failed to show because of a null object.", log.get(2));
    }

    @Test
    public void interstitialFallsBackToAnEnabledSecondaryAndRefusesBadCodes() {
        InterstitialAdManager manager = new InterstitialAdManager();
        // Refusals come synchronously in call order: the disabled primary, the code without '#',
        // and the new manager whose empty primary leaves only a disabled secondary. The first
        // call's empty primary falls back to unit2, whose load arrives last, on idle(0).
        loadInterstitial(manager, "google##true@google#unit2#true");
        loadInterstitial(manager, "google#unit1#false@google#unit2#true");
        loadInterstitial(manager, "google-unit1");
        loadInterstitial(new InterstitialAdManager(), "google##true@google#unit2#false");
        idle(0);
        assertEquals(List.of("failed:Primary interstitial ad status is false.", "failed:The interstitial ad code is invalid.",
                "failed:Secondary interstitial ad status is false.", "loaded:Secondary interstitial ad has loaded."), log);
    }

    @Test
    public void interstitial2ShowsThenReportsDismissalAndCanLoadAgain() {
        InterstitialAdManager2 manager = new InterstitialAdManager2();
        manager.loadAd(activity, CODE, load2);
        idle(0);
        // This manager also reports the dismissal, and after it a second loadAd on the same
        // manager loads again.
        showAd2(manager);
        idle(1500);
        manager.loadAd(activity, CODE, load2);
        idle(0);
        assertEquals(List.of("loaded:Primary interstitial ad has loaded.", "shown:Primary interstitial ad shown.",
                "dismissed:Primary interstitial ad was dismissed.", "loaded:Primary interstitial ad has loaded."), log);
        // Only the shown ad logs an impression; the second load is never shown.
        assertEquals(1, impressions("Interstitial"));
    }

    @Test
    public void aSecondShowWithinTheSecondLeavesNoLoadingDialogBehind() {
        InterstitialAdManager manager = new InterstitialAdManager();
        InterstitialAdManager2 manager2 = new InterstitialAdManager2();
        // With no ad loaded, each manager is shown twice within the same second; every dialog
        // these calls opened must be closed after 1500 ms, the second as well as the first.
        showInterstitial(manager);
        showInterstitial(manager);
        showAd2(manager2);
        showAd2(manager2);
        idle(1500);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void codesWithAShortPartAreRefusedInsteadOfThrowing() {
        // Each code has a part short of three fields; the managers answer with a load failure at
        // once, before any idle, where the AdCode constructor would throw.
        loadInterstitial(new InterstitialAdManager(), "google#unit1#true@google#unit2");
        new RewardedAdManager2().loadRewardedAd(activity, "google#unit1#true@", rewarded);
        new InterstitialAdManager2().loadAd(activity, "google#unit1@google#unit2#true", load2);
        assertEquals(List.of("failed:The interstitial ad code is invalid.", "failed:Rewarded ad code is invalid.",
                "failed:The interstitial ad code is invalid."), log);
    }

    @Test
    public void rewardedAdShowsWhenLoadedThenReportsDismissalOrLoadFailure() {
        // The rewarded manager opens its loading dialog right away and shows the ad as soon as it
        // loads; on idle(0) the load, the dismissal and the dialog closing all happen.
        new RewardedAdManager2().loadRewardedAd(activity, CODE, rewarded);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("loaded:Primary rewarded ad is loaded and ready to show.",
                "dismissed:Primary rewarded ad dismissed full screen content."), log);
        assertEquals(1, impressions("Rewarded"));
        // Both units are empty: the secondary load fails, adding exactly one entry, and the
        // loading dialog still closes.
        new RewardedAdManager2().loadRewardedAd(activity, "google##true@google##true", rewarded);
        idle(0);
        assertEquals(3, log.size());
        assertTrue(log.get(2).startsWith("failed:Secondary rewarded ad failed to load"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void appOpenAdShowsOnReturnToForegroundOnlyWhileEnabled() {
        // Both parts name open1, so the app-open unit is open1 whichever part is used.
        new AdCode("google#open1#true@google#open1#true");
        ((BaseAdApplication) RuntimeEnvironment.getApplication()).reportEvent("open1");
        idle(0);
        // The first two returns happen with adsEnabled off, then with app-open ads off; neither
        // may show an ad, and the third, with both on, shows exactly one.
        BaseAdApplication.adsEnabled = false;
        backgroundThenForeground();
        BaseAdApplication.adsEnabled = true;
        AppOpenAdManager.setAppOpenEnabled(false);
        backgroundThenForeground();
        assertEquals(0, impressions("Open"));
        AppOpenAdManager.setAppOpenEnabled(true);
        backgroundThenForeground();
        assertEquals(1, impressions("Open"));
    }

    @Test
    public void appOpenShowAdAnswersWhileALoadIsInFlightOrOpenAdsAreOff() {
        AppOpenAdManager manager = BaseAdApplication.adsManager;
        BaseAdApplication.ShowCallback show = new BaseAdApplication.ShowCallback() {
            public void onAdShown() { log.add("shown"); }
            public void onAdFailedToShow(String m) { log.add("notShown:" + m); }
        };
        // A null unit adds no matched event; only the open1 load and its reload are counted below.
        manager.loadAd(null);
        manager.loadAd("open1");
        // The open1 load is still in flight, so this show waits and logs shown only on idle(0).
        manager.showAd(activity, "open1", show);
        AppOpenAdManager.setAppOpenEnabled(false);
        // With open ads off the show fails at once, so its failure is logged before the earlier
        // show's success.
        manager.showAd(activity, "open1", show);
        AppOpenAdManager.setAppOpenEnabled(true);
        idle(0);
        assertEquals(List.of("notShown:Open ads are disabled.", "shown"), log);
        // the load the show waited for, and the reload after the dismissal
        assertEquals(2, Collections.frequency(FirebaseAnalytics.getLoggedEvents(), "app_ad_track_matched"));
    }

    // The process lifecycle is driven directly: androidx.startup initializes ProcessLifecycleOwner once per JVM.
    private static void backgroundThenForeground() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // ON_STOP then ON_START is one trip to the background and back; observers of the process
        // lifecycle see ON_START, and idle(0) runs whatever they post.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        idle(0);
    }
}
