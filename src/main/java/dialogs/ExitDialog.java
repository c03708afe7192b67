package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import helpers.ShareHelper;

/** Plain alert dialogs; back or an outside tap closes only a non-forced update dialog. */
public final class ExitDialog {

    public void showDialog(Activity activity, String title, String message, String button, Runnable onButton) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, (dialog, which) -> onButton.run())
                .show();
    }

    /**
     * The button opens the update url and leaves the dialog up, so a forced update still blocks
     * the app after the user returns.
     */
    public void showUpdateDialog(Activity activity, boolean forced, String title, String description, String button, String url) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setCancelable(!forced)
                .setPositiveButton(button, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> new ShareHelper().openLink(activity, url));
    }
}
