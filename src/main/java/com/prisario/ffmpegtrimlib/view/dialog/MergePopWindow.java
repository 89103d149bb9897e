/*
 * Shows a full-screen, dimmed popup that reports merge progress as a percentage and a wave fill,
 * while five images repeatedly drift and fade. The constructor inflates the layout, builds one
 * animator set per image through initView and handleAnimate, and wires the back button to a
 * confirmation dialog. showAtLocation starts the sets and clears the stop flag. Each set restarts
 * itself when it ends, until dismiss sets the flag and cancels them all. Confirming in the dialog
 * notifies the cancel listener, then closes both the dialog and the popup.
 */
package com.prisario.ffmpegtrimlib.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.ffmpegtrimlib.R;
import com.prisario.ffmpegtrimlib.view.DynamicWave;

import java.util.ArrayList;
import java.util.List;

import app.log.ScreenUtils;
import app.log.WindowUtils;

public class MergePopWindow {

	private final Context mContext;
	private final CustomPopWindow mMergePopWindow;
	private DynamicWave mDynamicWave;
	private TextView mProgressText;
	private final int[] waveLocation = new int[2];
	private final List<AnimatorSet> mAnimSets = new ArrayList<>();
	/**
	 * Starts true so that the first showAtLocation starts the sets. While it is true, the end
	 * listeners do not restart any set.
	 */
	private boolean mAnimStopped = true;
	OnOperationListener mOnOperationListener;
	AlertDialog mCancelDialog;

	@SuppressLint("InflateParams")
	public MergePopWindow(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.vt_murge_video_aimation_layout, null);
		initView(view);
		AppCompatImageView back = view.findViewById(R.id.murge_back);
		// Below API 23 the back button's top margin is set to 26dp. The cast requires its parent
		// to be a RelativeLayout.
		if (Build.VERSION.SDK_INT < 23){
			RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) back.getLayoutParams();
			lp.topMargin= WindowUtils.dpToPx(context,26);
			back.setLayoutParams(lp);
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBackDialog();
			}
		});
		// -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so both axes are requested to
		// fill the screen. The popup is not focusable and dims the background to half alpha.
		mMergePopWindow = new CustomPopWindow.PopupWindowBuilder(context).setView(view).enableBackgroundDark(true).setFocusable(false)
				.setBgDarkAlpha(0.5f).size(-1, -1).setShowStatusBar(false).create();
	}

	private void initView(View view) {
		mDynamicWave = view.findViewById(R.id.wave_view);
		mProgressText = view.findViewById(R.id.txt_progress);
		AppCompatImageView img_one_left = view.findViewById(R.id.img_one_left);
		AppCompatImageView img_one_right = view.findViewById(R.id.img_one_right);
		AppCompatImageView img_two_left = view.findViewById(R.id.img_two_left);
		AppCompatImageView img_two_right = view.findViewById(R.id.img_two_right);
		AppCompatImageView img_three_center = view.findViewById(R.id.img_three_center);
		// Only the half width is used for offsets. The half height is stored but not read here.
		waveLocation[0] = ScreenUtils.getDisplayMetrics(mContext).widthPixels / 2;
		waveLocation[1] = ScreenUtils.getDisplayMetrics(mContext).heightPixels / 2;
		// The left and right images of a pair get mirrored X offsets. The delays of 0, 1000 and
		// 2000 ms stagger the three rows. For example, with a half width of 540px and 78dp
		// converting to 234px, img_one_left moves 306px along X.
		handleAnimate(img_one_left, waveLocation[0] - WindowUtils.dpToPx(mContext, 78), WindowUtils.dpToPx(mContext,172), 0);
		handleAnimate(img_one_right, -waveLocation[0] + WindowUtils.dpToPx(mContext,78), WindowUtils.dpToPx(mContext,172), 0);
		handleAnimate(img_two_left, waveLocation[0] - WindowUtils.dpToPx(mContext,94), WindowUtils.dpToPx(mContext,223), 1000);
		handleAnimate(img_two_right, -waveLocation[0] + WindowUtils.dpToPx(mContext,94), WindowUtils.dpToPx(mContext,223), 1000);
		handleAnimate(img_three_center,  0, WindowUtils.dpToPx(mContext,274), 2000);
	}

	private void handleAnimate(View view, int offsetX, int offsetY, long delay) {
		ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", 0, offsetX);
		animX.setDuration(800);
		animX.setInterpolator(new LinearInterpolator());
		ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", 0, offsetY);
		animY.setDuration(800);
		animY.setInterpolator(new AccelerateInterpolator());
		// Opacity rises to 0.98 and falls back to 0 within the same 800 ms, so the snap back to
		// the start position is invisible.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.98f, 0f);
		alpha.setDuration(800);
		alpha.setInterpolator(new LinearInterpolator());
		final AnimatorSet set = new AnimatorSet();
		set.play(animX).with(animY).with(alpha);
		set.setStartDelay(delay);
		mAnimSets.add(set);
		// Restart the set after each run so the animation loops
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Cancelling in dismiss also fires onAnimationEnd. This check keeps a cancelled
				// set from restarting.
				if (mAnimStopped) {
					return;
				}
				// The delay is reapplied on each loop, so one cycle lasts the delay plus 800 ms;
				// img_three_center repeats every 2800 ms.
				set.setStartDelay(delay);
				set.start();
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}
		});
	}

	public void dismiss() {
		mAnimStopped = true;
		// The flag is set first, so these cancels end the loops rather than restarting them.
		for (AnimatorSet s : mAnimSets) {
			s.cancel();
		}
		mMergePopWindow.dismiss();
		// Also closes a confirmation dialog left open, so it does not outlive the popup.
		if (mCancelDialog != null && mCancelDialog.isShowing()) {
			mCancelDialog.dismiss();
		}
	}

	public boolean isShowing() {
		return mMergePopWindow != null && mMergePopWindow.getPopupWindow().isShowing();
	}

	public interface OnOperationListener {
		void onCancelOperation();
	}

	public void setOnCancelMergeListener(OnOperationListener onOperationListener) {
		mOnOperationListener = onOperationListener;

	}

	@SuppressLint("SetTextI18n")
	public void setProgress(int progress) {
		// The value is passed unchecked to both the text and the wave.
		mProgressText.setText(progress + "%");
		mDynamicWave.updateProgress(progress);
	}

	public void showAtLocation(View view) {
		// Repeated calls while the animation runs do not restart the sets mid-cycle.
		if (mAnimStopped) {
			mAnimStopped = false;
			for (AnimatorSet s : mAnimSets) {
				s.start();
			}
		}
		// Anchored at the bottom and shifted up by the status bar height.
		mMergePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, -ScreenUtils.getStatusBarHeight(mContext));
	}

	public void showBackDialog(){
		View root = LayoutInflater.from(mContext).inflate(R.layout.vt_dialog_save_draft_layout,null);
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext,R.style.Theme_AppCompat_Dialog_Alert);
		TextView ok=root.findViewById(R.id.ok);
		TextView cancel=root.findViewById(R.id.cancel);
		TextView message = root.findViewById(R.id.message);
		message.setText(mContext.getResources().getString(R.string.vt_export_stop));
		builder.setView(root);
		// Each back press builds a new dialog and overwrites this field, so dismiss closes only
		// the latest one.
		mCancelDialog = builder.create();
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional; without one, confirming just closes the dialog and the
				// popup.
				if (mOnOperationListener!=null){
					mOnOperationListener.onCancelOperation();
				}
				mCancelDialog.dismiss();
				MergePopWindow.this.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCancelDialog.dismiss();
			}
		});
		mCancelDialog.show();
	}
}
