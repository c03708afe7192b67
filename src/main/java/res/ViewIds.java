/*
 * Gives the R.id values of the app's layouts names in one place, for the screens' view lookups.
 * Each field holds one R.id value, and several fields can share a value, so two names here do not
 * mean two views.
 */
package res;

import com.apps.roblox.shirts.R;

/** View ids that the screens look up. */
public final class ViewIds {
    public static final int CLOSE_BUTTON = R.id.close_button;
    public static final int DONE_BUTTON = R.id.done_button;
    public static final int PAGE_CLICK_ROOT = R.id.page_click_root;
    public static final int PAGE_ONE_AD_VIEW = R.id.page_one_ad_view;
    public static final int PAGE_TWO_AD_VIEW = R.id.page_two_ad_view;
    public static final int PAGE_THREE_AD_VIEW = R.id.page_three_ad_view;
    public static final int PAGE_THREE_FULL_AD_VIEW = R.id.page_three_full_ad_view;
    public static final int PAGE_FOUR_AD_VIEW = R.id.page_four_ad_view;
    public static final int PERCENT_TEXT = R.id.percent_text;
    public static final int PROGRESS_BAR = R.id.progress_bar;
    public static final int PROGRESS_LAYOUT = R.id.progress_layout;
    public static final int ROOT_VIEW = R.id.root_view;
    public static final int SKIP_BUTTON = R.id.skip_button;
    public static final int TITLE_TEXT = R.id.title_text;
    /**
     * These four name the parts of a native ad layout; ViewAdsTest reads the loaded ad's body text
     * back from the ad_body view after showNativeAd.
     */
    public static final int bodyView = R.id.ad_body;
    public static final int callToActionView = R.id.ad_call_to_action;
    public static final int headlineView = R.id.ad_headline;
    public static final int iconView = R.id.ad_icon;
    /**
     * Despite the Button suffix, these fields hold the row ids, so findViewById with them returns
     * the row views.
     */
    public static final int languageButton = R.id.language_row;
    public static final int infoButton = R.id.info_row;
    public static final int shareButton = R.id.share_row;
    public static final int rateButton = R.id.rate_row;
    public static final int privacyButton = R.id.privacy_row;
    public static final int termsButton = R.id.terms_row;
    public static final int feedbackButton = R.id.feedback_row;
    /**
     * rootLayout, rootView and ROOT_VIEW all hold R.id.root_view and find the same view.
     */
    public static final int rootLayout = R.id.root_view;
    public static final int rootView = R.id.root_view;
}
