/*
 * Provides a vertical toolbar container that inflates its own layout, expected to hold a
 * status-bar Space as child 0 and a Toolbar with a title TextView as child 1. onFinishInflate
 * takes those children by index and clears the Toolbar's built-in title, so all title text goes to
 * the custom TextView. attachToActivity installs the Toolbar as the activity's support action bar,
 * collapses the status space to zero height and sets an optional navigation icon and handler.
 * setSubTitle goes through the action bar once attached and writes to the Toolbar directly before
 * that.
 */
package com.prisario.ffmpegtrimlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prisario.ffmpegtrimlib.R;

import app.log.ScreenUtils;

public class CustomToolbarLayout extends LinearLayout {
   private ActionBar mActionBar;
   private Space mStatusSpace;
   private Toolbar mToolbar;
   private TextView titleTextView;

   public CustomToolbarLayout(Context context) {
      this(context, (AttributeSet)null);
   }

   public CustomToolbarLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public CustomToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Orientation 1 is LinearLayout.VERTICAL, so the status space stacks above the toolbar;
      // inflate attaches the layout's views directly under this container.
      this.setOrientation(1);
      inflate(this.getContext(), R.layout.vt_layout_custom_toolbar, this);
   }

   /**
    * Width -1 is MATCH_PARENT; the height is the status bar height when enabled and 0 otherwise,
    * which hides the space while keeping it in the layout.
    */
   public static void setStatusSpaceEnabled(View view, boolean enabled) {
      LayoutParams params;
      if (enabled) {
         params = new LayoutParams(-1, ScreenUtils.getStatusBarHeight(view.getContext()));
      } else {
         params = new LayoutParams(-1, 0);
      }

      if (view != null) {
         view.setLayoutParams(params);
      }
   }

   public void attachToActivity(final AppCompatActivity activity, int titleId) {
      // Resolves the string resource and delegates, keeping the default back icon and back-press
      // handler.
      this.attachToActivity(activity, activity.getString(titleId));
   }

   public void attachToActivity(final AppCompatActivity activity, String title) {
      // Defaults to the back arrow, with a tap acting like the system back button.
      this.attachToActivity(activity, title, R.drawable.vt_vector_back, new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            activity.onBackPressed();
         }
      });
   }

   public void attachToActivity(final AppCompatActivity activity, String title, int navigationIcon) {
      this.attachToActivity(activity, title, navigationIcon, new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            activity.onBackPressed();
         }
      });
   }

   /**
    * The status space is always collapsed here; a navigationIcon of 0 leaves the Toolbar with no
    * icon and the listener unset.
    */
   public void attachToActivity(final AppCompatActivity activity, String title, int navigationIcon, OnClickListener listener) {
      setStatusSpaceEnabled(this.mStatusSpace, false);
      this.titleTextView.setText(title);
      activity.setSupportActionBar(this.mToolbar);
      this.mActionBar = activity.getSupportActionBar();
      if (navigationIcon != 0) {
         this.mToolbar.setNavigationIcon(navigationIcon);
         this.mToolbar.setNavigationOnClickListener(listener);
      }

   }

   public Toolbar getToolbar() {
      return this.mToolbar;
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      // Relies on the child order of the inflated layout; if the first two children were swapped
      // or changed type, these casts would throw ClassCastException.
      this.mStatusSpace = (Space)this.getChildAt(0);
      this.mToolbar = (Toolbar)this.getChildAt(1);
      this.titleTextView = this.mToolbar.findViewById(R.id.title);
      // The Toolbar's own title is emptied so it does not draw alongside the custom title view.
      this.mToolbar.setTitle("");
   }

   public void setSubTitle(String subTitle) {
      // mActionBar is null until attachToActivity runs, so early calls set the subtitle on the
      // Toolbar itself.
      ActionBar actionBar = this.mActionBar;
      if (actionBar != null) {
         actionBar.setSubtitle(subTitle);
      } else {
         this.mToolbar.setSubtitle(subTitle);
      }

   }

   public void setTitle(String title) {
      this.titleTextView.setText(title);
   }
}
