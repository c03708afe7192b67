package app.res;

import com.apps.roblox.shirts.R;

public final class ViewIds {
    public static final int ACCEPT_BUTTON = R.id.accept_button;
    public static final int CANCEL_BUTTON = R.id.cancel_button;
    public static final int slider_image = R.id.slider_image;
}
