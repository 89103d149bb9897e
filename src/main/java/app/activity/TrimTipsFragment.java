/*
 * Static tips screen for the audio editor: it pads the layout below the status bar and sets up a
 * toolbar with a back arrow and a title.
 */
package app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.log.WindowUtils;
import app.volumedialog.BusThemedFragment;

import audio.editor.ringtonecutter.ringtonemaker.R;

public class TrimTipsFragment extends BusThemedFragment {
    @Override
    protected final void bindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Pads the spacer view by the status bar height so the toolbar is not drawn under it.
        WindowUtils.applyStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.audio_editor_tips);
        // The back arrow gets a PlayGuideClickListener that is handed this fragment.
        toolbar.setNavigationOnClickListener(new PlayGuideClickListener(this));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_trim_tips;
    }

}
