package com.prisario.adv;

import android.app.Activity;

/** A request to show the rewarded ad in an activity. */
public final class AdRequest2 {
    final Activity activity;
    AdRequestListener listener;

    public AdRequest2(Activity activity) {
        this.activity = activity;
    }

    public void setListener(AdRequestListener listener) {
        this.listener = listener;
    }
}
