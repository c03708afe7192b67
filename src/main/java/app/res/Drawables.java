/*
 * Maps app-side drawable names to generated resource ids; the two favorite names point at the
 * liked and unliked drawables.
 */
package app.res;

import com.apps.roblox.shirts.R;

/** Drawable ids that the app.* classes set. */
public final class Drawables {
    public static final int bg_language_selected = R.drawable.bg_language_selected;
    public static final int bg_language_unselected = R.drawable.bg_language_unselected;
    public static final int ic_favorite_selected = R.drawable.ic_liked;
    public static final int ic_favorite_unselected = R.drawable.ic_unliked;
}
