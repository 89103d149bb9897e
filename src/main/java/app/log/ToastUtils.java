/*
 * Toast and context helpers. Text toasts go through showToast, which calls showToastNow directly
 * on the main thread or posts it there from any other thread; showToastNow cancels the toast held
 * in currentToast first, so at most one toast from that path stays visible. Each toast built here
 * has its internal handler wrapped by hookToastHandler, so exceptions during its dispatch are
 * dropped. The remaining methods read locale and layout direction, resolve colours and copy
 * intents.
 */
package app.log;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build.VERSION;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;

import audio.editor.ringtonecutter.ringtonemaker.R;

import java.lang.reflect.Field;
import java.util.Locale;

public final class ToastUtils {
    public static Toast currentToast;

    /**
     * Uses the direction derived from the configuration locale, falling back to the
     * configuration's own direction when the locale is null; true only when that value is 1 and
     * the application declares RTL support.
     */
    public static boolean isRtl(Context context) {
        int flags;
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = configuration.locale;

        if (locale != null) {
            flags = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
        } else {
            flags = configuration.getLayoutDirection();
        }

        return flags == 1
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
    }

    /**
     * Copies action, data with type, extras and only the read and write URI grant flags into a new
     * intent; every other flag is dropped, and a null intent yields an empty one.
     */
    public static Intent copyIntent(Intent intent) {
        Intent copied = new Intent();
        if (intent != null) {
            copied.setAction(intent.getAction());
            copied.setDataAndType(intent.getData(), intent.getType());
            copied.putExtras(intent);
            int flags = intent.getFlags();
            if ((flags & Intent.FLAG_GRANT_READ_URI_PERMISSION) == Intent.FLAG_GRANT_READ_URI_PERMISSION) {
                copied.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if ((flags & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == Intent.FLAG_GRANT_WRITE_URI_PERMISSION) {
                copied.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        return copied;
    }

    public static int getColor2(Context context, int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    public static boolean isChineseLocale(Application application) {
        Locale locale = application.getResources().getConfiguration().locale;
        if (locale != null) {
            String language = locale.getLanguage();
            return language != null && language.startsWith("zh");
        }
        return false;
    }

    /**
     * From SDK 25 on, reflection swaps the toast's internal handler for a SafeHandler around it;
     * any failure is ignored and leaves the toast unchanged, and older versions are not touched.
     */
    public static void hookToastHandler(Toast toast) {
        if (VERSION.SDK_INT >= 25) {
            try {
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Field handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                Object tn = tnField.get(toast);
                Handler handler = (Handler) handlerField.get(tn);
                handlerField.set(tn, new SafeHandler(handler));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passes 500 as the duration, where the other helpers pass Toast constants.
     */
    public static void showMediumToast(Context context, int resId) {
        showToast(context, 500, context.getResources().getString(resId));
    }

    /**
     * Shows a long toast now and shows the same toast again 3000 ms later through the main-thread
     * executor.
     */
    public static void showGiftFeedbackToast(Context context) {
        Toast toast = Toast.makeText(context, context.getString(R.string.gift_feedback_tip), Toast.LENGTH_LONG);
        hookToastHandler(toast);
        toast.show();
        UiThreadExecutor.getInstance().postDelayed(new ShowToastRunnable(toast), 3000);
    }

    public static void showLongToast(Context context, int resId) {
        showToast(context, Toast.LENGTH_LONG, context.getResources().getString(resId));
    }

    public static void showShortToast(Context context, int resId) {
        showToast(context, Toast.LENGTH_SHORT, context.getResources().getString(resId));
    }

    public static void showToast(Context context, int duration, String str) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToastNow(context, duration, str);
        } else {
            UiThreadExecutor.getInstance().post(new ShowToastTextRunnable(context, duration, str));
        }
    }

    @SuppressLint("ShowToast")
    static void showToastNow(Context context, int duration, CharSequence text) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        // Built on the application context with empty text and hooked before the real duration and
        // text are set, so the static field never holds the caller's context.
        currentToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        hookToastHandler(currentToast);
        currentToast.setDuration(duration);
        currentToast.setText(text);
        currentToast.show();
    }
}
