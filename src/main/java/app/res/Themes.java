package app.res;

import com.apps.roblox.shirts.R;

public final class Themes {
    public static final int DIALOG = R.style.BottomSheetDialogTheme;
}
