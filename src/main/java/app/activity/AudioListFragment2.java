/*
 * Shows local audio files followed by copies of the host activity's downloaded category entries,
 * and keeps each row's playing state in step with the shared AudioPlayer3. bindView builds the
 * list, shows the progress bar, calls startLoading and registers with AudioListenerManager and
 * AudioPlayer3; onDestroy removes both registrations. processData returns the local audio list,
 * and onResult casts its second argument to a list, appends mostDownloaded, fills the adapter and
 * picks the empty or content view. A MostDownloadEvent sent to onDataChanged2 makes
 * updateMostDownloaded rebuild mostDownloaded and call startLoading again.
 */
package app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.base.activity.BActivity;
import com.prisario.ringtone.activity.OnlineMusicActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.download.Category;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.recycle.CatchLinearManager;
import com.prisario.ringtone.view.recycle.MusicRecyclerView;

import app.audio.AudioListenerManager;
import app.audio.AudioPlayer3;
import app.volumedialog.AudioCallback;
import app.volumedialog.BusThemedFragment;
import app.ringtone.util.LegacyPreferences;
import app.ringtone.util.RingtoneUtils;
import app.ringtone.AppUtils;
import app.ringtone.adapter.AudioListAdapter;
import app.player.AudioUtils2;
import ui.emptystate.EmptyView;
import app.event.CategoryUpdateEvent;
import app.event.FavoriteChangedEvent;
import app.event.DownloadFailedEvent;
import app.event.PlaylistUpdatedEvent;
import app.event.MostDownloadEvent;

import java.util.ArrayList;
import java.util.List;

public class AudioListFragment2 extends BusThemedFragment implements AudioCallback {
    private MusicRecyclerView recyclerView;
    private AudioListAdapter adapter;
    private ProgressBar progressBar;
    private EmptyView emptyView;
    /**
     * Copies built by updateMostDownloaded. It is null until that method runs, and it is appended
     * after the local audios on every onResult.
     */
    private ArrayList mostDownloaded;

    @Override
    protected final int getLayoutId() {
        return R.layout.default_music_normal;
    }

    @Override
    protected final void onResult(Object obj, Object obj2) {
        // The incoming list is changed in place. With 5 local audios and 3 copies, the adapter
        // gets 8 rows, with the local ones first.
        List<Audio> arrayList = (List) obj2;
        if (this.mostDownloaded != null) {
            arrayList.addAll(this.mostDownloaded);
        }
        // 8 is View.GONE. The bar shown in bindView is hidden once results arrive, even when they
        // are empty.
        this.progressBar.setVisibility(8);
        this.adapter.setItems(arrayList);
        // The event goes out only after the new items are in the adapter. onDataChanged2 answers a
        // FavoriteChangedEvent with notifyDataSetChanged.
        AudioListenerManager.getInstance().dispatchEvent(new FavoriteChangedEvent());
        // The count is read after setItems, so the appended copies count too. A fragment with no
        // local audios still shows content when mostDownloaded is non-empty.
        if (this.adapter.getItemCount() == 0) {
            this.emptyView.showEmpty();
        } else {
            this.emptyView.showContent();
        }
    }

    @Override
    protected final void bindView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        this.recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.recyclerView.setLayoutManager(new CatchLinearManager(this.activity));
        this.adapter = new AudioListAdapter((BaseActivity) this.activity, true);
        this.recyclerView.setAdapter(this.adapter);
        EmptyView emptyView = new EmptyView(this.recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        this.emptyView = emptyView;
        emptyView.setEmptyImageRes(R.drawable.ringtone_empty);
        this.emptyView.setEmptyText(((BaseActivity) this.activity).getResources().getString(R.string.music_null));
        // 0 is View.VISIBLE. The bar stays visible until onResult hides it.
        this.progressBar.setVisibility(0);
        startLoading();
        // The adapter must exist before this call, because onAudioSelected does nothing while
        // adapter is null. The call marks a track the player already had before this fragment
        // registered for changes.
        onAudioSelected(AudioPlayer3.getInstance().getCurrentAudio());
        // Both registrations must be undone in onDestroy.
        AudioListenerManager.getInstance().addListener(this);
        AudioPlayer3.getInstance().addListener(this);
    }

    @Override
    protected final Object processData(Object obj) {
        ArrayList arrayList = new ArrayList();
        try {
            // One-time zip extraction. The flag is set only if extraction doesn't throw; otherwise
            // it is tried again on the next load. A failed extraction doesn't stop the local load;
            // any other exception returns whatever was collected so far, possibly an empty list.
            if (!LegacyPreferences.getInstance().getBoolean("local_is_zip", false)) {
                try {
                    AudioUtils2.extractMusicZip(this.activity);
                    LegacyPreferences.getInstance().putBoolean("local_is_zip", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Local audios load even when zip extraction failed. A null result leaves the list
            // empty, and onResult then shows the empty view unless mostDownloaded has entries.
            ArrayList<Audio> loadLocalAudios = AudioUtils2.loadLocalAudios(this.activity);
            if (loadLocalAudios != null) {
                arrayList.addAll(loadLocalAudios);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * The host activity must be an OnlineMusicActivity, because of the cast below. An entry is
     * copied only when its thumbnail path is non-null and AppUtils.countMatches returns 3 for the
     * prefixed path. The copy's data path comes from translateText of the thumbnail path, and its
     * duration is read from that data path.
     */
    public final void updateMostDownloaded() {
        BActivity activity = this.activity;
        if (activity != null) {
            Category category = ((OnlineMusicActivity) activity).category;
            if (category != null && category.getDownloadMusics() != null) {
                ArrayList list = new ArrayList();
                for (Audio audio : (List<Audio>) category.getDownloadMusics()) {
                    if (audio.getThumbnailPath() != null && AppUtils.countMatches("https://cdn.example" + audio.getThumbnailPath()) == 3) {
                        // A new Audio is filled instead of reusing the category's entry, so
                        // setData and setDuration leave the category's own objects unchanged.
                        Audio copy = new Audio();
                        copy.setId(audio.getId());
                        copy.setTitle(audio.getTitle());
                        copy.setArtist(audio.getArtist());
                        copy.setCoverPath(audio.getCoverPath());
                        copy.setGenre(audio.getGenre());
                        copy.setComposer(audio.getComposer());
                        copy.setThumbnailPath(audio.getThumbnailPath());
                        copy.setData(AppUtils.translateText(copy.getThumbnailPath()));
                        // getAudioDuration's result is narrowed to int before it is stored.
                        copy.setDuration((int) RingtoneUtils.getAudioDuration(copy.getData()));
                        list.add(copy);
                    }
                }
                this.mostDownloaded = list;
                // The flag is true only when every entry passed the filter. For example, 4 of 4
                // stores true and 3 of 4 stores false.
                if (list.size() == category.getDownloadMusics().size()) {
                    LegacyPreferences.getInstance().putBoolean("Most Download", true);
                } else {
                    LegacyPreferences.getInstance().putBoolean("Most Download", false);
                }
                // Reloads whenever the adapter exists, also after an empty load, so that onResult
                // picks up mostDownloaded.
                if (this.adapter != null) {
                    // Most-download handling in the adapter is enabled only when the flag just
                    // stored is false, that is, when some entries were filtered out.
                    this.adapter.setMostDownloadEnabled(!LegacyPreferences.getInstance().getBoolean("Most Download", false));
                    startLoading();
                }
            }
        }
    }

    @Override
    public final void onDataChanged2(Object obj) {
        // Events that arrive before bindView has created the adapter are dropped.
        if (this.adapter != null) {
            if (obj instanceof FavoriteChangedEvent) {
                this.adapter.notifyDataSetChanged();
            } else if (obj instanceof CategoryUpdateEvent) {
                this.adapter.setCategory(((CategoryUpdateEvent) obj).category);
            } else if (obj instanceof PlaylistUpdatedEvent) {
                PlaylistUpdatedEvent event = (PlaylistUpdatedEvent) obj;
                this.adapter.setList(event.playlist);
                // The last row is redrawn with the playlist as payload. DownloadFailedEvent targets
                // the same row with payload 0.
                this.adapter.notifyItemChanged(this.adapter.getItemCount() - 1, event.playlist);
            } else if (obj instanceof MostDownloadEvent) {
                // This also calls startLoading, so the whole list reloads with the new copies
                // appended.
                updateMostDownloaded();
            } else if (obj instanceof DownloadFailedEvent) {
                Log.d("TAG", "onCustomEvent: ");
                // The Integer payload 0 goes to the same last row that PlaylistUpdatedEvent
                // redraws.
                this.adapter.notifyItemChanged(this.adapter.getItemCount() - 1, Integer.valueOf(0));
            }
        }
    }

    @Override
    public final void onAudioSelected(Audio audio) {
        AudioListAdapter audioListAdapter = this.adapter;
        if (audioListAdapter != null) {
            // The adapter is given the audio the player reports, so a null from the player is
            // passed on unchanged.
            audioListAdapter.setPlayingAudio(audio);
        }
    }

    @Override
    public final void onEnabledChanged(boolean z) {
        AudioPlayer3 player = AudioPlayer3.getInstance();
        AudioListAdapter audioListAdapter = this.adapter;
        // The adapter receives the player's current audio, its isAtStart flag and the new enabled
        // value. The adapter is used without a null check.
        audioListAdapter.updateAudioState(player.getCurrentAudio(), player.isAtStart(), z);
    }

    @Override
    public final void onProgressUpdated(int event, int progress) {
        AudioPlayer3 player = AudioPlayer3.getInstance();
        AudioListAdapter audioListAdapter = this.adapter;
        // The event argument is ignored. Only the progress value and the player's current audio
        // are passed on.
        audioListAdapter.updateAudio(player.getCurrentAudio(), progress);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters from both sources that bindView registered with, so neither calls back into
        // a destroyed fragment.
        AudioListenerManager.getInstance().removeListener(this);
        AudioPlayer3.getInstance().removeListener(this);
    }
}
