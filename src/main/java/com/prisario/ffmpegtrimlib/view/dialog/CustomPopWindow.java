/*
 * A popup built in two steps: the builder writes settings into one CustomPopWindow, and create
 * makes the PopupWindow from them, so settings changed after create do not reach it.
 * showAtLocation, dismiss and getPopupWindow depend on create having been called. While shown, the
 * whole activity window can be dimmed through its alpha, and a dismiss listener puts it back to 1
 * however the popup closes.
 */
package com.prisario.ffmpegtrimlib.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow made by a builder; it can dim the activity behind it while it shows.
 */
public class CustomPopWindow {
    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * -2 is the platform's WRAP_CONTENT value, so the popup sizes to its content unless size is
     * called.
     */
    private int width = -2;
    private int height = -2;
    private boolean focusable = true;
    private boolean backgroundDark;
    /**
     * Opacity given to the activity window behind the popup while it shows; 0.7 leaves 70 percent.
     */
    private float bgDarkAlpha = 0.7f;
    private boolean showStatusBar = true;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // With dimming off the alpha is still set to 1, undoing any dimming left on the window.
        setWindowAlpha(backgroundDark ? bgDarkAlpha : 1f);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        // Only an activity has a window to dim; other contexts are left unchanged.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            window.contentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            window.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            window.backgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            window.bgDarkAlpha = alpha;
            return this;
        }

        /**
         * false lets the window reach over the status bar.
         */
        public PopupWindowBuilder setShowStatusBar(boolean show) {
            window.showStatusBar = show;
            return this;
        }

        public CustomPopWindow create() {
            final CustomPopWindow w = window;
            // focusable lets the popup take key input, including Back.
            w.popupWindow = new PopupWindow(w.contentView, w.width, w.height, w.focusable);
            w.popupWindow.setClippingEnabled(w.showStatusBar);
            // Restores full opacity whether the popup closes by dismiss, Back or an outside touch.
            w.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    w.setWindowAlpha(1f);
                }
            });
            return w;
        }
    }
}
