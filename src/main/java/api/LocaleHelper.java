package api;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Applies a stored language tag to a context. */
public final class LocaleHelper {

    /**
     * Makes the language tag the default locale and the given context's configuration locale, and
     * returns a context whose configuration uses it.
     */
    public static Context applyLanguage(Context context, String languageTag) {
        Locale locale = Locale.forLanguageTag(languageTag);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}
