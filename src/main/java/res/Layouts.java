/*
 * Maps names used by the screens to layout resource ids, so callers use these constants rather
 * than R.layout directly. Several names share one id: four point at native_ad_large, three at
 * native_ad_loading and two at native_ad_small.
 */
package res;

import com.apps.roblox.shirts.R;

/** Layout ids that the screens inflate. */
public final class Layouts {
    public static final int AD_LAYOUT = R.layout.native_ad_large;
    public static final int AD_LAYOUT_FALLBACK = R.layout.native_ad_small;
    public static final int AD_LAYOUT_PRIMARY = R.layout.native_ad_large;
    public static final int AD_STYLE = R.layout.native_ad_small;
    public static final int DOWNLOAD_DIALOG = R.layout.dialog_download;
    public static final int FULL_AD_LAYOUT = R.layout.native_ad_loading;
    public static final int FULL_AD_STYLE = R.layout.native_ad_large;
    public static final int NATIVE_AD_LAYOUT = R.layout.native_ad_loading;
    /**
     * The four intro page layouts, one constant per page.
     */
    public static final int PAGE_ONE_LAYOUT = R.layout.intro_page_one;
    public static final int PAGE_TWO_LAYOUT = R.layout.intro_page_two;
    public static final int PAGE_THREE_LAYOUT = R.layout.intro_page_three;
    public static final int PAGE_FOUR_LAYOUT = R.layout.intro_page_four;
    public static final int bannerLayout = R.layout.banner_shimmer;
    public static final int nativeAdLayout = R.layout.native_ad_large;
    public static final int shimmerLayout = R.layout.native_ad_loading;
}
