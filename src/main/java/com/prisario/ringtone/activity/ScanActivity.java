/*
 * Front end for scanning the device for music with MediaScanService. initView registers the
 * activity as a listener and replays the service's current state and result through onResult.
 * onResult drives the progress animation, the path and count texts, and the button label. The
 * single scan button starts the service when idle, stops it in other states, and leaves the screen
 * once the scan is finished. Back during a scan asks for confirmation, and repeat presses within a
 * second are ignored.
 */
package com.prisario.ringtone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.callback.ResultCallback;
import app.dialog.AlertDialogConfig;
import app.dialog.AlertDialogView;
import app.drawable.DrawableUtil;
import app.log.AppLog;
import app.log.WindowUtils;
import app.media.ScanResult;
import app.ringtone.listeners.BaseActivityBackListener;
import app.ringtone.listeners.ScanConfirmDialogListener;
import app.ringtone.listeners.ScanDeleteDialogListener;
import app.ringtone.util.AdManager;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.service.MediaScanService;
import com.prisario.ringtone.view.MusicScanProgressView;
import com.lb.library.AndroidUtil;

/**
 * Mirrors MediaScanService state. The listener is registered in initView and removed in
 * onDestroy, since the service holds listeners statically.
 */
public class ScanActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
    private MusicScanProgressView scanProgressView;
    private TextView scanButton;
    private TextView pathText;
    private TextView addText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        WindowUtils.applyStatusBarPadding(view.findViewById(R.id.status_bar_space));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.scan);
        toolbar.setNavigationOnClickListener(new BaseActivityBackListener(this, 1));

        scanProgressView = findViewById(R.id.scan_image);
        pathText = findViewById(R.id.path_text);
        addText = findViewById(R.id.add_text);
        scanButton = findViewById(R.id.scan_button);
        scanButton.setOnClickListener(this);
        // Stroke width 4 dp and dash width 1.5 dp are converted to pixels for the current screen
        // density.
        int strokeWidthPx = WindowUtils.dpToPx(this, 4.0f);
        int dashWidthPx = WindowUtils.dpToPx(this, 1.5f);
        int borderColor = getResources().getColor(R.color.border_color);
        // The fill is the border colour at alpha 51 of 255, about 20%. The & 0xffffff keeps the
        // RGB bits and 51 << 24 = 0x33000000 sets the top byte; the clamp keeps alpha within 0 to
        // 255.
        int alpha = 51;
        alpha = Math.min(255, Math.max(0, alpha));
        int fillColor = borderColor & 0xffffff | (alpha << 24);

        Drawable d = DrawableUtil.createBorderDrawable(strokeWidthPx, dashWidthPx, borderColor, fillColor);
        scanButton.setBackground(d);
        scanButton.setTextColor(borderColor);
        MediaScanService.addListener(this);
        // Replays the current state at once, so the screen is right even if a scan was already
        // running or finished before this activity opened.
        onResult(MediaScanService.getState(), MediaScanService.getResult());

        if(savedInstanceState == null) {
            AdManager.showFeaturesInterstitial(this, null);
        }
    }

	@Override
	public void onBackPressed() {
		if (MediaScanService.isScanning()) {
			// Presses within 1000 ms of the last press that opened the dialog are ignored. For
			// example, presses at 0 ms and 600 ms open one dialog, and a press at 1200 ms opens
			// another.
			if (System.currentTimeMillis() - lastBackPressTime < 1000) return;
			lastBackPressTime = System.currentTimeMillis();

			AlertDialogConfig config = AlertDialogConfig.createDefault(this);

			config.message = getString(R.string.quit_scan);
			config.positiveButtonText = getString(R.string.ok);
			config.negativeButtonText = getString(R.string.cancel);
			config.negativeListener = new ScanDeleteDialogListener(this, config);
			config.positiveListener = new ScanConfirmDialogListener(this, config);
			AlertDialogView.showAlertDialog(this, config);

		} else {
			// When no scan is running, stopScan is still called before the screen finishes.
			MediaScanService.stopScan(this);
			AndroidUtil.end(this);
		}
	}

	public static final int defaultState = 0;

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.scan_button) {

			int state = MediaScanService.getState();
			switch (state) {

				// State 4 (finished) is when the button reads end_scan and pressing it leaves the
				// screen.
				case 4:
					AndroidUtil.end(this);
					this.onBackPressed();
					break;

				case 0:
					// The service is started with the application context. Any exception from
					// startService is only printed, and the screen stays as it is.
					Context scanContext = getApplicationContext();
					try {
						Intent startIntent = new Intent(scanContext, MediaScanService.class);
						scanContext.startService(startIntent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;

				// Any other state, such as 1 while scanning, stops the scan.
				default:
					MediaScanService.stopScan(getApplicationContext());
					break;
			}
		}
	}

	// States: 0 idle, 1 scanning, 4 finished
	@Override
	public void onResult(int state, Object data) {
		int res;
		switch (state) {
			case 1:
				// In state 1 the data is the path being scanned. It is logged and shown after the
				// scaning prefix, so it must be non-null here.
				AppLog.logWarn("scanActivity", data.toString());
				scanProgressView.startScan();
				pathText.setText(getString(R.string.scaning) + data.toString());
				addText.setText("");
				scanButton.setText(getString(R.string.stop_scan));
				break;
			case 4:
				scanProgressView.requestStop();
				// A finished scan carries totalCount and addCount in a ScanResult; any other
				// payload clears both lines.
				if (data instanceof ScanResult) {
					ScanResult scanResult = (ScanResult) data;
					pathText.setText(getString(R.string.scan_end_message, scanResult.totalCount + ""));
					addText.setText(getString(R.string.scan_end_message2, scanResult.addCount + ""));
				} else {
					pathText.setText("");
					addText.setText("");
				}
				scanButton.setText(getString(R.string.end_scan));
				break;

			case 0:
				scanProgressView.stopScan();
				pathText.setText("");
				addText.setText("");
				res = R.string.start_scan;
				scanButton.setText(getString(res));
				break;

			// Unknown states leave the screen unchanged.
			default:
				return;
		}
	}

		/**
		 * Time of the last back press that opened the dialog. It starts at 0, so the first press
		 * always passes the one-second check.
		 */
		private long lastBackPressTime;

	@Override
	protected void onDestroy() {
		MediaScanService.removeListener(this);
		super.onDestroy();
	}
}
