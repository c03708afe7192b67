package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import api.LocaleHelper;
import app.prefs.PrefsStore;

/** Base of the app's screens: applies the stored app language to the screen's context. */
public class BaseActivity extends AppCompatActivity {
    protected String currentLanguage;

    @Override
    protected void attachBaseContext(Context newBase) {
        currentLanguage = new PrefsStore(newBase).getAppLanguageCode();
        super.attachBaseContext(LocaleHelper.applyLanguage(newBase, currentLanguage));
    }
}
