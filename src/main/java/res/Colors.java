package res;

import com.apps.roblox.shirts.R;

/** Colour ids that the screens set. */
public final class Colors {
    public static final int STATUS_BAR = R.color.statusBar;
    public static final int primaryColor = R.color.primaryColor;
    public static final int statusBar = R.color.statusBar;
}
