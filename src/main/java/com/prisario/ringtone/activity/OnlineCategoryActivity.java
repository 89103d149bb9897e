/*
 * Shows one download category received as a parcelable extra. The header has the name, item count
 * and cover, the list is an AudioListAdapter, and a button starts the category download. initView
 * wires the views and registers with AudioListenerManager, AudioPlayer3 and AudioPlayer. Their
 * playback callbacks forward to the adapter. loadData turns each item's path into a full URL with
 * its data and duration, and onDataLoaded hands the list to the adapter. Download callbacks drive
 * the progress view and store a per-category flag in LegacyPreferences keyed by the category name.
 * onPause and onDestroy stop or pause both players, and onDestroy also unregisters the listeners.
 */
package com.prisario.ringtone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.adv.AdRequest2;
import app.audio.AudioListenerManager;
import app.audio.AudioPlayer3;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import app.download.Analytics;
import app.download.DownloadCallback;
import app.event.DownloadFailedEvent;
import app.event.MostDownloadEvent;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.load.DecodeFormat;
import app.log.ToastUtils;
import app.log.WindowUtils;
import app.player.AudioPlayer;
import app.player.AudioUtils2;
import app.player.PlayerListener;
import app.ringtone.AppUtils;
import app.ringtone.adapter.AudioListAdapter;
import app.ringtone.util.LegacyPreferences;
import app.ringtone.util.RingtoneUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.drawable.DrawableUtil;
import app.util.ListUtil;
import app.volumedialog.AudioCallback;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.adv.AdManager;
import com.prisario.base.activity.BActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.download.Category;
import com.prisario.ringtone.download.DownloadProgressView;
import com.prisario.ringtone.entity.Audio;
import com.prisario.ringtone.view.recycle.CatchLinearManager;
import com.prisario.ringtone.view.recycle.MusicRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OnlineCategoryActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, AudioCallback, View.OnClickListener, DownloadCallback, PlayerListener {
    /**
     * Read from the intent in initView. A null value finishes the activity there, and later
     * methods assume it is set.
     */
    Category category;
    private View topContainer;
    private AudioListAdapter adapter;
    private CollapsingToolbarLayout collapsingToolbar;
    private MusicRecyclerView recyclerView;
    private Toolbar toolbar;
    FrameLayout downloadCategoryLayout;
    private TextView downloadText;
    private String categoryName;
    private ProgressBar progressBar;
    private DownloadProgressView downloadProgressView;
    /**
     * When true, onPause leaves AudioPlayer as it is.
     */
    private boolean suspended = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_category;
    }

    @Override
    protected void initView(View fragmentContainer, Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            category = (Category) intent.getParcelableExtra("category");
        }
        if (category == null) {
            finish();
            return;
        }


        WindowUtils.applyStatusBarPadding(fragmentContainer.findViewById(R.id.status_bar_space));

        toolbar = fragmentContainer.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new ActivityBackClickListener(this, 1));

        topContainer = fragmentContainer.findViewById(R.id.top_container);
        TextView catName = fragmentContainer.findViewById(R.id.category_name);
        TextView catCount = fragmentContainer.findViewById(R.id.category_count);
        // getMultiLanguage() names a string resource. If it is null or does not resolve (id 0),
        // the raw category name is shown instead.
        int strId = (category.getMultiLanguage() != null) ? getResources().getIdentifier(category.getMultiLanguage(), "string", getPackageName()) : 0;
        categoryName = strId == 0 ? category.getCategoryName() : getString(strId);
        catName.setText(categoryName);
        // The count picks the singular or plural string. One item gives "1 " plus the ringtone
        // string, and five give "5 " plus the ringtones string.
        catCount.setText(category.getDownloadMusics().size() + " " + getString(category.getDownloadMusics().size() == 1 ? R.string.ringtone : R.string.ringtones));

        ImageView catImg = fragmentContainer.findViewById(R.id.category_image);
        // The cover is read from the app assets as cover/<coverPath>.webp.
        String imgUrl = "file:///android_asset/cover/" + category.getCoverPath() + ".webp";
        int margin = WindowUtils.dpToPx(OnlineCategoryActivity.this, 12.0f);
        // On low-memory devices the cover is not loaded, and the image keeps whatever the layout
        // sets.
        if (!ListUtil.isLowMemory(catImg.getContext())) {
            Glide.with(catImg.getContext())
                    .load(imgUrl)
                    .placeholder(catImg.getContext().getResources().getDrawable(R.drawable.icon_music))
                    .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                    .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                    .transform(new RoundedCorners(margin))
                    .set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE)
                    .into(catImg);
        }
        downloadProgressView = fragmentContainer.findViewById(R.id.download_progress);
        downloadText = fragmentContainer.findViewById(R.id.download_text);
        progressBar = fragmentContainer.findViewById(R.id.progressBar);
        // Stays visible until onDataLoaded hides it.
        progressBar.setVisibility(View.VISIBLE);

        downloadCategoryLayout = fragmentContainer.findViewById(R.id.download_category_layout);
        downloadCategoryLayout.setOnClickListener(this);

        collapsingToolbar = fragmentContainer.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setContentScrimColor(Color.TRANSPARENT);
        collapsingToolbar.setStatusBarScrimColor(Color.TRANSPARENT);
        AppBarLayout appBarLayout = fragmentContainer.findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(this);

        recyclerView = fragmentContainer.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new CatchLinearManager(this));
        // The "Most Download" category gets an adapter built with its name. Every other category
        // uses the boolean constructor.
        adapter = category.getCategoryName().equals("Most Download") ?
                new AudioListAdapter(this, category.getCategoryName()) :
                new AudioListAdapter(this, false);
        recyclerView.setAdapter(adapter);
        refreshData();

        // Each of these three registrations is undone in onDestroy.
        AudioListenerManager.getInstance().addListener(this);
        AudioPlayer3.getInstance().addListener(this);
        AudioPlayer.getInstance().addListener(this);
        Analytics.logCategory(this, category.getCategoryName());

        // Only state 3 hides the download button and stores true. Any other state stores false.
        if (getDownloadState() == 3) {
            downloadCategoryLayout.setVisibility(View.GONE);
            LegacyPreferences.getInstance().putBoolean(category.getCategoryName(), true);
        } else {
            LegacyPreferences.getInstance().putBoolean(category.getCategoryName(), false);
        }
    }

    @Override
    protected Object loadData(Object flag) {
        // Only the list is copied, not its items. The Audio objects are shared with the category,
        // so the edits below change the category's items too.
        List<Audio> musicList = new ArrayList<>(category.getDownloadMusics());
        List<Audio> onlineList = AudioUtils2.onlineAudios;
        if (musicList.size() != 0) {
            for (Audio item : musicList) {
                // The prefix is added only when missing, so "/a.mp3" becomes the prefix plus
                // "/a.mp3" and a repeated load does not add it twice.
                if (!item.getThumbnailPath().startsWith("https://cdn.example")) {
                    String basePath = "https://cdn.example";
                    item.setThumbnailPath(basePath + item.getThumbnailPath());
                }
                item.setData(AppUtils.translateText(item.getThumbnailPath()));
                // The duration is read from the translated data value and truncated to int.
                item.setDuration((int) RingtoneUtils.getAudioDuration(item.getData()));
            }
        }
        return musicList;
    }

    @Override
    protected void onDataLoaded(Object flag, Object data) {
        progressBar.setVisibility(View.GONE);
        List<Audio> items = (List<Audio>) data;
        adapter.setItems(items);
        // Marks whatever AudioPlayer3 currently holds, so a track that is already playing shows as
        // playing in the new list.
        onAudioSelected(AudioPlayer3.getInstance().getCurrentAudio());
    }

    @Override
    public boolean handleTag(View view, app.theme.ThemeOrCallback style, Object obj) {
        if (view.getTag().equals("downloadBtn")) {
            int dp = WindowUtils.dpToPx(this, 3.0f);
            // Views tagged "downloadBtn" get a rounded theme-colour background with a 3 dp radius.
            // The method returns false in every case.
            view.setBackground(DrawableUtil.roundRect(getResources().getColor(R.color.theme_color), dp, -1711276033));
        }
        return false;
    }

    @Override
    public void onDownloadResult(int i, String str) {
        // Only results for this category are handled. Code 0 hides the button and reloads the
        // list. Code 1 restores the download text and shows a toast, and for "Most Download" also
        // dispatches DownloadFailedEvent. Any other code shows the update dialog.
        if (Objects.equals(str, category.getCategoryName())) {
            updateDownloadState();
            // Dispatched for every result of this category, whether it succeeded or failed.
            AudioListenerManager.getInstance().dispatchEvent(new MostDownloadEvent());
            if (i == 0) {
                downloadCategoryLayout.setVisibility(View.GONE);
                refreshData();
            } else if (i == 1) {
                downloadProgressView.setVisibility(View.GONE);
                downloadText.setVisibility(View.VISIBLE);
                ToastUtils.showShortToast(OnlineCategoryActivity.this, R.string.network_request_exception);
                if ("Most Download".equals(category.getCategoryName())) {
                    AudioListenerManager.getInstance().dispatchEvent(new DownloadFailedEvent());
                }
            } else {
                RingtoneUtils.showUpdateDialog(OnlineCategoryActivity.this);
            }
        }
        // The click listener is reattached after every result, including results for other
        // categories.
        downloadCategoryLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioListenerManager.getInstance().removeListener(this);
        AudioPlayer3.getInstance().removeListener(this);

        // AudioPlayer3 is paused only when it is playing, while AudioPlayer is stopped
        // unconditionally.
        if (AudioPlayer3.getInstance().isPlaying()) {
            AudioPlayer3.getInstance().pausePlayback();
        }
        AudioPlayer.getInstance().removeListener(this);
        AudioPlayer.getInstance().stop();
    }

    @Override
    public void onAudioSelected(Audio audio) {
        if (adapter != null) {
            adapter.setPlayingAudio(audio);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (adapter != null) {
            adapter.updateAudio(AudioPlayer.getInstance().getCurrentAudio(), progress);
        }
    }

    @Override
    public void onStateChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAudioChanged(Audio audio) {
        if (adapter != null) {
            adapter.refreshAudio(audio);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The collapse ratio is the absolute offset divided by the total scroll range, and a range
        // of 0 gives 0. Below 0.5 the header stays opaque. Above that, alpha falls linearly, so
        // 0.75 gives 0.5 and 1 gives 0. The title appears only when the bar is fully collapsed.
        int abs = Math.abs(i);
        float totalScrollRange = appBarLayout.getTotalScrollRange();
        float abs2 = totalScrollRange > 0.0f ? Math.abs(abs) / totalScrollRange : 0.0f;
        String categoryName = "";
        if (abs2 < 0.5d) {
            topContainer.setAlpha(1.0f);
        } else {
            topContainer.setAlpha((1.0f - abs2) * 2.0f);
            if (abs2 == 1) {
                categoryName = this.categoryName;
            }
        }
        collapsingToolbar.setTitle(categoryName);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.download_category_layout) {
            // The spinner is hidden first so it stays hidden when there is no network. It is shown
            // again only once the download goes ahead.
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            if (!WindowUtils.isNetworkConnected(OnlineCategoryActivity.this)) {
                ToastUtils.showMediumToast(this, R.string.network_request_exception);
                return;
            }

            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            downloadProgressView.setVisibility(View.GONE);

            // Both players are silenced before the ad, and the CategoryLoadCallback set as the
            // listener receives the ad outcome.
            if (AudioPlayer3.getInstance().isPlaying()) {
                AudioPlayer3.getInstance().pausePlayback();
            }
            AudioPlayer.getInstance().stop();
            final AdRequest2 entryAdRequest = new AdRequest2(OnlineCategoryActivity.this);
            entryAdRequest.setListener(new CategoryLoadCallback(OnlineCategoryActivity.this));
            AdManager.getInstance().showAd(entryAdRequest);
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        AudioPlayer3 player3 = AudioPlayer3.getInstance();
        // Passes the current AudioPlayer3 audio, whether it is at its start, and the new enabled
        // flag to the adapter.
        adapter.updateAudioState(player3.getCurrentAudio(), player3.isAtStart(), enabled);
    }

    @Override
    public void onProgressUpdated(int index, int progress) {
        AudioPlayer3 player3 = AudioPlayer3.getInstance();
        adapter.updateAudio(player3.getCurrentAudio(), progress);
    }

    /**
     * The category travels as a parcelable extra under "category", which initView reads back.
     */
    public static void start(BActivity activity, Category category) {
        Intent intent = new Intent(activity, OnlineCategoryActivity.class);
        intent.putExtra("category", category);
        activity.startActivity(intent);
    }

    /**
     * Unlike loadData, builds the prefixed paths in a new list and leaves the Audio items
     * unchanged.
     */
    public int getDownloadState() {
        // Each item's path is joined to the fixed prefix unless it already has it; indexOfEntry
        // turns the category name and these paths into the state read in initView.
        List<String> arrayList = new ArrayList<>(category.getDownloadMusics().size());
        for (Audio downloadMusic : category.getDownloadMusics()) {
            String path = downloadMusic.getThumbnailPath();
            arrayList.add(path.startsWith("https://cdn.example") ? path : "https://cdn.example" + path);
        }
        return AppUtils.indexOfEntry(category.getCategoryName(), arrayList);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // On pause AudioPlayer3 is always stopped; AudioPlayer is paused when playing or prepared
        // and stopped otherwise, unless suspended.
        if (AudioPlayer3.getInstance().isPlaying()) {
            AudioPlayer3.getInstance().stopPlayback();
        }

        if (!suspended) {
            if (AudioPlayer.getInstance().isPlaying() || AudioPlayer.getInstance().isPrepared()) {
                AudioPlayer.getInstance().postPause();
            } else {
                AudioPlayer.getInstance().stop();
            }
        }
    }

    @Override
    public void onDownloadProgress(String name, long progress, long max) {
        if (Objects.equals(name, category.getCategoryName())) {
            downloadText.setVisibility(View.GONE);
            downloadProgressView.showProgress();
            // The progress is the fraction progress/max, so 30 of 120 gives 0.25.
            downloadProgressView.setProgress(1.0f * progress / max);
        }
    }

    @Override
    public void onDownloadStart(String name) {
        // Unlike onDownloadProgress, this does not check the category name, so a start for any
        // name shows the progress view.
        downloadText.setVisibility(View.GONE);
        downloadProgressView.showProgress();
        downloadProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * Every item's full URL must give 3 from AppUtils.countMatches for the flag to become true and
     * the button to hide. The first mismatch ends the loop. A category with no items leaves
     * allDownloaded true.
     */
    public void updateDownloadState() {
        if (this.category != null) {
            boolean allDownloaded = true;
            for (Audio downloadMusic : this.category.getDownloadMusics()) {
                String path = downloadMusic.getThumbnailPath();
                String str = path.startsWith("https://cdn.example") ? path : "https://cdn.example" + path;
                if (AppUtils.countMatches(str) != 3) {
                    allDownloaded = false;
                    break;
                }
            }
            if (allDownloaded) {
                LegacyPreferences.getInstance().putBoolean(this.category.getCategoryName(), true);
                downloadCategoryLayout.setVisibility(View.GONE);
            } else {
                LegacyPreferences.getInstance().putBoolean(category.getCategoryName(), false);
            }
        }
    }

    /**
     * Sets the flag that onPause checks before touching AudioPlayer.
     */
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }
}
