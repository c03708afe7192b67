/*
 * Tests the managers that put ads into views: BannerAdManager fills an ads frame behind a shimmer
 * frame, NativePreloader hands a loaded NativeAd to its callback, and RewardedAdManager swaps a
 * loading layout in a container for a native ad layout. CODE and idle come from FullScreenAdsTest,
 * so the same paused-looper timing holds.
 */
package app.ads2;

import static app.ads2.FullScreenAdsTest.CODE;
import static app.ads2.FullScreenAdsTest.idle;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.apps.roblox.shirts.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewAdsTest {
    private final List<String> log = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Passes banner_shimmer as the placeholder layout; closed and opened events are not logged.
     */
    private void loadBanner(BannerAdManager manager, String code, FrameLayout shimmer, FrameLayout ads) {
        manager.loadBanner(activity, code, shimmer, ads, R.layout.banner_shimmer, new BannerAdManager.BannerCallback() {
            public void onAdLoaded(String m) { log.add("loaded:" + m); }
            public void onAdFailedToShow(String e) { log.add("failed:" + e); }
            public void onAdClosed() { }
            public void onAdOpened() { }
        });
    }

    /**
     * Logs messages without a prefix, so the assertions compare bare text; only a success adds the
     * ad to the list.
     */
    private void preload(String code, List<NativeAd> ads) {
        new NativePreloader().preloadAd(activity, code, new NativePreloader.LoadCallback() {
            public void onSuccess(NativeAd ad, String m) { ads.add(ad); log.add(m); }
            public void onFailure(String e) { log.add(e); }
        });
    }

    @Test
    public void bannerLoadsIntoTheAdsFrameAndHidesTheShimmerEitherWay() {
        FrameLayout shimmer = new FrameLayout(activity), ads = new FrameLayout(activity);
        FrameLayout shimmer2 = new FrameLayout(activity), ads2 = new FrameLayout(activity);
        loadBanner(new BannerAdManager(), CODE, shimmer, ads);
        // The shimmer runs at once, before any idle, inside the shimmer frame.
        assertTrue(((ShimmerFrameLayout) shimmer.findViewById(R.id.shimmer_container)).isShimmerStarted());
        loadBanner(new BannerAdManager(), "google##true@google##true", shimmer2, ads2);
        idle(0);
        // Success and failure both hide the shimmer; only the success puts an AdView for CODE's
        // primary unit1 into the ads frame.
        assertEquals(View.GONE, shimmer.getVisibility());
        assertEquals("unit1", ((AdView) ads.getChildAt(0)).getAdUnitId());
        assertEquals(View.GONE, shimmer2.getVisibility());
        assertEquals(2, log.size());
        assertEquals("loaded:Primary banner ad has loaded.", log.get(0));
        assertTrue(log.get(1).startsWith("failed:"));
    }

    @Test
    public void bannerPastANetworksFailureLimitLoadsItsFallbackOnlyWhenEnabled() {
        BannerAdManager googleFirst = new BannerAdManager(), facebookFirst = new BannerAdManager();
        FrameLayout shimmer = new FrameLayout(activity), ads = new FrameLayout(activity);
        // Six rounds of failed loads on each manager, one google-first and one facebook-first,
        // with the fallback disabled; the log is then cleared so only the loads after it are
        // checked.
        for (int i = 0; i < 6; i++) {
            loadBanner(googleFirst, "google##true@facebook#fb#false", shimmer, ads);
            loadBanner(facebookFirst, "facebook##true@google#g#false", shimmer, ads);
        }
        idle(0);
        log.clear();
        // Past those failures each manager falls to its fallback: refused while its status is
        // false, loaded once it is true.
        loadBanner(googleFirst, "google##true@facebook#fb#false", shimmer, ads);
        loadBanner(facebookFirst, "facebook##true@google#g#false", shimmer, ads);
        loadBanner(googleFirst, "google##true@facebook#fb#true", shimmer, ads);
        loadBanner(facebookFirst, "facebook##true@google#g#true", shimmer, ads);
        idle(0);
        assertEquals(List.of("failed:Secondary banner ad status is false.", "failed:Secondary banner ad status is false.",
                "loaded:Secondary banner ad has loaded.", "loaded:Secondary banner ad has loaded."), log);
    }

    @Test
    public void bannerAndPreloaderRefuseACodeWithAShortPart() {
        // A trailing '@' leaves an empty part and unit2 lacks its status; both are refused
        // synchronously, each with its own message.
        loadBanner(new BannerAdManager(), "google#unit1#true@", new FrameLayout(activity), new FrameLayout(activity));
        preload("google#unit1#true@google#unit2", new ArrayList<>());
        assertEquals(List.of("failed:The banner ad code is invalid.", "Native preload ad code is invalid."), log);
    }

    @Test
    public void preloaderHandsOverTheLoadedNativeAd() {
        List<NativeAd> ads = new ArrayList<>();
        preload(CODE, ads);
        // The primary unit loads and the NativeAd itself reaches onSuccess.
        idle(0);
        assertEquals(List.of("Primary native preload ad has loaded."), log);
        assertNotNull(ads.get(0));
    }

    @Test
    public void nativeManagerShowsLoadingThenTheLoadedAdOrFails() {
        RewardedAdManager manager = new RewardedAdManager();
        FrameLayout container = new FrameLayout(activity), broken = new FrameLayout(activity);
        RewardedAdManager.LoadCallback load = new RewardedAdManager.LoadCallback() {
            public void onAdLoaded(String m) { log.add("loaded"); }
            public void onAdFailed(String e) { log.add("failed"); }
        };
        RewardedAdManager.ShowCallback show = new RewardedAdManager.ShowCallback() {
            public void onAdShowed(String m) { log.add("shown"); }
            public void onAdFailedToShow(String e) { log.add("notShown"); }
        };
        manager.loadNativeAd(activity, CODE, container, R.layout.native_ad_loading, load);
        // Both units are empty, so nothing loads for broken.
        manager.loadNativeAd(activity, "google##true@google##true", broken, R.layout.native_ad_loading, load);
        // Before any idle, container's first child is a ShimmerFrameLayout.
        assertTrue(container.getChildAt(0) instanceof ShimmerFrameLayout);
        idle(0);
        // Each container is answered by its own load: container shows its ad, broken reports
        // notShown.
        for (FrameLayout c : List.of(container, broken)) manager.showNativeAd(activity, c, R.layout.native_ad_large, R.layout.native_ad_small, show);
        assertEquals(List.of("loaded", "failed", "shown", "notShown"), log);
        // A single child means the ad layout replaced the loading view; the loaded ad's body text
        // lands in the ad_body view.
        assertEquals(1, container.getChildCount());
        assertEquals("An ad would be shown here.", ((TextView) container.getChildAt(0).findViewById(R.id.ad_body)).getText().toString());
    }
}
