package resources;

import com.apps.roblox.shirts.R;

/** Colour ids of the status bars. */
public final class Colors {
    public static final int statusBar = R.color.statusBar;
    public static final int statusBarBackground = R.color.statusBar;
}
