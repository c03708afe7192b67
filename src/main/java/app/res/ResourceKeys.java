/*
 * Re-exports four string resource ids: a title and message pair for the reward case and a pair for
 * the default case.
 */
package app.res;

import com.apps.roblox.shirts.R;

/** String ids that the app.* classes read. */
public final class ResourceKeys {
    public static final int TITLE_WITH_REWARD = R.string.title_with_reward;
    public static final int MESSAGE_WITH_REWARD = R.string.message_with_reward;
    public static final int TITLE_DEFAULT = R.string.title_default;
    public static final int MESSAGE_DEFAULT = R.string.message_default;
}
