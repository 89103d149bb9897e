/*
 * Passes a gift and a listener to a new activity through static fields that start sets and
 * onCreate takes and clears. A recreated instance finds nothing pending and finishes. The listener
 * hears onAdOpened once the views are bound and onAdClosed when the activity is destroyed.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.appwall.GiftEntity;

import ads.AdStateListener;
import app.gallevio.GalleVio;

/** Shows one gift full screen in place of an interstitial; the listener hears it open and close. */
public class GalleVioActivity extends AppCompatActivity {
    private static GiftEntity pendingGift;
    private static AdStateListener pendingListener;
    private AdStateListener listener;

    public static void start(Activity activity, GiftEntity gift, AdStateListener listener) {
        pendingGift = gift;
        // A second start before onCreate runs overwrites the first gift and listener.
        pendingListener = listener;
        activity.startActivity(new Intent(activity, GalleVioActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GiftEntity gift = pendingGift;
        listener = pendingListener;
        // Cleared at once so that the pending values are consumed by a single instance.
        pendingGift = null;
        pendingListener = null;
        if (gift == null) {
            finish();
            return;
        }
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, which selects the landscape
        // display.
        GalleVio display = GalleVio.create(this, gift, getResources().getConfiguration().orientation == 2);
        setContentView(display.getLayoutId());
        display.bindViews();
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
