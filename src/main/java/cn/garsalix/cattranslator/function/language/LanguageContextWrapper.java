package cn.garsalix.cattranslator.function.language;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;

import java.util.Locale;

/**
 * Puts the user's language (V4PublicBeanManager) into a context's resources.
 */
public class LanguageContextWrapper extends ContextWrapper {

    public LanguageContextWrapper(Context base) {
        super(base);
    }

    /**
     * A context whose resources use the given locale.
     */
    public static ContextWrapper wrap(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new LanguageContextWrapper(context.createConfigurationContext(configuration));
    }

    /**
     * Sets the application's resources to the user's language.
     */
    public static void applyLanguage(Context context) {
        updateRes(context.getApplicationContext());
    }

    /**
     * Sets the context's resources to the user's language.
     */
    public static void updateRes(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(getUserLocale());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static Locale getUserLocale() {
        return "zh".equals(V4PublicBeanManager.getInstance().getUserLanguage())
                ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
    }
}
