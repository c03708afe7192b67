package res;

import com.apps.roblox.shirts.R;

/** Drawable ids that the screens set. */
public final class Drawables {
    public static final int likedIcon = R.drawable.ic_liked;
    public static final int unlikedIcon = R.drawable.ic_unliked;
}
