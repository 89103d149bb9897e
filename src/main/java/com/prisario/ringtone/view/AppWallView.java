/*
 * Clickable layout that opens GiftActivity and keeps its child count badge in step with the
 * AppState count. The badge shows the number when the count is positive and is hidden otherwise.
 * The view registers for AppState changes only while attached, and it reads the count once on
 * attach. Each time it becomes visible, either by window or by its own visibility, it replays a
 * scale animation. Both visibility callbacks share the last seen value, so one change does not
 * start the animation twice.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.prinolia.DataChangeListener;
import com.prisario.appwall.display.GiftActivity;
import appwall.AppState;

public class AppWallView extends RelativeLayout implements View.OnClickListener, DataChangeListener {
    /**
     * Starts as GONE so the first VISIBLE report from either callback always starts the animation.
     */
    private int visibility = View.GONE;
    private AppWallCountView countView;
    private final Animation animation;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animation = AnimationUtils.loadAnimation(context, R.anim.appwall_ainm_scale);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppState.getInstance();
        GiftActivity.start(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        // Syncs the badge with the current count before registering for later changes.
        onDataChanged();
        AppState.getInstance().addListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onDataChanged() {
        // The badge is only looked up in onFinishInflate, so before that, or when the layout has
        // no main_gift_count child, count changes are ignored; the badge also listens to AppState
        // itself while attached.
        if (countView != null) {
            int count = AppState.getInstance().getCount();
            if (count > 0) {
                countView.setCount(String.valueOf(count));
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AppState.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        countView = (AppWallCountView) findViewById(R.id.main_gift_count);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only a real change of the stored value counts, so a second VISIBLE report from the other
        // callback does not restart the animation.
        if (this.visibility != visibility) {
            this.visibility = visibility;
            if (visibility == View.VISIBLE) {
                startAnimation(animation);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        if (this.visibility != visibility) {
            this.visibility = visibility;
            if (visibility == View.VISIBLE) {
                startAnimation(animation);
            }
        }
    }
}
