/*
 * Loads the online music categories, lists them and, once, rebuilds the stored favorites. bindView
 * sets up the list and calls checkCategoryVersion with this fragment as the callback. processData
 * takes an Integer type: 1 parses the bundled onlineMusic.xml asset and any other value the
 * downloaded category file. It first renames downloaded files to .mp3, and while
 * "key_clear_favorite" is true it rewrites OnlinePreferences from recent audios. onResult passes
 * the "Most Download" category to the host activity and fills the adapter. The host must be an
 * OnlineMusicActivity.
 */
package app.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.event.FavoriteChangedEvent;
import app.event.PlaylistUpdatedEvent;
import app.ringtone.util.LegacyPreferences;
import app.ringtone.AppUtils;
import app.ringtone.OnlineCategoryParser;
import app.ringtone2.MusicFileUtils;
import app.ringtone2.OnlinePreferences;
import app.player.AudioUtils2;
import app.player.ItemCache;
import app.player.CategoryCallback;
import app.ringtone.FileUtils;
import app.log.ActivityTracker;
import app.audio.AudioListenerManager;
import app.volumedialog.BusThemedFragment;
import ui.emptystate.EmptyView;

import com.prisario.ringtone.activity.OnlineMusicActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.download.Category;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.recycle.MusicRecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OnlineCategoryFragment extends BusThemedFragment implements CategoryCallback {

    private MusicRecyclerView recyclerView;
    private ProgressBar progressBar;
    private CategoryAdapter adapter;
    private EmptyView emptyView;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_online_categories;
    }

    @Override
    protected final void onResult(Object obj, Object obj2) {
        ((OnlineMusicActivity) this.activity).setTabsEnabled(true);
        List<Category> list = (List) obj2;
        if (list != null) {
            Iterator<Category> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    Category category = it.next();
                    // Only the first category named exactly "Most Download" is passed to the
                    // activity, and the search then stops.
                    if (category.getCategoryName().equals("Most Download")) {
                        ((OnlineMusicActivity) this.activity).setCategory(category);
                        break;
                    }
                } else {
                    break;
                }
            }
            AudioListenerManager.getInstance().dispatchEvent(new FavoriteChangedEvent());
            this.progressBar.setVisibility(8);
            this.adapter.setCategories(list);
            return;
        }
        // A null list starts another background load with type 1, the bundled asset.
        executeInBackground(1);
    }

    @Override
    protected final void bindView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        this.recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.adapter = new CategoryAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.recyclerView.setAdapter(this.adapter);
        EmptyView emptyView = new EmptyView(this.recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        this.emptyView = emptyView;
        emptyView.setEmptyImageRes(R.drawable.ringtone_empty);
        this.emptyView.setEmptyText(((BaseActivity) this.activity).getResources().getString(R.string.music_null));
        this.progressBar.setVisibility(0);
        // Tabs stay disabled while the favorite rebuild is still pending. onResult enables them
        // again.
        if (LegacyPreferences.getInstance().getBoolean("key_clear_favorite", true)) {
            ((OnlineMusicActivity) this.activity).setTabsEnabled(false);
        }
        AudioUtils2.checkCategoryVersion(this.activity, this);
    }

    @Override
    protected final Object processData(Object obj) {
        ItemCache.getInstance();
        int type = (Integer) obj;
        // Downloaded files without the .mp3 extension are renamed to carry it
        File dir = new File(MusicFileUtils.getDefaultMusicDir());
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // A file whose extension isn't ".mp3" gets ".mp3" appended. For example,
                    // "song" becomes "song.mp3".
                    if (!".mp3".equals(FileUtils.getExtension(file.getAbsolutePath(), true))) {
                        String absolutePath = file.getAbsolutePath();
                        if (file.renameTo(new File(absolutePath + ".mp3"))) {
                            boolean flagged;
                            try {
                                // A boolean stored under the file's old path is read, and a read
                                // error counts as false.
                                flagged = LegacyPreferences.getInstance().getBoolean(absolutePath, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                flagged = false;
                            }
                            if (flagged) {
                                // A true flag is copied to the new ".mp3" path key, and then
                                // update is called with the old path.
                                LegacyPreferences.getInstance().putBoolean(absolutePath + ".mp3", true);
                                LegacyPreferences.getInstance().update(null, absolutePath);
                            }
                        }
                    }
                }
            }
        }
        List<Category> categories = null;
        if (type == 1) {
            InputStream inputStream = null;
            try {
                inputStream = ActivityTracker.getInstance().getApplication2().getAssets().open("onlineMusic.xml");
            } catch (IOException e) {
                e.printStackTrace();
            }
            categories = OnlineCategoryParser.parseCategories(inputStream);
        } else {
            String path = AppUtils.convertText("https://cdn.example/appdata/category_data.xml");
            try {
                categories = OnlineCategoryParser.parseCategories(new FileInputStream(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Runs only when parsing gave categories and the one-time flag is still true.
        if (categories != null && LegacyPreferences.getInstance().getBoolean("key_clear_favorite", true)) {
            ArrayList<Audio> favorites = new ArrayList<>();
            ArrayList<Audio> recentAudios = AudioUtils2.loadRecentAudios();
            ArrayList<Audio> localAudios = AudioUtils2.loadLocalAudios(this.activity);
            if (localAudios != null) {
                // Adds each local audio whose title matches a recent audio's title. The inner
                // break adds each local audio at most once.
                for (Audio audio : localAudios) {
                    for (Audio recent : recentAudios) {
                        if (audio.getTitle().equals(recent.getTitle())) {
                            favorites.add(audio);
                            break;
                        }
                    }
                }
            }
            // Adds each recent audio whose title matches a download entry in any category. The
            // labelled continue adds each recent audio at most once. A track found in both passes
            // can be added twice, but both records go under the key from getData.
            nextAudio:
            for (Audio audio : recentAudios) {
                for (Category category : categories) {
                    for (Audio item : (List<Audio>) category.getDownloadMusics()) {
                        if (item.getTitle().equals(audio.getTitle())) {
                            favorites.add(audio);
                            continue nextAudio;
                        }
                    }
                }
            }
            SharedPreferences preferences = OnlinePreferences.getInstance().getSharedPreferences();
            if (preferences != null) {
                // All existing entries are removed before the favorites are written back, so only
                // the rebuilt set remains.
                preferences.edit().clear().apply();
            }
            for (Audio audio : favorites) {
                OnlinePreferences.getInstance().putString(audio.getData(), AudioUtils2.toRecord(audio));
            }
            // Cleared only after the rebuild finishes, so an exception above leaves the rebuild
            // pending for the next load.
            LegacyPreferences.getInstance().putBoolean("key_clear_favorite", false);
        }
        return categories;
    }

    /**
     * For type 2, a category file that is missing or under 8192 bytes is deleted, the stored
     * version is reset to "-1" and checkCategoryVersion runs again. For example, a 5000-byte file
     * is removed. A background load with the given type starts in every case.
     */
    public final void refreshCategories(int type) {
        if (type == 2) {
            File file = new File(AppUtils.convertText("https://cdn.example/appdata/category_data.xml"));
            if (!file.exists() || file.length() < 8192) {
                file.delete();
                LegacyPreferences.getInstance().putString("key_version_code", "-1");
                AudioUtils2.checkCategoryVersion(this.activity, this);
            }
        }
        executeInBackground(Integer.valueOf(type));
    }

    @Override
    public final void onResume() {
        super.onResume();
        CategoryAdapter categoryAdapter = this.adapter;
        if (categoryAdapter != null) {
            // Redraws every category row whenever the fragment comes back to the foreground.
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDataChanged2(Object obj) {
        if ((obj instanceof PlaylistUpdatedEvent) && this.adapter != null) {
            // Only the first row is redrawn when a PlaylistUpdatedEvent arrives.
            this.adapter.notifyItemChanged(0);
        }
    }
}
