/*
 * Starts other apps through implicit intents: a share chooser for a text message and a viewer for
 * a URL.
 */
package helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Shares the app and opens links in other apps. */
public final class ShareHelper {

    public void shareApp(Activity activity, String title, String message, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The shared text is the message, a newline, then the url.
        intent.putExtra(Intent.EXTRA_TEXT, message + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public void openLink(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
