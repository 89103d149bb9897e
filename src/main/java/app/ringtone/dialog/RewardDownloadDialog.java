/*
 * Offers a download in exchange for watching a reward video ad. Tapping the ad area checks the
 * network and whether the ad is ready; either failure shows a toast and stops. Otherwise it halts
 * both audio players, suspends an OnlineCategoryActivity host, swaps the label for a progress bar
 * and shows the ad with a RewardAdCallback. The callback set through setCallback is later read by
 * RewardAdCallback and ShowUnlockFailRunnable to start the download or pass it to
 * UnlockFailDialog.
 */
package app.ringtone.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.adv.AdManager;
import com.prisario.adv.AdRequest2;
import com.prisario.ringtone.activity.OnlineCategoryActivity;
import app.audio.AudioPlayer3;
import app.drawable.DrawableUtil;
import app.log.ToastUtils;
import app.log.WindowUtils;
import app.player.AudioPlayer;
import app.volumedialog.ThemedFragment;

public class RewardDownloadDialog extends ThemedFragment implements View.OnClickListener {
    /**
     * Package-private so RewardAdCallback and ShowUnlockFailRunnable can read it; if null, a
     * successful result only closes the dialog.
     */
    DownloadListener callback;
    private ProgressBar progressBar;
    private TextView watchText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_download_music, container, false);
        View adView = view.findViewById(R.id.ad_content);
        this.progressBar = view.findViewById(R.id.progress_bar);
        this.watchText = view.findViewById(R.id.watch_tv);
        adView.setOnClickListener(this);
        return view;
    }

    @Override
    protected final Drawable createBackground() {
        int bgColor = ((ColorDrawable) super.createBackground()).getColor();
        return DrawableUtil.createRoundedBackground(WindowUtils.dpToPx(activity, 5), bgColor);
    }

    @Override
    protected final float getDimAmount() {
        return 0.5f;
    }

    public final void setCallback(DownloadListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (!WindowUtils.isNetworkConnected(activity)) {
            ToastUtils.showMediumToast(activity, R.string.network_request_exception);
            return;
        }
        if (!AdManager.getInstance().isReady("ADMOB_VIDEO_REWARD")) {
            ToastUtils.showMediumToast(activity, R.string.no_ad_tip);
            return;
        }
        // AudioPlayer3 is paused only while playing, whereas AudioPlayer is stopped every time.
        if (AudioPlayer3.getInstance().isPlaying()) {
            AudioPlayer3.getInstance().pausePlayback();
        }
        AudioPlayer.getInstance().stop();
        // RewardAdCallback.onAdResult lifts this suspension again for every result code.
        if (activity instanceof OnlineCategoryActivity) {
            ((OnlineCategoryActivity) activity).setSuspended(true);
        }
        // The progress bar replaces the label until RewardAdCallback closes the dialog.
        progressBar.setVisibility(View.VISIBLE);
        watchText.setVisibility(View.GONE);
        AdRequest2 request = new AdRequest2(activity);
        request.setListener(new RewardAdCallback(this));
        AdManager.getInstance().showAd(request);
    }
}
