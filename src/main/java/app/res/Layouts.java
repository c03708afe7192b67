/*
 * Re-exports layout resource ids under app-side names; NATIVE_AD_LAYOUT points at the loading
 * placeholder, not an ad view.
 */
package app.res;

import com.apps.roblox.shirts.R;

/** Layout ids that the app.* classes inflate. */
public final class Layouts {
    public static final int NATIVE_AD_LAYOUT = R.layout.native_ad_loading;
    public static final int AD_LAYOUT_LARGE = R.layout.native_ad_large;
    public static final int AD_LAYOUT_SMALL = R.layout.native_ad_small;
    public static final int item_image_slider = R.layout.item_image_slider;
}
