/*
 * Main library screen: a set of tool entries that open editing, recording, video and contact
 * screens, plus a badge with the count of unviewed outputs. startLoading refreshes the badge:
 * processData returns the AudioQueryDao count and onResult draws it. While RenderQueue is busy, a
 * placeholder is shown instead. Render callbacks trigger the refresh only while the fragment is
 * resumed; OutputChangedEvent triggers it at any time. Each tool entry requires
 * PermissionUtil.isGranted() before it starts anything.
 */
package app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.AudioOutputActivity;
import com.prisario.ringtone.activity.AudioSelectActivity;
import com.prisario.ringtone.activity.ContactsActivity;
import com.prisario.ringtone.activity.OnlineMusicActivity;
import com.prisario.ringtone.activity.RecordActivity;
import com.prisario.ringtone.activity.SelectVideoActivity;
import com.prisario.ringtone.entity.Audio;
import com.lb.library.AndroidUtil;

import app.config.PermissionUtil;
import app.render.AudioRenderListener;
import app.render.RenderQueue;
import app.volumedialog.BusThemedFragment;
import app.ringtone.util.AdManager;
import app.ringtone2.ToolbarHelper;
import event.OutputChangedEvent;
import app.audiodb.AudioQueryDao;
import app.log.WindowUtils;

public class LibraryFragment extends BusThemedFragment implements View.OnClickListener, AudioRenderListener {
    /**
     * Badge for the unviewed output count; hidden at zero.
     */
    private TextView outputCountText;
    private View trimButton;
    private View compressButton;
    private View recorderButton;
    /**
     * True between tapping the output entry and the next onResume, so that resume skips one
     * refresh.
     */
    private boolean openingActivity = false;
    private View toMp3Button;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Checks isHidden() rather than the argument, and also needs the fragment resumed, so the
        // call happens only when it becomes visible while active.
        if (!isHidden() && this.isResumed()) {
            AdManager.showPendingInterstitial(this.activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped once after opening the output screen; the flag is cleared on every resume.
        if (!this.openingActivity) {
            refreshCount();
        }
        this.openingActivity = false;
        // Same visibility check as onHiddenChanged, covering a return to a fragment that is
        // already visible.
        if (!this.isHidden() && this.isResumed()) {
            AdManager.showPendingInterstitial(this.activity);
        }
    }

    private void refreshCount() {
        // While RenderQueue is busy, the count is not queried and the badge shows a placeholder
        // instead.
        if (RenderQueue.getInstance().isBusy()) {
            this.outputCountText.setVisibility(View.VISIBLE);
            this.outputCountText.setText("···");
        } else {
            this.startLoading();
        }
    }

    @Override
    protected Object processData(Object objectType) {
        // Ignores its argument and returns the count that onResult casts to Integer.
        return AudioQueryDao.getInstance().getUnviewedCount();
    }

    @Override
    public void onDataChanged2(Object object) {
        // Other event types are ignored.
        if (object instanceof OutputChangedEvent) {
            this.refreshCount();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main2;
    }

    @Override
    protected void bindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        WindowUtils.applyStatusBarPadding(rootView.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ToolbarHelper.fixTitle(toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_main_menu);
        toolbar.setTitle(R.string.main_title_name_library);
        toolbar.inflateMenu(R.menu.menu_fragment_main);
        // Navigation and menu clicks go to separate listener classes that hold this fragment.
        toolbar.setNavigationOnClickListener(new MainNavigationListener(this));
        toolbar.setOnMenuItemClickListener(new SettingsMenuListener(this));
        rootView.findViewById(R.id.item_cutter).setOnClickListener(this);
        rootView.findViewById(R.id.item_online_ringtone).setOnClickListener(this);
        rootView.findViewById(R.id.item_merge).setOnClickListener(this);
        rootView.findViewById(R.id.item_mixer).setOnClickListener(this);
        rootView.findViewById(R.id.item_convert).setOnClickListener(this);
        ConstraintLayout videoContent = rootView.findViewById(R.id.video_content);

        toMp3Button = rootView.findViewById(R.id.item_video_to_mp3);
        trimButton = rootView.findViewById(R.id.item_video_trim);
        compressButton = rootView.findViewById(R.id.item_video_compress);
        recorderButton = rootView.findViewById(R.id.item_recorder);
        // Every tool entry, the video ones included, routes to onClick and is told apart by view
        // id.
        rootView.findViewById(R.id.item_video_to_mp3).setOnClickListener(this);
        this.trimButton.setOnClickListener(this);
        this.compressButton.setOnClickListener(this);
        this.recorderButton.setOnClickListener(this);
        rootView.findViewById(R.id.item_audio_output).setOnClickListener(this);
        rootView.findViewById(R.id.item_contract).setOnClickListener(this);
        this.outputCountText = (TextView) rootView.findViewById(R.id.output_folder_count);
        // Registered here and removed in onDestroyView, so render callbacks arrive only while the
        // view exists.
        RenderQueue.getInstance().addListener(this);
    }

    @Override
    public final void onError(Audio audio) {
        // Render outcomes refresh the badge only while resumed; otherwise a later onResume
        // refreshes it.
        if (this.isResumed()) {
            this.refreshCount();
        }
    }

    @Override
    protected void onResult(Object targetData, Object result) {
        // Counts above 99 display as 99, so 150 shows 99 and 42 shows 42.
        int count = (Integer) result;
        if (count == 0) {
            this.outputCountText.setVisibility(View.GONE);
        } else {
            this.outputCountText.setVisibility(View.VISIBLE);
            if (count > 99) {
                this.outputCountText.setText(String.valueOf(99));
            } else {
                this.outputCountText.setText(String.valueOf(count));
            }
        }
    }

    @Override
    public void onProgress(Audio audio, int progress) {
    }

    @Override
    public final void onFinish(Audio audio) {
        if (this.isResumed()) {
            this.refreshCount();
        }
    }

    @Override
    public void onStart3(Audio audio) {
    }

    @Override
    public final void onCancel() {
        if (this.isResumed()) {
            this.refreshCount();
        }
    }

    @Override
    public void onClick(View v) {
        // Each entry starts its screen only when PermissionUtil.isGranted(); otherwise the tap
        // does nothing. Only the output entry sets openingActivity.
        switch (v.getId()) {
            case R.id.item_audio_output:
                if (PermissionUtil.isGranted()) {
                    this.openingActivity = true;
                    AndroidUtil.start(this.activity, AudioOutputActivity.class);
                    return;
                }
                return;
            case R.id.item_contract:
                if (PermissionUtil.isGranted()) {
                    AndroidUtil.start(this.activity, ContactsActivity.class);
                    return;
                }
                return;
            case R.id.item_convert:
                if (PermissionUtil.isGranted()) {
                    // Cutter, merge, mix and convert all go to AudioSelectActivity through its
                    // separate start methods.
                    AudioSelectActivity.startForConvert(this.activity);
                    return;
                }
                return;
            case R.id.item_cutter:
                if (PermissionUtil.isGranted()) {
                    AudioSelectActivity.startDefault(this.activity);
                    return;
                }
                return;
            case R.id.item_merge:
                if (PermissionUtil.isGranted()) {
                    AudioSelectActivity.startForMerge(this.activity);
                    return;
                }
                return;
            case R.id.item_mixer:
                if (PermissionUtil.isGranted()) {
                    AudioSelectActivity.startForMix(this.activity);
                    return;
                }
                return;
            case R.id.item_online_ringtone:
                if (PermissionUtil.isGranted()) {
                    AndroidUtil.start(this.activity, OnlineMusicActivity.class);
                    return;
                }
                return;
            case R.id.item_recorder:
                if (PermissionUtil.isGranted()) {
                    AndroidUtil.start(this.activity, RecordActivity.class);
                    return;
                }
                return;
            case R.id.item_video_compress:
                if (PermissionUtil.isGranted()) {
                    // The three video entries share SelectVideoActivity and differ only by the
                    // mode string passed to it.
                    SelectVideoActivity.start(this.activity, "compress_video");
                    return;
                }
                return;
            case R.id.item_video_to_mp3:
                if (PermissionUtil.isGranted()) {
                    SelectVideoActivity.start(this.activity, "video_to_mp3");
                    return;
                }
                return;
            case R.id.item_video_trim:
                if (PermissionUtil.isGranted()) {
                    SelectVideoActivity.start(this.activity, "trim_video");
                    return;
                }
                return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the listener registration made in bindView.
        RenderQueue.getInstance().removeListener(this);
    }
}
