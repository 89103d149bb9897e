package locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;
import java.util.WeakHashMap;

/**
 * Gives the app English when the FlagProvider asks for it, else the system language. Each open
 * screen remembers the language it was built in and is rebuilt on resume if that has changed.
 */
public final class AppLocale {
    private static FlagProvider flagProvider;
    private static final WeakHashMap<Activity, Locale> activities = new WeakHashMap<>();

    public static void setFlagProvider(FlagProvider provider) {
        flagProvider = provider;
    }

    static Locale getLocale() {
        if (flagProvider != null && flagProvider.isUseEnglish()) {
            return Locale.ENGLISH;
        }
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    private static void update(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        if (!getLocale().equals(configuration.getLocales().get(0))) {
            configuration.setLocale(getLocale());
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public static Context wrapContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale());
        return context.createConfigurationContext(configuration);
    }

    public static void onActivityCreated(Activity activity) {
        activities.put(activity, getLocale());
    }

    public static void onActivityResumed(Activity activity) {
        Locale locale = activities.get(activity);
        if (locale != null && !locale.equals(getLocale())) {
            activity.recreate();
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /** A system change resets the resources' language; it is set again here. */
    public static void onActivityConfigurationChanged(Activity activity, Configuration configuration) {
        update(activity.getResources());
    }

    public static void onApplicationConfigurationChanged(Context application, Configuration configuration) {
        update(application.getResources());
    }

    /** After the flag changed: the app and this screen take the language now, the others on resume. */
    public static void applyLocale(Activity activity) {
        update(activity.getApplicationContext().getResources());
        onActivityResumed(activity);
    }
}
