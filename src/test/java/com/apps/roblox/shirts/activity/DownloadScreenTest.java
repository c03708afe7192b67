package com.apps.roblox.shirts.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.ads.BaseAdApplication;
import app.ads2.InterstitialAdManager;
import app.api.ApiClient;
import app.exit.ExitBottomSheet;
import app.prefs.PrefsStore;
import com.android.volley.VolleyError;
import com.apps.roblox.shirts.R;
import com.apps.roblox.shirts.data.RBSHSkin;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.io.File;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import storage.LikeStore;
import support.AppRunner;
import support.AppTest;
import support.Await;

public class DownloadScreenTest extends AppTest {
    private static final String CODE = "google#unit1#true@google#unit2#true";
    private final Application app = RuntimeEnvironment.getApplication();
    private PrefsStore prefs;
    private File folder;
    private ActivityController<RBSH_DownloadActivity> controller;

    @Before
    public void storeSplashData() {
        prefs = new PrefsStore(app);
        prefs.setAuthAppDate(server.apiToken());
        prefs.setRewardsAdsOne(CODE);
        prefs.setNativeAdsFour(CODE);
        prefs.setInterstitialAdsOne(CODE);
        // as on a device, the public Downloads folder lies under external storage (the FileProvider's root)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.folder_name));
    }

    private void flags(boolean subscription, boolean ads, boolean reward, boolean nativeAds, boolean subscribed) {
        prefs.setIsAppSubscription(subscription);
        prefs.setIsAppAds(ads);
        prefs.setIsRewardAds(reward);
        prefs.setIsInAppLibraryNativeAds(nativeAds);
        prefs.setIsPurchasing(subscribed);
    }

    /** The skin as the server lists it, the way the category screen hands it over. */
    private RBSH_DownloadActivity open(int id) throws JSONException {
        String[] reply = new String[1];
        new ApiClient().searchSkins(app, server.apiToken(), "", 20, new ApiClient.ResponseHandler() {
            public void onSuccess(String r) { reply[0] = r; }
            public void onError(VolleyError e) { reply[0] = e.toString(); }
        });
        Await.until(() -> reply[0] != null);
        JSONArray data = new JSONObject(reply[0]).getJSONArray("data");
        JSONObject s = null;
        for (int i = 0; i < data.length(); i++) if (data.getJSONObject(i).getInt("skin_id") == id) s = data.getJSONObject(i);
        RBSHSkin skin = new RBSHSkin(id, s.getString("skin_name"), s.getString("skin_thumbnail"), s.getString("skin_bundle"), s.getString("skin_downloads"),
                s.getString("skin_likes"), s.getString("skin_views"), s.getString("skin_type"), s.getString("skin_price"));
        controller = Robolectric.buildActivity(RBSH_DownloadActivity.class, new Intent(app, RBSH_DownloadActivity.class).putExtra("dataObject", skin)).setup();
        AppRunner.settle(300);
        return controller.get();
    }

    private Intent next(RBSH_DownloadActivity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    private ExitBottomSheet sheet(RBSH_DownloadActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof ExitBottomSheet) return (ExitBottomSheet) f;
        return null;
    }

    private String status(RBSH_DownloadActivity screen) {
        return screen.binding.statusText.getText().toString();
    }

    /** Taps download and waits for the file and the dialog's end state. */
    private File download(RBSH_DownloadActivity screen, int id) {
        File file = new File(folder, id + ".png");
        screen.binding.downloadButton.performClick();
        Await.until(() -> file.length() > 0 && screen.doneButton.getVisibility() == View.VISIBLE);
        return file;
    }

    @Test
    public void theScreenShowsTheSkinAndWhetherItIsDownloaded() throws Exception {
        RBSH_DownloadActivity screen = open(1);
        Await.until(() -> screen.binding.skinImage.getDrawable() instanceof BitmapDrawable);
        assertEquals("Red Hoodie", screen.binding.skinName.getText().toString());
        assertEquals("Download", status(screen));
        assertTrue(new File(folder, "1.png").createNewFile());
        assertEquals("Downloaded", status(open(1)));
    }

    @Test
    public void aFreeSkinDownloadsIsCountedAndOpensThroughTheFileProvider() throws Exception {
        RBSH_DownloadActivity screen = open(2);
        File file = download(screen, 2);
        assertTrue(screen.dialog.isShowing());
        assertEquals(100, screen.progressBar.getProgress());
        assertEquals("100% Downloading…", screen.percentText.getText().toString());
        assertEquals("Done", screen.titleText.getText().toString());
        Await.until(() -> server.downloads(2) == 99);
        assertEquals("Downloaded", status(screen));
        assertEquals("Saved to Downloads", ShadowToast.getTextOfLatestToast());

        screen.doneButton.performClick();
        Await.until(() -> server.views(2) == 411);
        assertFalse(screen.dialog.isShowing());
        Intent view = next(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.apps.roblox.shirts.provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the viewer in front keeps the app-open ad off until the screen is back
        controller.pause();
        assertFalse(BaseAdApplication.adsEnabled);
        controller.resume();
        assertTrue(BaseAdApplication.adsEnabled);

        RBSH_DownloadActivity again = open(2);
        again.binding.downloadButton.performClick();
        assertEquals(Intent.ACTION_VIEW, next(again).getAction());
        assertFalse(again.dialog.isShowing());
        assertEquals(99, server.downloads(2));

        RBSH_DownloadActivity missing = open(12);
        missing.binding.downloadButton.performClick();
        Await.until(() -> !missing.dialog.isShowing());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "12.png").exists());
        assertEquals("Download", status(missing));
    }

    @Test
    public void aPaidSkinAsksFirstAndTheRewardedAdUnlocksItForGood() throws Exception {
        flags(true, true, true, true, false);
        RBSH_DownloadActivity screen = open(3);
        screen.binding.downloadButton.performClick();
        AppRunner.settle(100);
        ExitBottomSheet sheet = sheet(screen);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(sheet.getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet)).getState());
        assertEquals(List.of("Unlock this shirt", "Watch a short video to unlock this shirt.", "Watch ad", "Go Premium"), AppRunner.visibleTexts(sheet.getView()));
        assertFalse(new File(folder, "3.png").exists());

        sheet.getView().findViewById(R.id.accept_button).performClick();
        Await.until(() -> new File(folder, "3.png").length() > 0 && screen.doneButton.getVisibility() == View.VISIBLE);
        assertFalse(sheet.getDialog() != null && sheet.getDialog().isShowing());
        assertTrue(new LikeStore(app).getPurchasedSkinIds().contains(3));

        RBSH_DownloadActivity other = open(5);
        other.binding.downloadButton.performClick();
        AppRunner.settle(100);
        sheet(other).getView().findViewById(R.id.cancel_button).performClick();
        assertEquals(RBSH_PremiumActivity.class.getName(), next(other).getComponent().getClassName());
        assertFalse(new LikeStore(app).getPurchasedSkinIds().contains(5));
        assertFalse(new File(folder, "5.png").exists());
    }

    @Test
    public void thePromptFollowsItsFlagsAndStaysAwayWhenNothingIsOwed() throws Exception {
        flags(true, false, true, true, false);
        RBSH_DownloadActivity premiumOnly = open(5);
        premiumOnly.binding.downloadButton.performClick();
        AppRunner.settle(100);
        assertEquals(List.of("Premium shirt", "Go Premium to unlock every shirt.", "Go Premium"), AppRunner.visibleTexts(sheet(premiumOnly).getView()));

        // ads only: the ad is offered; a failed ad still unlocks
        flags(false, true, false, true, false);
        prefs.setRewardsAdsOne("google##true@google##false");
        RBSH_DownloadActivity adOnly = open(7);
        adOnly.binding.downloadButton.performClick();
        AppRunner.settle(100);
        assertEquals(List.of("Unlock this shirt", "Watch a short video to unlock this shirt.", "Watch ad"), AppRunner.visibleTexts(sheet(adOnly).getView()));
        sheet(adOnly).getView().findViewById(R.id.accept_button).performClick();
        download(adOnly, 7);
        assertTrue(new LikeStore(app).getPurchasedSkinIds().contains(7));

        // neither offer: unlocked and downloaded at once
        flags(true, false, false, true, false);
        RBSH_DownloadActivity free = open(10);
        download(free, 10);
        assertTrue(new LikeStore(app).getPurchasedSkinIds().contains(10));

        // subscribed, or unlocked before: no prompt
        flags(true, true, true, true, true);
        RBSH_DownloadActivity subscribed = open(5);
        download(subscribed, 5);
        assertNull(sheet(subscribed));
        flags(true, true, true, true, false);
        new File(folder, "7.png").delete();
        RBSH_DownloadActivity unlocked = open(7);
        download(unlocked, 7);
        assertNull(sheet(unlocked));
    }

    @Test
    public void buttonsOpenTheirScreensAndAdsFollowTheFlags() throws Exception {
        flags(true, true, true, true, false);
        RBSH_WelcomeActivity.interstitialAdManager = new InterstitialAdManager();
        RBSH_WelcomeActivity.interstitialAdManager.loadInterstitial(app, CODE, new InterstitialAdManager.LoadCallback() {
            public void onLoadSucceeded(String m) { }
            public void onLoadFailed(String m) { }
        });
        AppRunner.settle(100);
        RBSH_WelcomeActivity.sdkReady = true;
        RBSH_WelcomeActivity.launchCount = 5;
        RBSH_DownloadActivity screen = open(1);
        AppRunner.settle(1500);
        assertFalse(RBSH_WelcomeActivity.sdkReady);
        assertEquals(0, RBSH_WelcomeActivity.launchCount);
        assertEquals(View.VISIBLE, screen.binding.adContainer.getVisibility());
        assertTrue(screen.binding.adContainer.getChildCount() > 0);

        screen.binding.premiumButton.performClick();
        assertEquals(RBSH_PremiumActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.binding.infoButton.performClick();
        assertEquals(RBSH_InfoActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.binding.installButton.performClick();
        assertEquals(RBSH_InfoActivity.class.getName(), next(screen).getComponent().getClassName());

        flags(true, true, true, true, true);
        RBSH_DownloadActivity subscribed = open(1);
        assertEquals(View.GONE, subscribed.binding.adContainer.getVisibility());
        assertEquals(View.GONE, subscribed.binding.premiumButton.getVisibility());
        flags(false, false, true, true, false);
        assertEquals(View.GONE, open(1).binding.adContainer.getVisibility());
    }
}
