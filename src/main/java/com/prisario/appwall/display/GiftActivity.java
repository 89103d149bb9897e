/*
 * Shows two tabs, and selecting one replaces the fragment in the container: position 0 gets a new
 * GiftAppFragment and any other position a new PrinoLiaFragment. start works from any Context.
 */
package com.prisario.appwall.display;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import appwall.gift2.GiftAppFragment;
import appwall.gift2.PrinoLiaFragment;
import audio.editor.ringtonecutter.ringtonemaker.R;

/** The app wall: promoted apps in one tab, games in the other. */
public class GiftActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    public static void start(Context context) {
        Intent intent = new Intent(context, GiftActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        TabLayout tabs = findViewById(R.id.gift_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.gift_tab_apps));
        tabs.addTab(tabs.newTab().setText(R.string.gift_tab_games));
        tabs.addOnTabSelectedListener(this);
        // The listener is added after the first tab is already selected, so no callback fires and
        // the first fragment is placed by hand. On recreation the fragment manager restores its
        // fragment, so this is skipped.
        if (savedInstanceState == null) {
            onTabSelected(tabs.getTabAt(0));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each selection builds a fresh fragment, and commit applies the replace asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.gift_container,
                tab.getPosition() == 0 ? new GiftAppFragment() : new PrinoLiaFragment()).commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the current tab keeps its fragment as it is.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
