/*
 * Shows the audio files of one folder in an AudioListFragment. For modes other than 1, it adds a
 * bottom bar with the selection count and a next button. checkArguments reads the folder and the
 * mode from the launching intent, with type 1 by default. initView builds the toolbar and bottom
 * bar, and onDataChanged2 keeps the count and button in line with the shared AudioListenerManager
 * selection. onClick leaves for merging with type 2 or mixing with type 3.
 */
package com.prisario.ringtone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.entity.AudioFolder;

import app.ringtone.util.AdManager;
import event.ListChangeEvent;
import app.activity.AudioListFragment;
import app.audio.AudioListenerManager;
import app.audio.AudioPlayer3;
import app.log.WindowUtils;

import java.util.ArrayList;

public class AudioFolderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the folder intent extra in checkArguments; initView reads it for the title and the
     * fragment.
     */
    private AudioFolder folder;
    /**
     * Mode: 1 hides the bottom bar, 2 leads to merging and 3 to mixing. It stays 1 when the intent
     * lacks the extra.
     */
    private int type = 1;

    private TextView selectCountView;
    private TextView nextButton;

    @Override
    protected final void initView(View rootView, Bundle savedInstanceState) {
        WindowUtils.applyStatusBarPadding(rootView.findViewById(R.id.status_bar_space));
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(folder.getFolderPath());
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new BackClickListener2(this, 0));

        // 添加底部下一步按钮
        View bottomLayout = rootView.findViewById(R.id.bottom_layout);
        // The bar is hidden only for type 1.
        bottomLayout.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        selectCountView = (TextView) bottomLayout.findViewById(R.id.select_count);
        selectCountView.setText(getString(R.string.select_file, 0));
        nextButton = (TextView) bottomLayout.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        // Passes the current selection count through the same handler that later events use, so
        // the label and button start in the right state.
        onDataChanged2(new ListChangeEvent(AudioListenerManager.getInstance().getSelectedCount(), true));

        // The fragment is added only on a fresh start; after re-creation the fragment manager
        // restores the one tagged with the class name.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_fragment_container, AudioListFragment.newInstance(folder, type), AudioListFragment.class.getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();
            AdManager.showFeaturesInterstitial(this, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Stops any playback first, then opens merging for type 2 or mixing for type 3 with a copy
        // of the selected list. Type 1 does nothing more.
        if (AudioPlayer3.getInstance().isPlaying()) {
            AudioPlayer3.getInstance().stopPlayback();
        }
        if (type == 2) {
            AudioMergeActivity2.launch(this);
        } else if (type == 3) {
            ArrayList<Audio> audioList = new ArrayList<>(AudioListenerManager.getInstance().getSelected());

            Intent intent = new Intent(this, AudioMixActivity.class);
            intent.putExtra("audioList", audioList);
            startActivity(intent);
        }
    }

    @Override
    public final void onDataChanged2(Object eventData) {
        if (eventData instanceof ListChangeEvent) {
            ListChangeEvent listChangeEvent = (ListChangeEvent) eventData;
            int count = listChangeEvent.count;

            selectCountView.setText(getString(R.string.select_file, count));
            // Next is enabled only when at least two files are selected, so a count of 1 leaves it
            // disabled.
            nextButton.setEnabled(count > 1);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_audio_folder;
    }

    @Override
    protected final boolean checkArguments(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            this.folder = (AudioFolder) intent.getParcelableExtra("folder");
            type = intent.getIntExtra("type", type);
        }
        if (folder == null) {
            return true;
        }
        return super.checkArguments(savedInstanceState);
    }
}
