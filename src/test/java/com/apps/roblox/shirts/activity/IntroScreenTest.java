/*
 * Walks the four-page intro pager by tapping each page, then checks each page's native ad, the
 * page dots, and where the last page or back leads. Helpers find a page's view by the ad container
 * it holds, since the pager's children need not follow page order. They advance by taps, with a
 * settle after each.
 */
package com.apps.roblox.shirts.activity;

import static org.junit.Assert.*;
import static com.apps.roblox.shirts.activity.LanguageScreenTest.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import app.prefs.PrefsStore;
import com.apps.roblox.shirts.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import support.AppRunner;
import support.AppTest;

public class IntroScreenTest extends AppTest {
    /**
     * Native ad setting under which a page's ad does not load; the second test expects that page's
     * container to be gone.
     */
    static final String NO_UNIT = "google##true@google##true";
    /**
     * One ad container id per page, indexed by page position.
     */
    private static final int[] AD_VIEWS = {R.id.page_one_ad_view, R.id.page_two_ad_view, R.id.page_three_ad_view, R.id.page_four_ad_view};
    private final PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());

    private static View page(RBSH_IntroActivity intro, int position) {
        ViewGroup pager = intro.binding.pager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(AD_VIEWS[position]) != null) return pager.getChildAt(i);
        }
        return null;
    }

    private static View tapToPage(RBSH_IntroActivity intro, int position) {
        while (intro.binding.pager.getCurrentItem() < position) {
            // Each tap on the current page advances one page; the settle lets the scroll and that
            // page's ad finish.
            page(intro, intro.binding.pager.getCurrentItem()).findViewById(R.id.page_click_root).performClick();
            AppRunner.settle(500);
        }
        return page(intro, position);
    }

    private static boolean showsAd(View page, int adView) {
        ViewGroup ad = page.findViewById(adView);
        // An ad counts as shown only when its container is visible and holds a NativeAdView as its
        // first child.
        return ad.getVisibility() == View.VISIBLE && ad.getChildAt(0) instanceof NativeAdView;
    }

    private RBSH_IntroActivity startIntro() {
        // Starts the intro directly, with no welcome screen in front of it.
        RBSH_IntroActivity intro = (RBSH_IntroActivity) AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), RBSH_IntroActivity.class));
        AppRunner.settle(500);
        return intro;
    }

    @Test
    public void tapsWalkTheFourPagesWithTheirAdsAndTheLastPageOrBackOpensMain() {
        prefs.setIsLanguage(true);
        // With the language already chosen, the launch flow stops at the intro.
        RBSH_IntroActivity intro = (RBSH_IntroActivity) runApp();
        assertEquals(4, intro.binding.pager.getAdapter().getCount());
        assertEquals(4, intro.binding.indicator.getPager().getCount());
        for (int position = 0; position < 4; position++) {
            View page = tapToPage(intro, position);
            assertEquals(position, intro.binding.pager.getCurrentItem());
            assertEquals(position, intro.binding.indicator.getPager().getCurrentItem());
            assertEquals(View.VISIBLE, intro.binding.indicator.getVisibility());
            assertTrue("page " + position, showsAd(page, AD_VIEWS[position]));
        }
        // Reaching the last page does not start anything yet.
        assertNull(nextStarted());
        // Tapping the last page opens main, finishes the intro and records it as seen.
        page(intro, 3).findViewById(R.id.page_click_root).performClick();
        assertEquals(RBSH_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(prefs.getIsIntroScreen());

        prefs.setIsIntroScreen(false);
        // Cleared again so that a fresh intro can check the back path, which also records the
        // intro as seen.
        intro = startIntro();
        intro.onBackPressed();
        assertEquals(RBSH_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(prefs.getIsIntroScreen());
    }

    @Test
    public void theFullScreenAdPageHidesTheDotsUntilSkippedAndFailedAdsHideTheirContainers() {
        prefs.setIsLanguage(true);
        // Runs the launch flow once to the intro and closes it; the intro started next reads the
        // full-screen ad option set below.
        runApp().finish();
        prefs.setIsFirebaseIntroScreenFullNativeAds(true);
        RBSH_IntroActivity intro = startIntro();
        View page = tapToPage(intro, 2);
        assertTrue(showsAd(page, R.id.page_three_full_ad_view));
        assertEquals(View.GONE, page.findViewById(R.id.page_three_ad_view).getVisibility());
        assertEquals(View.GONE, intro.binding.indicator.getVisibility());
        assertTrue(page.findViewById(R.id.skip_button).isShown());
        page.findViewById(R.id.skip_button).performClick();
        // Skip moves from page three to page four (index 3) and brings the dots back.
        assertEquals(3, intro.binding.pager.getCurrentItem());
        assertEquals(View.VISIBLE, intro.binding.indicator.getVisibility());

        // Every page's ad is switched off or given a setting with no unit, so each container must
        // hide and the dots stay visible even on page three.
        prefs.setIsIntroNativeAdsOne(false);
        prefs.setNativeAdsTwo(NO_UNIT);
        prefs.setNativeAdsThree(NO_UNIT);
        prefs.setNativeAdsFour(NO_UNIT);
        intro = startIntro();
        for (int position = 0; position < 4; position++) {
            int adView = position == 2 ? R.id.page_three_full_ad_view : AD_VIEWS[position];
            assertEquals(View.GONE, tapToPage(intro, position).findViewById(adView).getVisibility());
            assertEquals(View.VISIBLE, intro.binding.indicator.getVisibility());
        }
    }
}
