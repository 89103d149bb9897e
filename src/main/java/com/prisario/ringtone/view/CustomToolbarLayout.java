/*
 * Vertical layout that inflates a toolbar layout into itself. onFinishInflate picks up the
 * children: child 0, whose height setToolbarVisible sets to the status bar height or zero, and
 * child 1, a Toolbar with a menu area of title plus icon. initToolbar installs the toolbar as the
 * activity's support action bar and sets its back navigation listener. setTitle goes through that
 * action bar when one was installed, otherwise straight to the Toolbar. setMenu shows the menu
 * area in white and binds its click handler.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;

import app.ringtone.listeners.VideoPlayBackListener;

import app.log.ScreenUtils;
import app.log.WindowUtils;

public class CustomToolbarLayout extends LinearLayout {

    private View contentView;
    private ActionBar supportActionBar;
    private LinearLayout menuLayout;
    private FrameLayout appWallLayout;
    private Toolbar toolbar;
    private TextView menuTitle;
    private AppCompatImageView menuIcon;
    /**
     * When true, initToolbar registers the toolbar with the activity, and setTitle then goes
     * through the ActionBar.
     */
    private boolean useSupportActionBar = true;

    public CustomToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // Appends the inflated children to this view in the order onFinishInflate reads them by
        // index.
        View.inflate(getContext(), R.layout.layout_custom_toolbar, this);
    }

    /**
     * Needs toolbar, which is assigned in onFinishInflate; the VideoPlayBackListener receives
     * back-navigation clicks.
     */
    public final void initToolbar(BaseActivity activity, VideoPlayBackListener videoPlayBackListener) {
        setToolbarVisible(true);
        toolbar.setTitle("");
        if (useSupportActionBar) {
            activity.setSupportActionBar(toolbar);
            supportActionBar = activity.getSupportActionBar();
        }

        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(videoPlayBackListener);
    }

    public final void setMenuBackground() {
        menuLayout.setBackground(getResources().getDrawable(R.drawable.middle_click_shape));
    }

    public final void setToolbarVisible(boolean visible) {
        // Visible gives child 0 the status bar height and hidden gives it 0, with full width
        // either way; before onFinishInflate there is no child to change.
        LinearLayout.LayoutParams layoutParams = visible ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getContext())) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        if (contentView != null) {
            contentView.setLayoutParams(layoutParams);
        }
    }

    public final void setTitle(String title) {
        // supportActionBar is set only by initToolbar, so titles set before it go to the Toolbar
        // directly.
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
        } else {
            toolbar.setTitle(title);
        }
    }

    public final void setMenu(BaseActivity baseActivity, String menuStr, View.OnClickListener onClickListener) {
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        // Replaces any navigation listener from initToolbar with a BackClickListener for the given
        // activity.
        toolbar.setNavigationOnClickListener(new BackClickListener(baseActivity));
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout.setOnClickListener(onClickListener);
        menuTitle.setText(menuStr);
        menuTitle.setTextColor(Color.WHITE);
        // SRC_IN keeps the icon's shape and fills it with white.
        menuIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        menuIcon.setEnabled(false);
        // The cast relies on menuTitle's parent giving margin params. The 6 dp right margin is
        // converted to pixels first.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) menuTitle.getLayoutParams();
        marginLayoutParams.rightMargin = WindowUtils.dpToPx(getContext(),6f);
        menuTitle.setLayoutParams(marginLayoutParams);
    }

    public final void setMenuTitle(String str) {
        menuTitle.setText(str);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Relies on the inflated layout's order: index 0 is the sized view and index 1 must be the
        // Toolbar, or the cast fails.
        contentView = getChildAt(0);
        toolbar = (Toolbar) getChildAt(1);
        toolbar.setTitleTextAppearance(getContext(), R.style.AppToolbar);
        appWallLayout = (FrameLayout) findViewById(R.id.layout_app_wall);
        menuLayout = (LinearLayout) findViewById(R.id.menu);
        menuTitle = (TextView) findViewById(R.id.menu_title);
        menuIcon = (AppCompatImageView) findViewById(R.id.menu_icon);
    }
}
