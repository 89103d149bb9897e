/*
 * Hosts one FolderFragment in the main container, created with currentType 1 on first creation
 * only. The back key is swallowed whenever that fragment reports it cannot navigate up.
 */
package com.prisario.ringtone.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.activity.FolderFragment;
import app.volumedialog.BusThemedFragment;

import com.prisario.ringtone.activity.base.BaseActivity;

public class FolderActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        BusThemedFragment currentFragment = null;
        try {
            // If the container's fragment is not a BusThemedFragment, the cast fails and is
            // caught, leaving null. The back press then falls through to the default handling.
            currentFragment = (BusThemedFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When canNavigateUp() returns false, the press is consumed and super.onBackPressed is
        // skipped.
        if (currentFragment instanceof FolderFragment && !((FolderFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)).canNavigateUp()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_folder;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // On recreation the fragment manager restores the existing fragment, so a second one is
        // added only on first creation.
        if (savedInstanceState == null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new FolderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("currentType", 1);
            fragment.setArguments(bundle);
            beginTransaction.replace(R.id.main_fragment_container, fragment, FolderFragment.class.getSimpleName());
            beginTransaction.commitAllowingStateLoss();
        }
    }
}
