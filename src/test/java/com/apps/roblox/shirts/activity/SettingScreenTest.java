/*
 * Checks the Settings screen reached from the main screen's second card: each row's action, and
 * how the native and banner ad areas load, show or hide. openSettings builds the activity from the
 * intent Main queued, taken by nextStarted from the statically imported LanguageScreenTest
 * helpers. The first test records the ad areas' state right after onCreate through a lifecycle
 * callback, then compares it with the state after the loads settle. The second test hides the ad
 * areas in two ways: ads turned off in the app data, and ad units set to NO_UNIT so their loads
 * fail.
 */
package com.apps.roblox.shirts.activity;

import static org.junit.Assert.*;
import static com.apps.roblox.shirts.activity.IntroScreenTest.NO_UNIT;
import static com.apps.roblox.shirts.activity.LanguageScreenTest.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import app.ads.BaseAdApplication;
import app.prefs.PrefsStore;
import app.ui.binding.SettingBinding;
import com.apps.roblox.shirts.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import support.AppRunner;
import support.AppTest;

/**
 * A fixed 360x640 dp phone configuration makes the layout, and so shownWhole's results, the same
 * on every run.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingScreenTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore(app);

    /** Opens Settings from the main screen the app reached. */
    private ActivityController<RBSH_SettingActivity> openSettings() {
        MainScreenTest.openMain().findViewById(R.id.card_b).performClick();
        return Robolectric.buildActivity(RBSH_SettingActivity.class, nextStarted()).setup();
    }

    /**
     * True only when the view is laid out with a nonzero height and all of it is on screen; for a
     * 100 px view with 40 px clipped, the visible rect is 60 px high and the check fails.
     */
    private static boolean shownWhole(View view) {
        Rect visible = new Rect();
        return view.getGlobalVisibleRect(visible) && visible.height() == view.getHeight() && view.getHeight() > 0;
    }

    /**
     * Asserts the intent is a chooser, then unwraps the intent the chooser offers so its action
     * and extras can be checked.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void everyRowDoesItsJobAndTheAdsShowAfterTheirShimmer() {
        // Filled with two booleans after onCreate: whether the native container begins with a
        // shimmer, and whether the banner's shimmer has started.
        List<Boolean> shimmerFirst = new ArrayList<>();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Runs right after onCreate, before any ad has loaded, so it captures the placeholders
            // the screen sets up first.
            public void onActivityPostCreated(Activity a, Bundle b) {
                // Other activities, such as Main, also trigger this callback and are skipped.
                if (!(a instanceof RBSH_SettingActivity s)) return;
                shimmerFirst.add(s.binding.nativeAdContainer.getChildAt(0) instanceof ShimmerFrameLayout);
                shimmerFirst.add(((ShimmerFrameLayout) s.binding.bannerAdView.findViewById(R.id.shimmer_container)).isShimmerStarted());
            }
            // The remaining callbacks are required by the interface and do nothing here.
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        ActivityController<RBSH_SettingActivity> controller = openSettings();
        SettingBinding b = controller.get().binding;
        // 500 ms lets both ad loads finish, so the shimmers can be compared with the loaded ads.
        AppRunner.settle(500);
        assertEquals(List.of(true, true), shimmerFirst);
        // Once loaded, the native ad replaces the shimmer, leaving exactly one child in the
        // container.
        assertTrue(b.nativeAdContainer.getChildCount() == 1 && b.nativeAdContainer.getChildAt(0) instanceof NativeAdView);
        assertTrue(b.nativeAdWrapper.isShown());
        // The banner shows in the fallback container while the shimmer view goes GONE, and the
        // outer banner container stays visible.
        assertTrue(b.bannerFallbackContainer.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, b.bannerAdView.getVisibility());
        assertTrue(b.bannerAdContainer.isShown());
        // On a phone the banner stays on screen, and the rest scrolls so that the native ad shows whole.
        assertTrue(shownWhole(b.bannerAdContainer));
        // The native ad's wrapper sits two levels below the scrolling column; scrolling by the
        // whole content height reaches the bottom, because scrollTo clamps to the range.
        ScrollView column = (ScrollView) b.nativeAdWrapper.getParent().getParent();
        column.scrollTo(0, column.getChildAt(0).getHeight());
        // The banner sits outside the scrolling column, so it stays whole while the native ad
        // scrolls fully into view.
        assertTrue(shownWhole(b.nativeAdWrapper) && shownWhole(b.bannerAdContainer));
        assertEquals("Settings", b.titleText.getText().toString());
        assertEquals("Version : 1.1.4", b.versionText.getText().toString());

        b.infoRow.performClick();
        RBSH_InfoActivity info = (RBSH_InfoActivity) AppRunner.start(nextStarted());
        assertEquals("How to install", info.binding.title.getText().toString());
        info.binding.image.performClick();
        assertTrue(info.isFinishing());

        // Share goes through a chooser that wraps an ACTION_SEND whose text ends with the store
        // link.
        b.shareRow.performClick();
        Intent share = chosen(nextStarted());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://play.google.com/store/apps/details?id=com.apps.roblox.shirts"));
        // Stopping the screen, as happens when the share sheet covers it, turns ads off; starting
        // it again turns them back on.
        controller.pause().stop();
        assertFalse(BaseAdApplication.adsEnabled);
        controller.start().resume();
        assertTrue(BaseAdApplication.adsEnabled);

        b.rateRow.performClick();
        assertEquals("https://example.com/store", nextStarted().getDataString());
        b.privacyRow.performClick();
        assertEquals("https://example.com/privacy", nextStarted().getDataString());
        b.termsRow.performClick();
        assertEquals("https://example.com/terms", nextStarted().getDataString());
        b.feedbackRow.performClick();
        assertArrayEquals(new String[]{"support@example.com"}, chosen(nextStarted()).getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void adAreasHideWithAdsOffOrWhenTheirAdsFail() {
        // The app data reply turns app_ads off, and both ad areas end GONE.
        server.replyAppData(200, appDataWithFlagsOff("app_ads"));
        RBSH_SettingActivity settings = openSettings().get();
        SettingBinding b = settings.binding;
        AppRunner.settle(500);
        assertEquals(View.GONE, b.nativeAdWrapper.getVisibility());
        assertEquals(View.GONE, b.bannerAdContainer.getVisibility());

        // Ads are turned back on but both units are set to NO_UNIT, so each area first shows its
        // shimmer and then hides when its load fails.
        prefs.setIsAppAds(true);
        prefs.setNativeAdsFour(NO_UNIT);
        prefs.setBannerAdsThree(NO_UNIT);
        // A new Settings activity is built from the first one's intent so that it reads the prefs
        // changed above.
        b = Robolectric.buildActivity(RBSH_SettingActivity.class, settings.getIntent()).setup().get().binding;
        AppRunner.settle(500);
        assertTrue(b.nativeAdContainer.getChildAt(0) instanceof ShimmerFrameLayout);
        assertTrue(b.bannerAdView.getChildAt(0) instanceof ShimmerFrameLayout);
        assertEquals(View.GONE, b.nativeAdWrapper.getVisibility());
        assertEquals(View.GONE, b.bannerAdContainer.getVisibility());
    }
}
