/*
 * Shows the progress of one download, identified by the "path" argument, with a native ad below
 * it. While registered with AudioListenerManager, it reacts only to events for its own path:
 * progress events move the bar, and finish events schedule a delayed DismissRunnable. Dismissing
 * the dialog while the download is still active cancels it, notifies the attached listener and
 * shows a toast. The ad view is rebuilt for the current orientation through the
 * ConfigurationFrameLayout callback.
 */
package app.ringtone.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.ad.NativeAdView;
import app.audio.AudioListenerManager;
import configuration.ConfigurationListener;
import app.download.Analytics;
import app.drawable.DrawableUtil;
import app.event.DownloadFinishEvent;
import app.event.DownloadProgressEvent;
import app.log.ToastUtils;
import app.log.UiThreadExecutor;
import app.log.WindowUtils;
import app.ringtone.AppUtils;
import app.ringtone.adapter.AudioListAdapter;
import app.volumedialog.ThemeCallback;
import app.volumedialog.ThemedFragment;

import com.prisario.adv.AdManager;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.lb.library.configuration.ConfigurationFrameLayout;

public class SingleDownloadDialog extends ThemedFragment implements ConfigurationListener, ThemeCallback {

    private int color;
    String path;
    int position;
    private ProgressBar progressBar;
    private ConfigurationFrameLayout adContainer;
    private NativeAdView adView;
    DownloadListener listener;
    private boolean savedState = false;

    @Override
    public final void onDataChanged2(Object obj) {
        // Events are ignored once the dialog is gone or hidden, and events for other paths are
        // ignored too.
        if (getDialog() != null && getDialog().isShowing()) {
            if (obj instanceof DownloadProgressEvent) {
                DownloadProgressEvent downloadProgressEvent = (DownloadProgressEvent) obj;
                if (downloadProgressEvent.path.equals(path)) {
                    int progress = downloadProgressEvent.progress;
                    ProgressBar progressBar = this.progressBar;
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                        return;
                    }
                    return;
                }
                return;
            }
            if (obj instanceof DownloadFinishEvent) {
                DownloadFinishEvent downloadFinishEvent = (DownloadFinishEvent) obj;
                if (downloadFinishEvent.path.equals(path)) {
                    // A nonzero result dismisses at once; in every case a DismissRunnable is also
                    // posted for 3 seconds later.
                    if (downloadFinishEvent.result != 0) {
                        dismiss();
                    }
                    UiThreadExecutor.getInstance().postDelayed(new DismissRunnable(this, 1), 3000L);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            color = bundle.getInt("color");
            path = bundle.getString("path");
            position = bundle.getInt("position");
        }
        View inflate = inflater.inflate(R.layout.dialog_single_download, container, false);
        progressBar = (ProgressBar) inflate.findViewById(R.id.progress);
        ((ImageView) inflate.findViewById(R.id.list_item_image)).setBackground(DrawableUtil.createBackgroundDrawable(color, WindowUtils.dpToPx(activity, 3.0f), 0));
        inflate.findViewById(R.id.close_iv).setOnClickListener(new DismissClickListener(this));
        adContainer = (ConfigurationFrameLayout) inflate.findViewById(R.id.appwall_layout_container);
        adContainer.setConfigurationListener(this);
        // This registration is paired with removeListener in onDismiss.
        AudioListenerManager.getInstance().addListener(this);
        return inflate;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // From onSaveInstanceState until the next resume, dismissal neither cancels the download nor
        // unregisters this listener.
        if (!savedState) {
            // Only statuses 1 and 2 from AppUtils.countMatches lead to cancelling the download;
            // any other status just unregisters.
            int statusByPath = AppUtils.countMatches(path);
            if (statusByPath == 2 || statusByPath == 1) {
                Analytics.cancelDownload(path);
                if (listener != null) {
                    // The listener set through setListener is notified by a ConvertResultRunnable
                    // posted 100 ms later, and only when one was attached.
                    UiThreadExecutor.getInstance().postDelayed(new ConvertResultRunnable(this, 1), 100L);
                }
                ToastUtils.showMediumToast(activity, R.string.cancel_download);
            }
            AudioListenerManager.getInstance().removeListener(this);
        }
    }

    @Override
    public final void onConfigChanged(Configuration newConfig) {
        // The container is cleared first so that repeated calls never leave two ad views stacked.
        adContainer.removeAllViews();
        NativeAdView nativeAdView = adView;
        if (nativeAdView != null) {
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so the ad supplies its
            // landscape or portrait view. That view is added at full width (MATCH_PARENT) with
            // wrapped height.
            View adView2 = nativeAdView.getAdView(newConfig.orientation == 2);
            if (adView2 != null) {
                adContainer.addView(adView2, new FrameLayout.LayoutParams(-1, -2));
                return;
            }
            return;
        }
        // With no ad, the container's bottom margin is set to 0 so the empty container adds no
        // bottom spacing.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
        marginLayoutParams.bottomMargin = 0;
        adContainer.setLayoutParams(marginLayoutParams);
    }

    /**
     * Receives the adapter that is notified when dismissal cancels a running download.
     */
    public final void setListener(AudioListAdapter listener) {
        this.listener = listener;
    }

    @Override
    public final void bindTheme(app.theme.ThemeOrCallback theme) {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedState = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        savedState = false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adView = null;
        // The ad view is created only when AdManager reports the "ADMOB_NATIVE" slot ready.
        // Otherwise a load is requested and this dialog shows no ad.
        if (AdManager.getInstance().isReady("ADMOB_NATIVE")) {
            adView = new NativeAdView(activity);
        } else {
            AdManager.getInstance().load("ADMOB_NATIVE");
        }
        // Runs the same layout path used for configuration changes, so the first ad placement
        // matches the current orientation.
        onConfigChanged(((BaseActivity) activity).getResources().getConfiguration());
    }
}
