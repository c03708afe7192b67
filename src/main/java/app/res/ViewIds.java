/*
 * Re-exports view resource ids under app-side names; the four AD_ entries name ad_icon,
 * ad_headline, ad_body and ad_call_to_action, the ids the native-ad manager binds.
 */
package app.res;

import com.apps.roblox.shirts.R;

/** View ids that the app.* classes look up. */
public final class ViewIds {
    public static final int ACCEPT_BUTTON = R.id.accept_button;
    public static final int CANCEL_BUTTON = R.id.cancel_button;
    public static final int slider_image = R.id.slider_image;
    public static final int AD_ICON = R.id.ad_icon;
    public static final int AD_HEADLINE = R.id.ad_headline;
    public static final int AD_BODY = R.id.ad_body;
    public static final int AD_CALL_TO_ACTION = R.id.ad_call_to_action;
}
