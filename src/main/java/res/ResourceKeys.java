/*
 * Maps names used by the screens to string resource ids. Each constant is an int id, not text; the
 * text comes from resolving the id against a Context's resources, which also picks the string for
 * the device's locale.
 */
package res;

import com.apps.roblox.shirts.R;

/** String ids that the screens read. */
public final class ResourceKeys {
    /**
     * Ids of the strings named as the privacy and terms urls, read from resources at run time.
     */
    public static final int PRIVACY = R.string.privacy_url;
    public static final int TERMS = R.string.terms_url;
    public static final int DONE = R.string.done;
    public static final int DOWNLOAD = R.string.download;
    public static final int DOWNLOADED = R.string.downloaded;
    /**
     * The download strings, one per state: idle, in progress, done, failed and succeeded.
     */
    public static final int DOWNLOADING = R.string.downloading;
    public static final int DOWNLOAD_FAILED = R.string.download_failed;
    public static final int DOWNLOAD_SUCCESS = R.string.download_success;
    public static final int FOLDER_NAME = R.string.folder_name;
    public static final int INFO_TITLE = R.string.info_title;
    public static final int TITLE = R.string.download_title;
    public static final int appVersionLabel = R.string.app_version_label;
    public static final int exitConfirm = R.string.exit_confirm;
    public static final int exitMessage = R.string.exit_message;
    public static final int exitTitle = R.string.exit_title;
    public static final int screenTitle = R.string.screen_title;
    public static final int settingsTitle = R.string.settings_title;
    public static final int shareMessage = R.string.share_message;
    public static final int shareTitle = R.string.share_title;
}
