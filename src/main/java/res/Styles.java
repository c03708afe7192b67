package res;

import com.apps.roblox.shirts.R;

public final class Styles {
    public static final int DIALOG_ANIMATION = R.style.DialogAnimation;
}
