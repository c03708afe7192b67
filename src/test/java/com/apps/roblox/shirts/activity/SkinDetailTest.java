/*
 * Tests the skin detail screen opened from rows of the main list: liking and unliking with the
 * server's count, its Premium, info and download buttons, the grid of further skins, interstitial
 * pacing and what a subscriber sees. open clears the analytics event and parameter lists, taps a
 * row, starts the queued activity and lets 1.5 s pass. interstitials reads those two lists side by
 * side by index, so they must stay aligned. The pacing test depends on the remote-config timers
 * and on RBSH_WelcomeActivity's static timer flag and splash loader.
 */
package com.apps.roblox.shirts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.BillingClient;
import com.apps.roblox.shirts.R;
import com.apps.roblox.shirts.data.RBSHSkin;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.List;
import java.util.stream.IntStream;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import storage.LikeStore;
import support.AppRunner;
import support.AppTest;
import support.Await;

@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SkinDetailTest extends AppTest {

    /** Taps the skin at this position in the main list and opens the screen the app starts. */
    static RBSH_CategoryViewDataActivity open(Activity main, int position) {
        // Both lists are cleared together because interstitials pairs event i with parameter
        // bundle i.
        FirebaseAnalytics.getLoggedEvents().clear();
        FirebaseAnalytics.getLoggedParams().clear();
        MainScreenTest.row(main.findViewById(R.id.search_list), position).performClick();
        Activity detail = AppRunner.start(shadowOf(main).getNextStartedActivity());
        AppRunner.settle(1500);
        return (RBSH_CategoryViewDataActivity) detail;
    }

    /**
     * Returns the resource id the image drawable was created from, so the like icon can be
     * compared with R.drawable constants.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Each call takes one queued start, so consecutive button checks each see their own activity.
     */
    static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The units of the interstitial ads shown (impressions) and requested since the screen opened. */
    static List<String> interstitials(String event) {
        List<String> events = FirebaseAnalytics.getLoggedEvents();
        List<Bundle> params = FirebaseAnalytics.getLoggedParams();
        return IntStream.range(0, events.size())
                .filter(i -> events.get(i).equals(event) && "Interstitial".equals(params.get(i).getString("format")))
                .mapToObj(i -> params.get(i).getString("unit")).toList();
    }

    @Test
    public void showsLikesAndLeadsOnFromASkin() {
        Activity main = MainScreenTest.openMain();
        RBSH_CategoryViewDataActivity detail = open(main, 0);
        LikeStore likes = new LikeStore(RuntimeEnvironment.getApplication());
        assertEquals("Red Hoodie", detail.binding.skinName.getText().toString());
        assertEquals("560", detail.binding.viewsText.getText().toString());
        assertEquals("34", detail.binding.likesText.getText().toString());
        // The skin image loads asynchronously; this waits until a bitmap has replaced the
        // placeholder.
        Await.until(() -> detail.binding.skinImage.getDrawable() instanceof BitmapDrawable);

        // A like stores skin id 1 locally, switches the icon at once, and raises the server count
        // from 34 to 35.
        detail.binding.likeButton.performClick();
        assertEquals(List.of(1), likes.getLikedSkinIds());
        assertEquals(R.drawable.ic_liked, icon(detail.binding.likeButton));
        Await.until(() -> server.likes(1) == 35);
        RecyclerView grid = detail.binding.skinGrid;
        // the server's reply updates the skin shown, and the grid keeps one entry a skin
        Await.until(() -> "35".equals(detail.binding.likesText.getText().toString()));
        // After the reply, skin 1 appears once in the list instead of being added again.
        assertEquals(1, detail.skins.stream().filter(s -> ((RBSHSkin) s).getSkinId() == 1).count());
        detail.binding.likeButton.performClick();
        assertEquals(List.of(), likes.getLikedSkinIds());
        assertEquals(R.drawable.ic_unliked, icon(detail.binding.likeButton));
        Await.until(() -> server.likes(1) == 34);
        detail.binding.likeButton.performClick();
        Await.until(() -> server.likes(1) == 35);
        // A freshly opened detail for the same row shows the liked icon, read from the stored
        // likes.
        assertEquals(R.drawable.ic_liked, icon(open(main, 0).binding.likeButton));

        assertEquals(View.VISIBLE, detail.binding.premiumButton.getVisibility());
        detail.binding.premiumButton.performClick();
        assertEquals(RBSH_PremiumActivity.class.getName(), opened(detail));
        detail.binding.infoButton.performClick();
        assertEquals(RBSH_InfoActivity.class.getName(), opened(detail));
        detail.binding.downloadButton.performClick();
        Intent download = shadowOf(detail).getNextStartedActivity();
        assertEquals(RBSH_DownloadActivity.class.getName(), download.getComponent().getClassName());
        // The download screen receives the whole skin as the serializable "dataObject" extra.
        assertEquals(1, ((RBSHSkin) download.getSerializableExtra("dataObject")).getSkinId());

        // Tapping a grid entry finishes this detail and opens a new detail for that skin.
        MainScreenTest.row(grid, 1).performClick();
        assertTrue(detail.isFinishing());
        Activity next = AppRunner.start(shadowOf(detail).getNextStartedActivity());
        assertEquals("Blue Jacket", ((RBSH_CategoryViewDataActivity) next).binding.skinName.getText().toString());
    }

    @Test
    public void interstitialsFollowTheTimerAndANativeAdTakesARow() {
        // with no subscriptions on sale the splash runs its ads and preloads the next-screen ad
        server.replyAppData(200, appDataWithFlagsOff("app_subscription"));
        // Both in-app interstitial timers are set to 5 s, which is the gap the second open has to
        // wait for.
        FirebaseRemoteConfig.setTestValue("in_app_inter_ads_timer_one", "5");
        FirebaseRemoteConfig.setTestValue("in_app_inter_ads_timer_two", "5");
        Activity main = MainScreenTest.openMain();
        // the splash loaded at app start lets the first detail screen show it
        RBSH_CategoryViewDataActivity detail = open(main, 0);
        // The first detail shows the interstitial preloaded at the splash, leaves the loader empty
        // and requests the next interstitial.
        assertEquals(1, interstitials("app_ad_track_impression").size());
        assertFalse(RBSH_WelcomeActivity.splashLoader.isSplashLoaded());
        assertTrue(interstitials("app_ad_track_request").contains("ca-app-pub-0000000000000000/4000000007"));
        RecyclerView grid = detail.binding.skinGrid;
        // With ads on, the grid holds 13 entries; the last has skin id -1 and a span size of 2,
        // which makes it the native ad row, while a subscriber's grid has 12.
        int last = grid.getAdapter().getItemCount() - 1;
        assertEquals(13, last + 1);
        assertEquals(-1, ((RBSHSkin) detail.skins.get(last)).getSkinId());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(last));

        // a shown ad restarts the in-app timer's 5 s: the next one waits for it
        open(main, 1);
        assertEquals(List.of(), interstitials("app_ad_track_impression"));
        // Opening again before the timer finishes showed nothing; once the flag is up, the next
        // open shows one ad and resets the flag.
        Await.until(() -> RBSH_WelcomeActivity.isAdTimerFinished);
        open(main, 1);
        assertEquals(1, interstitials("app_ad_track_impression").size());
        assertFalse(RBSH_WelcomeActivity.isAdTimerFinished);

        // with ads off even the start's interstitial is neither shown nor requested
        server.replyAppData(200, appDataWithFlagsOff("app_ads"));
        open(MainScreenTest.openMain(), 1);
        assertEquals(List.of(), interstitials("app_ad_track_impression"));
        assertEquals(List.of(), interstitials("app_ad_track_request"));
    }

    @Test
    public void aSubscriberSeesNoLocksNoPremiumAndNoAds() {
        BillingClient.addTestPurchase("premium_weekly", true);
        Activity main = MainScreenTest.openMain();
        assertEquals(View.GONE, main.findViewById(R.id.card_a).getVisibility());
        assertEquals(View.GONE, MainScreenTest.row(main.findViewById(R.id.search_list), 2).findViewById(R.id.lock_icon).getVisibility());
        RBSH_CategoryViewDataActivity detail = open(main, 2);
        assertEquals(View.GONE, detail.binding.premiumButton.getVisibility());
        assertEquals(List.of(), interstitials("app_ad_track_request"));
        assertEquals(12, detail.binding.skinGrid.getAdapter().getItemCount());
        // the paid skin downloads at once, on a download screen without Premium or ads
        detail.binding.downloadButton.performClick();
        // A subscriber's download screen hides both Premium and the ad area, and the download
        // completes when its button is pressed.
        RBSH_DownloadActivity download = (RBSH_DownloadActivity) AppRunner.start(shadowOf(detail).getNextStartedActivity());
        AppRunner.settle(300);
        assertEquals(View.GONE, download.binding.premiumButton.getVisibility());
        assertEquals(View.GONE, download.binding.adContainer.getVisibility());
        download.binding.downloadButton.performClick();
        Await.until(() -> download.doneButton.getVisibility() == View.VISIBLE);
    }
}
