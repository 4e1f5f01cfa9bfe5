/*
 * Static helpers for a screen's attachBaseContext. getLanguage reads the saved language code, with
 * "en" as the default, and wrapContext returns a context whose configuration carries that locale.
 */
package com.base;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import com.manager.PrefKeys;

import java.util.Locale;

/**
 * Parent of the app's screens: reads the saved app language and wraps a context in it, so each
 * screen's resources follow the language chosen on the language screen.
 */
public class BaseActivity extends AppCompatActivity {

    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE).getString("appLang", "en");
    }

    public static Context wrapContext(Context context, String language) {
        Locale locale = new Locale(language);
        // Also sets the process-wide default locale, so formatting done outside this context
        // follows the chosen language too.
        Locale.setDefault(locale);
        // Copies the configuration, so the passed context's own configuration is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
