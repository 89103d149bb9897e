/*
 * Shows a list of audio items with an empty-state view, filled through the base fragment's
 * startLoading, processData and onResult cycle. The "type" argument picks the source: 0 reads
 * recent audios and 1 reads online audios. In bindView the fragment registers itself with the
 * audio listener manager and the player, and onDestroyView removes it again. While registered,
 * changes to the selected audio, the enabled state and playback progress are passed on to the
 * adapter. A FavoriteChangedEvent reloads the list only for type 0, and refreshIfOnlineType
 * reloads it only for type 1.
 */
package app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.recycle.CatchLinearManager;
import com.prisario.ringtone.view.recycle.MusicRecyclerView;

import app.audio.AudioListenerManager;
import app.audio.AudioPlayer3;
import app.player.AudioUtils2;
import app.ringtone.adapter.AudioListAdapter;
import app.volumedialog.AudioCallback;
import app.volumedialog.BusThemedFragment;

import app.event.FavoriteChangedEvent;

import ui.emptystate.EmptyView;

import java.util.List;

public class FavoriteMusicFragment extends BusThemedFragment implements AudioCallback {
    public static final int TYPE_DEFAULT = 0;
    /**
     * Set from the "type" argument in bindView. It stays 0 (TYPE_DEFAULT) when the fragment has no
     * arguments.
     */
    private int type;
    private MusicRecyclerView recyclerView;
    private AudioListAdapter adapter;
    private EmptyView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.default_music_favorite;
    }

    @Override
    protected Object processData(Object param) {
        // Type 0 reads recent audios. Type 1 reads online audios and needs the activity as
        // context.
        if (type == TYPE_DEFAULT) {
            return AudioUtils2.loadRecentAudios();
        } else if (type == 1) {
            return AudioUtils2.loadOnlineAudios(activity);
        }
        return null;
    }

    @Override
    protected void onResult(Object data, Object result) {
        // result is whatever processData returned for the current type, cast to a list of Audio.
        adapter.setItems((List<Audio>) result);
        // The count is read after setItems, so the empty or content state always matches the list
        // just set.
        if (adapter.getItemCount() == 0) {
            emptyView.showEmpty();
        } else {
            emptyView.showContent();
        }
    }

    @Override
    public void onDataChanged2(Object event_obj) {
        // Other event kinds are ignored. A favorites change only reloads the type 0 list.
        if (event_obj instanceof FavoriteChangedEvent) {
            if (type == TYPE_DEFAULT) {
                startLoading();
            }
        }
    }

    @Override
    protected void bindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent "type" also means
            // TYPE_DEFAULT.
            type = arguments.getInt("type");
        }
        recyclerView = ((MusicRecyclerView) view.findViewById(R.id.recyclerview));
        recyclerView.setLayoutManager(new CatchLinearManager(activity));
        adapter = new AudioListAdapter((BaseActivity) activity, false);
        recyclerView.setAdapter(adapter);
        // The adapter and empty view must exist before startLoading, because onResult uses both.
        emptyView = new EmptyView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        emptyView.setEmptyImageRes(R.drawable.ringtone_empty);
        emptyView.setEmptyText(getString(R.string.music_null));
        startLoading();
        // 添加监听
        AudioListenerManager.getInstance().addListener(this);
        AudioPlayer3.getInstance().addListener(this);
    }

    @Override
    public final void onAudioSelected(Audio audio) {
        // The null check covers a selection callback that arrives before bindView has created the
        // adapter.
        if (adapter != null) {
            adapter.setPlayingAudio(audio);
        }
    }

    public final void refreshIfOnlineType() {
        if (type == 1) {
            startLoading();
        }
    }

    @Override
    public final void onEnabledChanged(boolean enable) {
        AudioPlayer3 player = AudioPlayer3.getInstance();
        // The player's current audio and its at-start flag are passed along with the new enabled
        // state, so the adapter can redraw that item.
        adapter.updateAudioState(player.getCurrentAudio(), player.isAtStart(), enable);
    }

    @Override
    public void onProgressUpdated(int max, int pos) {
        AudioPlayer3 player = AudioPlayer3.getInstance();
        // Only the position is forwarded; max is not passed to the adapter.
        adapter.updateAudio(player.getCurrentAudio(), pos);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the two addListener calls in bindView, so neither source calls back into a
        // destroyed view.
        AudioListenerManager.getInstance().removeListener(this);
        AudioPlayer3.getInstance().removeListener(this);
    }
}
