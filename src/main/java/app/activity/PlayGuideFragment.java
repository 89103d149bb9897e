/*
 * Full-screen guide overlay that dims the screen, highlights the item view with 8 dp of padding
 * and animates a gesture image over it. The animation is built and started in onStart, then
 * cancelled and dropped in onStop, so each return to the foreground plays it again from the start.
 * A click anywhere on the root closes the guide through goBack, but only when
 * PermissionUtil.isAvailable() is true.
 */
package app.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.view.MainGuideBgFrameLayout;

import app.config.PermissionUtil;
import app.log.WindowUtils;
import app.volumedialog.BusThemedFragment;

public class PlayGuideFragment extends BusThemedFragment implements View.OnClickListener {
    private ImageView gestureImage;
    private AnimatorSet animatorSet;

    @Override
    public void onStart() {
        super.onStart();
        // 30 dp converted to pixels. The same value is used for both axes, so the image moves
        // diagonally up and to the left.
        float targetY = WindowUtils.dpToPx(activity, 30F);
        // The null check keeps a second set from being started while one exists. onStop resets the
        // field so the next onStart builds a fresh one.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator translateX = ObjectAnimator.ofFloat(gestureImage, "translationX", 0F, -targetY);
            translateX.setDuration(1000);
            ObjectAnimator translateY = ObjectAnimator.ofFloat(gestureImage, "translationY", 0F, -targetY);
            translateY.setDuration(1000);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(gestureImage, "alpha", 0F, 1F);
            alpha.setDuration(700);
            // Four repeats in reverse mode give five passes: in, out, in, out, in. The image ends
            // fully visible after 5 × 700 = 3500 ms.
            alpha.setRepeatCount(4);
            alpha.setRepeatMode(ValueAnimator.REVERSE);
            // Both translations run together for 1000 ms, then the fade sequence starts, for 4500
            // ms in total.
            animatorSet.play(translateX).with(translateY).before(alpha);
            animatorSet.start();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_guide;
    }

    @Override
    protected void bindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        WindowUtils.applyStatusBarPadding(view.findViewById(R.id.status_bar_space));
        view.setOnClickListener(this);
        MainGuideBgFrameLayout guideLayout = (MainGuideBgFrameLayout) view.findViewById(R.id.root);
        // Black with alpha 0xc8 (200 of 255), about 78% opaque.
        guideLayout.setBackgroundColor(0xc8000000);
        guideLayout.setHighlightPadding(WindowUtils.dpToPx(activity, 8F));
        guideLayout.setTargetView(view.findViewById(R.id.music_item_view_by));
        // onStart builds its animators on this view, so it must be assigned before onStart runs.
        gestureImage = (ImageView) view.findViewById(R.id.gesture_image);
    }

    @Override
    public final void onClick(View v) {
        // While isAvailable() is false, clicks leave the guide open.
        if (!PermissionUtil.isAvailable())
            return;
        goBack();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
