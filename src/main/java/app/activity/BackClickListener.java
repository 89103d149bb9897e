package app.activity;

import android.view.View;

import ui.base.BaseFragment;

/**
 * Makes a click act like the back key on the fragment's activity.
 */
final class BackClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    BackClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.activity.onBackPressed();
    }
}
