package app.res;

import com.apps.roblox.shirts.R;

/** Theme ids of the bottom sheets. */
public final class Themes {
    public static final int DIALOG = R.style.BottomSheetDialogTheme;
}
