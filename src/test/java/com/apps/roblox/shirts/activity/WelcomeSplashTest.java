/*
 * Tests the launch path: the Welcome activity handles consent and ad setup, then starts the
 * splash, which loads the app data, remote config, purchase state, banners and plans, and chooses
 * the next screen and which ads to show. Before each test, prepare pauses the choreographer and
 * clears the analytics lists, so timings and event counts start from zero. Time moves only through
 * AppRunner.settle; until steps it 100 ms at a time, and next takes activity starts queued on the
 * application, whichever activity started them. The tests cover a consent failure, a first run,
 * bad app data, a forced update, an existing purchase, open ads and the onboarded interstitial
 * path.
 */
package com.apps.roblox.shirts.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import app.prefs.PrefsStore;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import splash.SplashAdLoader;
import support.AppRunner;
import support.AppTest;

public class WelcomeSplashTest extends AppTest {
    /**
     * The tests read banners and plan prices through this separate loader after the splash has
     * loaded them, so they rely on it seeing the same data.
     */
    private final SplashAdLoader loader = new SplashAdLoader(RuntimeEnvironment.getApplication());

    @Before
    public void prepare() {
        ShadowChoreographer.setPaused(true); // frames (the splash's progress animation) come only as the clock runs
        FirebaseAnalytics.getLoggedEvents().clear();
        FirebaseAnalytics.getLoggedParams().clear();
    }

    /** Runs the app on its clock, 100 ms at a time, until the condition holds (60 s at most): it came in the last 100 ms. */
    private static void until(BooleanSupplier condition) {
        // At most 600 steps of 100 ms, that is 60 s; the loop stops as soon as the condition
        // holds, and the final assertion fails the test if it never did.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) AppRunner.settle(100);
        assertTrue(condition.getAsBoolean());
    }

    private static Intent next() {
        // Each call removes one queued start, so asserting null afterwards proves nothing else was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static AlertDialog dialog() {
        // getLatestDialog is null until a dialog has been created, hence the null check before
        // isShowing.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The 100 ms settle lets whatever the button's handler posted run before the test checks
        // its effects.
        AppRunner.settle(100);
    }

    private static List<String> texts(AlertDialog dialog) {
        return AppRunner.visibleTexts(dialog.getWindow().getDecorView());
    }

    /** The launcher as a user starts it, then the splash it opens. */
    private static RBSH_SplashActivity splash() {
        ActivityController<RBSH_WelcomeActivity> welcome = Robolectric.buildActivity(RBSH_WelcomeActivity.class).setup();
        // Welcome finishes once it has started the splash, so waiting for that makes next() return
        // the splash intent.
        until(welcome.get()::isFinishing);
        return (RBSH_SplashActivity) AppRunner.open(welcome, next()).get();
    }

    private RBSH_SplashActivity splashWithAppData() {
        RBSH_SplashActivity splash = splash();
        // A non-empty banner list shows that the app data reply has been processed.
        until(() -> !loader.getBanners().isEmpty());
        return splash;
    }

    /**
     * Pairs event i with parameter bundle i, as SkinDetailTest.interstitials does, and counts the
     * matches instead of listing units.
     */
    private static int adEvents(String event, String format) {
        int n = 0;
        for (int i = 0; i < FirebaseAnalytics.getLoggedEvents().size(); i++)
            if (FirebaseAnalytics.getLoggedEvents().get(i).equals(event)
                    && format.equals(FirebaseAnalytics.getLoggedParams().get(i).getString("format"))) n++;
        return n;
    }

    private void sellNoSubscription() {
        server.replyAppData(200, appDataWithFlagsOff("app_subscription"));
    }

    @Test
    public void consentOpensTheSplashOnceAndAFailureOffersARestart() {
        // Makes the next consent update fail, so Welcome shows the error dialog and starts nothing
        // until Try again relaunches it.
        UserMessagingPlatform.failNextUpdate(new FormError(2, "network"));
        Activity welcome = Robolectric.buildActivity(RBSH_WelcomeActivity.class).setup().get();
        AlertDialog error = dialog();
        assertEquals(List.of("Something went wrong", "Your privacy choices could not be loaded. Please try again.", "Try again"), texts(error));
        assertNull(next());
        press(error);
        assertTrue(welcome.isFinishing());
        Activity again = AppRunner.start(next());
        until(again::isFinishing);
        assertEquals(RBSH_SplashActivity.class.getName(), next().getComponent().getClassName());
        assertNotNull(RBSH_WelcomeActivity.interstitialAdManager2);

        // Consent now stands, so onCreate and the consent answer both reach initializeAds: one start.
        Activity returning = Robolectric.buildActivity(RBSH_WelcomeActivity.class).setup().get();
        // The first Welcome's static managers and prefs are captured so the test can prove a
        // second initializeAds call did not replace them.
        Object managers = RBSH_WelcomeActivity.rewardedManager, prefs = RBSH_WelcomeActivity.appPreferences;
        AppRunner.settle(500);
        assertTrue(returning.isFinishing());
        assertEquals(RBSH_SplashActivity.class.getName(), next().getComponent().getClassName());
        // Only one splash start is queued, although two paths lead to initializeAds.
        assertNull(next());
        assertSame(managers, RBSH_WelcomeActivity.rewardedManager);
        assertSame(prefs, RBSH_WelcomeActivity.appPreferences);
    }

    @Test
    public void aFirstRunStoresTheAppDataAndRemoteConfigThenOpensLanguageWithoutSplashAds() {
        FirebaseRemoteConfig.setTestValue("in_app_inter_ads_timer_one", "2");
        FirebaseRemoteConfig.setTestValue("in_app_inter_ads_timer_two", "3");
        // The purchase check below must reset this flag to false, since the store has no purchase.
        new PrefsStore(RuntimeEnvironment.getApplication()).setIsPurchasing(true); // a lapsed subscription
        RBSH_SplashActivity splash = splashWithAppData();
        // Subscriptions on sale: no splash ads; "loading complete", then the language screen 2 s on.
        assertEquals(View.GONE, splash.binding.adLayout.getVisibility());
        assertEquals("Ready", splash.binding.loadingText.getText().toString());
        // 1800 ms has no start yet and 300 ms more does, so the language screen opens about 2 s
        // after "Ready".
        AppRunner.settle(1800);
        assertNull(next());
        AppRunner.settle(300);
        Intent language = next();
        // Recorded so the in-app ad timer can be measured from the moment the splash leaves.
        long left = System.currentTimeMillis();
        assertEquals(RBSH_LanguageActivity.class.getName(), language.getComponent().getClassName());
        assertFalse(language.getBooleanExtra("screenType", true));
        PrefsStore prefs = RBSH_WelcomeActivity.appPreferences;
        assertEquals(server.apiToken(), prefs.getAuthAppDate());
        assertEquals("https://example.com/privacy", prefs.getAppPrivacy());
        assertEquals("https://example.com/update", prefs.getAppUpdateUrl());
        assertTrue(prefs.getIsAppAds() && prefs.getIsAppSubscription() && !prefs.getIsAppUpdate());
        assertTrue(prefs.getNativeAdsOne().contains("/3000000001#"));
        assertTrue(prefs.getInterstitialAdsThree().contains("/4000000005#"));
        assertEquals("Formal wear", loader.getBanners().get(2).getBannerName());
        assertEquals(3, RBSH_SplashActivity.reviewCount);
        // Remote config: the splash codes and flags from the stand-in's data, the timers as served.
        assertTrue(prefs.getSplashScreenInterAdId().contains("/1000000001#"));
        assertTrue(prefs.getSplashScreenOpenAdId().contains("/1000000003#"));
        assertTrue(prefs.getIsSplashScreenInterAds() && !prefs.getIsSplashScreenOpenAds());
        assertEquals(List.of(2, 3), List.of(prefs.getInAppInterAdsTimerOne(), prefs.getInAppInterAdsTimerTwo()));
        // Purchase check: unpaid now, and the plans carry the store's prices.
        assertFalse(prefs.getIsPurchasing());
        until(() -> "$4.99".equals(loader.getSubscriptions().get(1).getPrice()));
        assertEquals("$1.99", loader.getSubscriptions().get(0).getPrice());
        // The in-app ad timer raises its flag between 2 and 3 s after the splash leaves.
        assertFalse(RBSH_WelcomeActivity.isAdTimerFinished);
        until(() -> RBSH_WelcomeActivity.isAdTimerFinished);
        // The lower bound is checked at 1500 ms, a looser figure than the 2 s timer, to allow for
        // the 100 ms steps.
        assertTrue(System.currentTimeMillis() - left >= 1500);
    }

    @Test
    public void badAppDataEndsInTheErrorDialogThatGoesBackToWelcome() {
        // Three bad replies: an empty 200 body, a 500 error and data without review_count; each
        // gets a fresh splash and must end in the same dialog.
        String[][] replies = {{"200", ""}, {"500", "{}"}, {"200", server.appData().replace("\"review_count\": 3, ", "")}};
        for (String[] reply : replies) {
            server.replyAppData(Integer.parseInt(reply[0]), reply[1]);
            RBSH_SplashActivity splash = splash();
            AlertDialog error = dialog();
            assertEquals(List.of("Connection problem", "The app data could not be loaded. Please try again.", "Try again"), texts(error));
            press(error);
            assertTrue(splash.isFinishing());
            assertEquals(RBSH_WelcomeActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void anUpdateShowsOnlyTheUpdateDialogWhoseButtonOpensTheUpdateUrl() {
        server.setAppUpdate(true);
        RBSH_SplashActivity splash = splash();
        AlertDialog update = dialog();
        assertEquals(List.of("Update available", "A new version is ready.", "Update"), texts(update));
        // Six seconds with no navigation and zero progress show that the update dialog holds the
        // splash where it is.
        AppRunner.settle(6000);
        assertNull(next());
        assertEquals(0, splash.binding.progressBar.getProgress());
        press(update);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/update", view.getDataString());
    }

    @Test
    public void aPurchaseInTheStoreIsStoredAsSubscribed() {
        BillingClient.addTestPurchase("premium_weekly", true);
        splashWithAppData();
        until(() -> RBSH_WelcomeActivity.appPreferences.getIsPurchasing());
    }

    @Test
    public void aFirstRunWithOpenAdsShowsTheNativeAndTheOpenAdOnTheSplashThenLanguage() {
        // Without subscriptions on sale the splash shows ads; the flag below turns the open ad on.
        sellNoSubscription();
        FirebaseRemoteConfig.setTestValue("is_splash_screen_open_ads", "true");
        RBSH_SplashActivity splash = splashWithAppData();
        until(() -> splash.binding.adContainer.getChildCount() == 1 && splash.binding.adContainer.getChildAt(0) instanceof NativeAdView);
        assertEquals(View.VISIBLE, splash.binding.adLayout.getVisibility());
        // At 3.8 s neither the open ad nor the next screen has come; 500 ms later the open ad has
        // been shown and Language is queued.
        AppRunner.settle(3800);
        assertNull(next());
        assertEquals(0, adEvents("app_ad_track_impression", "Open"));
        AppRunner.settle(500);
        assertEquals(1, adEvents("app_ad_track_impression", "Open"));
        assertEquals(RBSH_LanguageActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theOpenAdThatAnAdFreeSplashPreloadsShowsOnReturnUnderItsOwnCode() {
        FirebaseRemoteConfig.setTestValue("is_splash_screen_open_ads", "true");
        // The first run stores the flag and ad codes; only the second run can preload the open ad,
        // which shows when the app returns to the foreground.
        AppRunner.follow(RBSH_WelcomeActivity.class, screen -> {}); // the first run stores the flag and the codes
        List<Activity> screens = AppRunner.follow(RBSH_WelcomeActivity.class, screen -> {});
        assertEquals(RBSH_LanguageActivity.class, screens.get(screens.size() - 1).getClass());
        assertEquals(0, adEvents("app_ad_track_impression", "Open"));
        AppRunner.homeAndBack();
        assertEquals(1, adEvents("app_ad_track_impression", "Open"));
        int last = FirebaseAnalytics.getLoggedEvents().lastIndexOf("app_ad_track_impression");
        // The impression's unit must equal the stored first open-ad code.
        assertEquals(RBSH_WelcomeActivity.appPreferences.getOpenAdsOne(), FirebaseAnalytics.getLoggedParams().get(last).getString("unit"));
    }

    @Test
    public void anOnboardedUserSeesTheSplashInterstitialAndMainOpensWhenItIsDismissed() {
        sellNoSubscription();
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        // With language and intro already done, the splash goes toward Main and uses its
        // interstitial.
        prefs.setIsLanguage(true);
        prefs.setIsIntroScreen(true);
        splashWithAppData();
        assertEquals(1, adEvents("app_ad_track_matched", "Interstitial"));
        // At 4.4 s the loading dialog is up and nothing has started; 700 ms later it has closed
        // and Main is queued.
        AppRunner.settle(4400);
        assertNull(next());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AppRunner.settle(700);
        assertFalse(loading.isShowing());
        assertEquals(RBSH_MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
