/*
 * Names the R.layout ids that activities, dialogs, sheets, list items, list frames and ad views
 * inflate; each field holds one R.layout value.
 */
package resources;

import com.apps.roblox.shirts.R;

/** Layout ids that the bindings inflate. */
public final class Layouts {
    public static final int recyclerFrame = R.layout.recycler_frame;
    public static final int textGrid = R.layout.text_grid;
    public static final int imageCard = R.layout.image_card;
    public static final int pagerIndicator = R.layout.pager_indicator;
    public static final int searchList = R.layout.search_list;
    public static final int loopingPager = R.layout.looping_pager;
    public static final int welcome = R.layout.activity_welcome;
    public static final int splash = R.layout.activity_splash;
    public static final int setting = R.layout.activity_setting;
    public static final int categoryViewData = R.layout.activity_category_view_data;
    public static final int download = R.layout.activity_download;
    /**
     * exitDialog and exitSheet are separate layouts, dialog_exit and sheet_exit.
     */
    public static final int exitDialog = R.layout.dialog_exit;
    public static final int exitSheet = R.layout.sheet_exit;
    public static final int languageItem = R.layout.item_language;
    public static final int skinItem = R.layout.item_skin;
    public static final int loadingDialogLayout = R.layout.dialog_loading;
    /**
     * The native ad layouts have two names each: nativeAdLayout and splashNativeLoading hold
     * native_ad_loading, adLayout and splashNativeAd hold native_ad_large, adMediaLayout and
     * splashNativeAdSmall hold native_ad_small. Pointing one name at another layout leaves its
     * partner on the old one.
     */
    public static final int nativeAdLayout = R.layout.native_ad_loading;
    public static final int adLayout = R.layout.native_ad_large;
    public static final int adMediaLayout = R.layout.native_ad_small;
    public static final int splashNativeLoading = R.layout.native_ad_loading;
    public static final int splashNativeAd = R.layout.native_ad_large;
    public static final int splashNativeAdSmall = R.layout.native_ad_small;
}
