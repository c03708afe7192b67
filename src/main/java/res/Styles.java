package res;

import com.apps.roblox.shirts.R;

/** Style ids that the dialogs apply. */
public final class Styles {
    public static final int DIALOG_ANIMATION = R.style.DialogAnimation;
}
