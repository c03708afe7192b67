/*
 * Names the R.string ids the screens read for choosing a language, the error dialog, loading and
 * purchases; each field holds one R.string value and no two share one.
 */
package resources;

import com.apps.roblox.shirts.R;

/** String ids that the screens read. */
public final class ResourceKeys {
    public static final int changeLanguageTitle = R.string.change_language_title;
    public static final int selectLanguageTitle = R.string.select_language_title;
    public static final int languageChangedMessage = R.string.language_changed_message;
    public static final int selectLanguageMessage = R.string.select_language_message;
    public static final int errorDialogTitle = R.string.error_dialog_title;
    public static final int errorDialogMessage = R.string.error_dialog_message;
    public static final int errorDialogButton = R.string.error_dialog_button;
    public static final int loadingComplete = R.string.loading_complete;
    /**
     * The last four belong together around subscriptions and purchases, with a message for
     * selecting one, finding none, success and error.
     */
    public static final int selectSubscriptionMessage = R.string.select_subscription;
    public static final int noPurchasesFoundMessage = R.string.no_purchases_found;
    public static final int purchaseSuccessMessage = R.string.purchase_success;
    public static final int purchaseErrorMessage = R.string.purchase_error;
}
