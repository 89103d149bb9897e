/*
 * Base for the app's dialogs. It keeps a static registry from config key to live dialog, builds
 * the window content from a subclass's createContentView, and applies the config's size, dim and
 * background on each show. The constructor registers the dialog before building its content.
 * dismiss removes the entry again, while the static dismiss helpers remove entries first and then
 * dismiss. The content sits in a ConfigurationFrameLayout whose callback reaches onConfigChanged,
 * which re-fits dialogs using the -10 width sentinel.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.lb.library.configuration.ConfigurationFrameLayout;

import configuration.ConfigurationListener;

import app.log.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class BaseDialog extends Dialog implements ConfigurationListener {

    /**
     * Keys come from DialogConfig.buildKey and begin with the context's toString().
     * dismissInActivity finds a given activity's dialogs by that prefix.
     */
    protected static final HashMap<String, BaseDialog> dialogs = new HashMap<>();
    private DialogConfig config;
    /**
     * The key is kept so dismiss removes exactly the entry this constructor registered.
     */
    private String key;

    public BaseDialog(Context context, DialogConfig dialogConfig) {
        super(context, R.style.CommonDialog);
        config = dialogConfig;
        key = dialogConfig.buildKey(context);
        // buildKey caches its result, so this returns the same string as the line above. put
        // replaces an earlier dialog under the same key without dismissing it.
        dialogs.put(config.buildKey(context), this);
        ScreenUtils.getScreenWidth(context);
        // 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // platform throws.
        getWindow().requestFeature(1);

        ConfigurationFrameLayout configurationFrameLayout = new ConfigurationFrameLayout(context);
        View view = configurationFrameLayout;
        configurationFrameLayout.setConfigurationListener(this);
        // createContentView runs during construction, before any subclass fields are initialised.
        // The content fills the width and takes the height from config.height.
        configurationFrameLayout.addView(createContentView(context, config), new FrameLayout.LayoutParams(-1, config.height));
        setContentView(configurationFrameLayout);

        // Turn off fitsSystemWindows on the content view and every parent above it
        do {
            view.setFitsSystemWindows(false);
            ViewParent parent = view.getParent();
            // The climb stops at the first parent that is not a View, which includes a null parent
            // at the top of the tree.
            view = parent instanceof View ? (View) parent : null;
        } while (view != null);
        setCancelable(config.cancelable);
        setCanceledOnTouchOutside(config.canceledOnTouchOutside);
    }

    /**
     * Removes the map entry before dismissing, so the remove call inside dismiss finds nothing.
     * Exceptions are printed, not thrown.
     */
    public static void dismissByConfig(BaseActivity baseActivity, AlertDialogConfig alertDialogConfig) {
        String dialogKey = alertDialogConfig.buildKey(baseActivity);
        HashMap<String, BaseDialog> map = dialogs;
        if (!map.isEmpty()) {
            BaseDialog baseDialog = map.remove(dialogKey);
            if (baseDialog != null) {
                try {
                    baseDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void show() {
        super.show();
        // Without a window or config, only the platform show runs. Otherwise the config's size and
        // dim settings are written after the window is shown.
        if (getWindow() != null && config != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            if (attributes != null) {
                int i2 = config.width;
                // -10 stands for 90% of the screen width
                if (i2 == -10) {
                    i2 = ScreenUtils.getAdaptedSize(getContext(), 0.9f);
                }
                attributes.width = i2;
                attributes.height = config.height;
                // 17 is Gravity.CENTER, and flag 2 is FLAG_DIM_BEHIND, which makes dimAmount (0.35
                // from createDefault) take effect.
                attributes.gravity = 17;
                attributes.flags |= 2;
                attributes.dimAmount = config.dimAmount;

                getWindow().setAttributes(attributes);
                if (config.background != null) {
                    getWindow().setBackgroundDrawable(config.background);
                } else {
                    getWindow().setBackgroundDrawableResource(android.R.color.white);
                }
            }
        }
    }

    public static void dismissAll() {
        HashMap<String, BaseDialog> map = dialogs;
        if (map.isEmpty()) {
            return;
        }
        // Works on a copy and clears the shared map first, because each dismiss() removes its own
        // key from the shared map and must not change the collection being iterated.
        HashMap<String, BaseDialog> hashMap = new HashMap<>(map);
        map.clear();
        for (BaseDialog baseDialog : hashMap.values()) {
            try {
                baseDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dismissInActivity(Activity activity) {
        HashMap<String, BaseDialog> map = dialogs;
        if (map.isEmpty()) {
            return;
        }
        String obj = activity.toString();
        Iterator<String> it = map.keySet().iterator();
        ArrayList<BaseDialog> arrayList = new ArrayList<>();
        while (it.hasNext()) {
            String next = it.next();
            // Matches every key that starts with the activity's toString(). it.remove() is the
            // only allowed way to drop entries during iteration, and the dialogs are dismissed
            // after the loop for the same reason as in dismissAll.
            if (next.startsWith(obj)) {
                arrayList.add(map.get(next));
                it.remove();
            }
        }
        Iterator<BaseDialog> it2 = arrayList.iterator();
        while (it2.hasNext()) {
            try {
                it2.next().dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        arrayList.clear();
    }

    protected abstract LinearLayout createContentView(Context context, DialogConfig config);

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        DialogInterface.OnKeyListener listener;
        // The config's onKeyListener gets the key first. If it returns true the event is consumed;
        // otherwise the platform handling runs.
        return ((config == null || (listener = config.onKeyListener) == null || !listener.onKey(this, i, keyEvent)) ? super.onKeyUp(i, keyEvent) : true);
    }

    @Override
    public final void dismiss() {
        try {
            dialogs.remove(key);
            DialogConfig dialogConfig = config;
            if (dialogConfig != null && dialogConfig.onDismissListener != null) {
                config.onDismissListener.onDismiss(this);
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onConfigChanged(Configuration configuration) {
        WindowManager.LayoutParams attributes;
        Window window = getWindow();
        if (window == null || config == null) {
            return;
        }
        // Only dialogs using the -10 sentinel are resized on a configuration change. Fixed widths
        // and the height are left alone.
        if (config.width == -10 && (attributes = window.getAttributes()) != null) {
            attributes.width = ScreenUtils.calcAdaptedSize(getContext(), configuration, 0.9f);
            window.setAttributes(attributes);
        }
    }
}
