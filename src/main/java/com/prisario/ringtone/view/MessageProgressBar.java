/*
 * Centred vertical layout that inflates layout_message_progressbar into itself and exposes its
 * message TextView. Callers can set the message text or toggle it; hiding uses GONE, so the
 * message then takes no space.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

public class MessageProgressBar extends LinearLayout {

    private TextView messageView;

    public MessageProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_message_progressbar, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // The message view exists only after the inflate above, so these two steps must stay in
        // this order.
        messageView = (TextView) findViewById(R.id.message);
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }

    public final void setMessageVisible(boolean visible) {
        messageView.setVisibility(visible ? VISIBLE : GONE);
    }
}
