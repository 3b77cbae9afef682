/*
 * Builds contexts whose resources use a locale picked from the stored "lang" preference, reports
 * the current app language, and restarts the app. wrap maps the preference to a Locale and passes
 * it to getLanContext, which sets it on the application resources' configuration and creates a
 * configuration context from that. restartAPP pairs with killSelfService, handing it the package
 * name and delay before ending its own process.
 */
package com.zalbezo.gp.lang;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.zalbezo.gp.lang.service.killSelfService;
import com.zalbezo.gp.utils.SpUtils;

import java.util.Locale;

public class LanContextWrapper extends ContextWrapper {

    public LanContextWrapper(Context base) {
        super(base);
    }

    /**
     * Both branches set the locale and create the configuration context; on N and later the locale
     * also becomes the process default LocaleList and the configuration's locale list.
     */
    private static Context getLanContext(Context context, Locale locale) {
        Context ctx;
        Resources res = context.getApplicationContext().getResources();
        Configuration configuration = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            ctx = context.createConfigurationContext(configuration);
        } else {
            configuration.setLocale(locale);
            ctx = context.createConfigurationContext(configuration);
        }
        return ctx;
    }

    public static ContextWrapper wrap(Context context) {
        Locale lan;
        String lang = SpUtils.INSTANCE.getSpValue(context, "lang", "def");
        // Only "en-US" and "es-MX" are named; "def" follows the system language and any other
        // value falls back to English.
        switch (lang) {
            case "def":
                String syslang = Locale.getDefault().getLanguage();
                // Substring match on the system language: "en" gives English, "es" gives es_ES,
                // anything else such as "fr" gives English.
                if (syslang.contains("en")) {
                    lan = Locale.ENGLISH;
                } else if (syslang.contains("es")) {
                    lan = new Locale("es", "ES");
                } else {
                    lan = Locale.ENGLISH;
                }
                break;
            case "en-US":
                lan = Locale.ENGLISH;
                break;
            // The stored Mexican tag still resolves to the es_ES locale.
            case "es-MX":
                lan = new Locale("es", "ES");
                break;
            default:
                lan = Locale.ENGLISH;
                break;
        }
        return new ContextWrapper(getLanContext(context, lan));
    }

    /**
     * Returns the language code of the app's first locale, e.g. "es" for es_ES.
     */
    public static String getLanguageCode(Context context) {
        String c;
        Resources res = context.getApplicationContext().getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            c = res.getConfiguration().getLocales().get(0).getLanguage();
        } else {
            c = res.getConfiguration().locale.getLanguage();
        }
        return c;
    }

    /**
     * On N and later this yields lowercase country, a hyphen, then language: es_ES gives "es-es",
     * and Locale.ENGLISH, which has no country, gives "-en"; before N only the language is
     * returned.
     */
    public static String getLanguage(Context context) {
        String c;
        Resources res = context.getApplicationContext().getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            c = res.getConfiguration().getLocales().get(0).getCountry().toLowerCase() + "-"
                    + res.getConfiguration().getLocales().get(0).getLanguage();
        } else {
            c = res.getConfiguration().locale.getLanguage();
        }
        return c;
    }

    public static void restartAPP(Context context, long delayed) {
        Intent restartIntent = new Intent(context, killSelfService.class);
        restartIntent.putExtra("PackageName", context.getPackageName());
        restartIntent.putExtra("Delayed", delayed);
        // The service must be started before the process is killed, since no code here runs after
        // killProcess.
        context.startService(restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
