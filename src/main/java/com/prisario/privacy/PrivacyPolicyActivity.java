/*
 * onCreate styles the toolbar and the content background from the registered config. It then
 * starts a PolicyLoader on a plain background thread, with this activity as its listener.
 * onPolicyLoaded hides the progress view and renders the returned HTML as formatted text. If no
 * config is registered, the screen finishes before any layout is inflated.
 */
package com.prisario.privacy;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.log.ObjectRegistry;
import privacy.PolicyLoader;
import privacy.PolicyView;
import privacy.PrivacyConfig;

/**
 * Shows the privacy policy that PolicyLoader finds for the PrivacyConfig put in ObjectRegistry
 * under "PrivacyPolicyParams".
 */
public class PrivacyPolicyActivity extends AppCompatActivity implements PolicyView {
    private TextView policyView;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null here ends the screen at once, so none of the view setup below runs.
        PrivacyConfig config = (PrivacyConfig) ObjectRegistry.get("PrivacyPolicyParams");
        if (config == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(config.getPolicyText());
        toolbar.setTitleTextColor(config.getTextColor());
        toolbar.setBackgroundColor(config.getBackgroundColor());
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        findViewById(R.id.privacy_content).setBackground(config.getBackground());
        policyView = findViewById(R.id.privacy_text);
        progressView = findViewById(R.id.privacy_progress);
        PolicyLoader loader = new PolicyLoader(config.getPrivacyFileName(), config.getPrivacyUrl());
        loader.setListener(this);
        // The thread is not tied to the activity's lifecycle, so the result can arrive after the
        // screen is gone; onPolicyLoaded checks for that.
        new Thread(loader).start();
    }

    @Override
    public void onPolicyLoaded(String html) {
        if (isDestroyed()) {
            return;
        }
        progressView.setVisibility(View.GONE);
        // A null result still removes the progress view, so a failed load ends on an empty page
        // rather than a spinner that never stops.
        if (html != null) {
            policyView.setText(Html.fromHtml(html));
        }
    }
}
