/*
 * Drives the download screen end to end. The main list opens a skin's detail screen, its download
 * button starts this screen from the intent it sent, and the file lands in a Downloads subfolder.
 * The tests cover free downloads and reopening, the unlock prompt for paid skins, how server app
 * data shapes that prompt, and the screen's buttons and ads. Helpers share the folder and the
 * controller of the last opened screen, so pause and resume act on that screen.
 */
package com.apps.roblox.shirts.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.ads.BaseAdApplication;
import app.exit.ExitBottomSheet;
import com.apps.roblox.shirts.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import storage.LikeStore;
import support.AppRunner;
import support.AppTest;
import support.Await;

/**
 * Fixes the screen size and density so that layouts measure the same on every run.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadScreenTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;
    /**
     * Controller of the most recently opened download screen; open replaces it, so lifecycle calls
     * reach only that screen.
     */
    private ActivityController<RBSH_DownloadActivity> controller;

    @Before
    public void downloadsFolder() {
        // as on a device, the public Downloads folder lies under external storage (the FileProvider's root)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Skins are saved here as <id>.png, inside a folder named by the folder_name string.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.folder_name));
    }

    /** Runs the app to the main screen with this app data from the server. */
    private Activity main(String appData) {
        // Queues this body as the server's app-data reply before launching, so the main screen is
        // built from it.
        server.replyAppData(200, appData);
        return MainScreenTest.openMain();
    }

    /** Taps the detail screen's download button and opens the screen the app starts. */
    private RBSH_DownloadActivity open(RBSH_CategoryViewDataActivity detail) {
        detail.binding.downloadButton.performClick();
        // The screen is built from the very intent the detail screen started, so it receives the
        // same extras; settle lets its startup work finish.
        controller = Robolectric.buildActivity(RBSH_DownloadActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        AppRunner.settle(300);
        return controller.get();
    }

    /** Taps the skin at this position on the main screen, then download on its detail screen. */
    private RBSH_DownloadActivity open(Activity main, int position) {
        return open(SkinDetailTest.open(main, position));
    }

    private Intent next(RBSH_DownloadActivity screen) {
        // Each call consumes the intent, so the next call returns the following start or null.
        return shadowOf(screen).getNextStartedActivity();
    }

    private ExitBottomSheet sheet(RBSH_DownloadActivity screen) {
        // Returns null when no unlock sheet was shown, which the tests use to prove nothing was
        // asked.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof ExitBottomSheet) return (ExitBottomSheet) f;
        return null;
    }

    private List<String> prompt(RBSH_DownloadActivity screen) {
        screen.binding.downloadButton.performClick();
        AppRunner.settle(100);
        // The skin must be locked here, since with no sheet shown sheet() returns null.
        return AppRunner.visibleTexts(sheet(screen).getView());
    }

    private String status(RBSH_DownloadActivity screen) {
        return screen.binding.statusText.getText().toString();
    }

    /** Waits for the skin's file and the download dialog's end state. */
    private void downloaded(RBSH_DownloadActivity screen, int id) {
        // Polls until the file has bytes and the done button shows, because the download and the
        // dialog finish asynchronously.
        Await.until(() -> new File(folder, id + ".png").length() > 0 && screen.doneButton.getVisibility() == View.VISIBLE);
    }

    private void download(RBSH_DownloadActivity screen, int id) {
        screen.binding.downloadButton.performClick();
        downloaded(screen, id);
    }

    @Test
    public void aFreeSkinDownloadsIsCountedAndOpensThroughTheFileProvider() {
        Activity main = MainScreenTest.openMain();
        // List position 1 is skin id 2, so its file is 2.png; throughout these tests, position n
        // pairs with file n+1.
        RBSH_DownloadActivity screen = open(main, 1);
        Await.until(() -> screen.binding.skinImage.getDrawable() instanceof BitmapDrawable);
        assertEquals("Blue Jacket", screen.binding.skinName.getText().toString());
        assertEquals("Download", status(screen));
        download(screen, 2);
        // The dialog stays up at 100%, with its title switched to Done, until the done button is
        // tapped.
        assertTrue(screen.dialog.isShowing());
        assertEquals(100, screen.progressBar.getProgress());
        assertEquals("100% Downloading…", screen.percentText.getText().toString());
        assertEquals("Done", screen.titleText.getText().toString());
        // A finished download is reported to the server, whose count for skin 2 then reads 99.
        Await.until(() -> server.downloads(2) == 99);
        assertEquals("Downloaded", status(screen));
        assertEquals("Saved to Downloads", ShadowToast.getTextOfLatestToast());

        screen.doneButton.performClick();
        // Tapping done reports a view for skin 2 and closes the dialog.
        Await.until(() -> server.views(2) == 411);
        assertFalse(screen.dialog.isShowing());
        Intent view = next(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.apps.roblox.shirts.provider", view.getData().getAuthority());
        // The file opens through a content URI of the app's FileProvider with a read grant, so the
        // viewer app can read it.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the viewer in front keeps the app-open ad off until the screen is back
        controller.pause();
        assertFalse(BaseAdApplication.adsEnabled);
        controller.resume();
        assertTrue(BaseAdApplication.adsEnabled);

        // Once reopened, the skin shows Downloaded and the button opens the viewer at once: no
        // dialog appears and the server count stays at 99.
        RBSH_DownloadActivity again = open(main, 1);
        assertEquals("Downloaded", status(again));
        again.binding.downloadButton.performClick();
        assertEquals(Intent.ACTION_VIEW, next(again).getAction());
        assertFalse(again.dialog.isShowing());
        assertEquals(99, server.downloads(2));

        // Position 11 is skin 12, whose download fails: a toast shows, no file is left behind and
        // the status returns to Download.
        RBSH_DownloadActivity missing = open(main, 11);
        missing.binding.downloadButton.performClick();
        Await.until(() -> !missing.dialog.isShowing());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "12.png").exists());
        assertEquals("Download", status(missing));
    }

    @Test
    public void aPaidSkinAsksFirstAndTheRewardedAdUnlocksItForGood() {
        Activity main = MainScreenTest.openMain();
        RBSH_DownloadActivity screen = open(main, 2);
        // With both offers on, the sheet offers the rewarded ad and premium.
        assertEquals(List.of("Unlock this shirt", "Watch a short video to unlock this shirt.", "Watch ad", "Go Premium"), prompt(screen));
        ExitBottomSheet sheet = sheet(screen);
        // The sheet opens fully expanded rather than peeking.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(sheet.getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet)).getState());
        assertFalse(new File(folder, "3.png").exists());

        // Accepting plays the rewarded ad, after which the download runs and the sheet closes.
        sheet.getView().findViewById(R.id.accept_button).performClick();
        downloaded(screen, 3);
        assertFalse(sheet.getDialog() != null && sheet.getDialog().isShowing());
        // unlocked for good: with the file gone, it downloads again without asking
        assertTrue(new File(folder, "3.png").delete());
        RBSH_DownloadActivity unlocked = open(main, 2);
        download(unlocked, 3);
        assertNull(sheet(unlocked));

        RBSH_DownloadActivity other = open(main, 4);
        prompt(other);
        // Position 4 is skin 5; its cancel button is Go Premium, which opens the premium screen
        // and leaves the skin locked with no file.
        sheet(other).getView().findViewById(R.id.cancel_button).performClick();
        assertEquals(RBSH_PremiumActivity.class.getName(), next(other).getComponent().getClassName());
        assertFalse(new LikeStore(app).getPurchasedSkinIds().contains(5));
        assertFalse(new File(folder, "5.png").exists());
    }

    @Test
    public void thePromptFollowsTheAppDataAndStaysAwayWhenNothingIsOwed() {
        // With app ads off, only premium is offered, under its own title and text.
        assertEquals(List.of("Premium shirt", "Go Premium to unlock every shirt.", "Go Premium"), prompt(open(main(appDataWithFlagsOff("app_ads")), 4)));

        // ads only: the ad is offered; a failed ad (no unit ids) still unlocks
        RBSH_DownloadActivity adOnly = open(main(appDataWithFlagsOff("app_subscription", "is_rewarded").replaceAll("ca-app-pub-0000000000000000/600000000\\d", "")), 6);
        assertEquals(List.of("Unlock this shirt", "Watch a short video to unlock this shirt.", "Watch ad"), prompt(adOnly));
        sheet(adOnly).getView().findViewById(R.id.accept_button).performClick();
        downloaded(adOnly, 7);

        // neither offer: unlocked and downloaded at once
        RBSH_DownloadActivity free = open(main(appDataWithFlagsOff("app_ads", "is_rewarded")), 9);
        download(free, 10);
        assertNull(sheet(free));
        // With both offers off, the screen's native ad container is hidden as well.
        assertEquals(View.GONE, free.binding.adContainer.getVisibility());
    }

    @Test
    public void buttonsOpenTheirScreensAndTheTimersInterstitialAndANativeAdShow() {
        // Both interstitial timers are set to 1 so the ad timer runs out quickly.
        FirebaseRemoteConfig.setTestValue("in_app_inter_ads_timer_one", "1");
        FirebaseRemoteConfig.setTestValue("in_app_inter_ads_timer_two", "1");
        RBSH_CategoryViewDataActivity detail = SkinDetailTest.open(MainScreenTest.openMain(), 0);
        // The welcome screen's flag marks the timer as run out; only then may an interstitial
        // show.
        Await.until(() -> RBSH_WelcomeActivity.isAdTimerFinished);
        // Cleared so that the impressions checked below come from this screen alone.
        FirebaseAnalytics.getLoggedEvents().clear();
        FirebaseAnalytics.getLoggedParams().clear();
        RBSH_DownloadActivity screen = open(detail);
        AppRunner.settle(1500);
        // the ad the detail screen loaded shows, and the next one loads
        assertEquals(List.of("ca-app-pub-0000000000000000/4000000007"), SkinDetailTest.interstitials("app_ad_track_impression"));
        assertTrue(SkinDetailTest.interstitials("app_ad_track_request").contains("ca-app-pub-0000000000000000/4000000001"));
        assertEquals(View.VISIBLE, screen.binding.adContainer.getVisibility());
        assertTrue(screen.binding.adContainer.getChildCount() > 0);

        screen.binding.premiumButton.performClick();
        assertEquals(RBSH_PremiumActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.binding.infoButton.performClick();
        assertEquals(RBSH_InfoActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.binding.installButton.performClick();
        // Install leads to the same info screen as the info button.
        assertEquals(RBSH_InfoActivity.class.getName(), next(screen).getComponent().getClassName());
    }
}
