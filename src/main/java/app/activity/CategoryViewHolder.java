/*
 * Draws one online category row and tracks its download through DownloadCallback events. bind
 * fills the cover, the name and the ringtone count, then restores the download state from a
 * preference keyed by the category name. The callbacks then move the row between states 0 (not
 * downloaded), 2 (in progress) and 3 (done). Each callback ignores events whose name is not the
 * bound category's name. Success or failure is written back to the same preference, so a later
 * bind shows the stored result.
 */
package app.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.activity.OnlineCategoryActivity;
import com.prisario.ringtone.activity.OnlineMusicActivity;
import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.download.Category;

import app.audio.AudioListenerManager;
import app.download.Analytics;
import app.download.DownloadCallback;
import app.log.ToastUtils;
import app.log.WindowUtils;
import app.ringtone.util.LegacyPreferences;
import app.ringtone.util.RingtoneUtils;

import app.util.ListUtil;

import app.event.DownloadFailedEvent;

import app.drawable.DrawableUtil;

import java.util.Objects;

final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadCallback {
    final OnlineCategoryFragment fragment;
    private ImageView coverImage;
    private TextView nameView;
    private TextView countView;
    private TextView newBadge;
    private TextView progressView;
    private ImageView downloadIcon;
    private View downloadLayout;
    private ImageView rightIcon;
    private Category category;
    /**
     * 0 means not downloaded, 2 downloading and 3 downloaded; no other value is assigned.
     */
    private int downloadState;

    @Override
    public final void onDownloadResult(int resultCode, String resultData) {
        if (Objects.equals(resultData, this.category.getCategoryName())) {
            OnlineCategoryFragment categoryFragment = this.fragment;
            // Code 0 is success and code 1 is failure. Any other code shows the update dialog and
            // leaves the row's state unchanged.
            if (resultCode == 0) {
                this.downloadState = 3;
                LegacyPreferences.getInstance().putBoolean(this.category.getCategoryName(), true);
                this.downloadLayout.setVisibility(View.GONE);
                this.rightIcon.setVisibility(View.VISIBLE);
                if (resultData.equals("Most Download")) {
                    ((OnlineMusicActivity) categoryFragment.activity).setCategory(this.category);
                }
            } else if (resultCode == 1) {
                this.downloadState = 0;
                this.downloadIcon.setVisibility(View.VISIBLE);
                this.progressView.setVisibility(View.GONE);
                // Writes false so a later bind shows the download button again instead of the done
                // state.
                LegacyPreferences.getInstance().putBoolean(this.category.getCategoryName(), false);
                ToastUtils.showShortToast(categoryFragment.activity, R.string.network_request_exception);
                // A failure of the "Most Download" category is also broadcast as a
                // DownloadFailedEvent.
                if ("Most Download".equals(this.category.getCategoryName())) {
                    AudioListenerManager.getInstance().dispatchEvent(new DownloadFailedEvent());
                }
            } else {
                RingtoneUtils.showUpdateDialog(categoryFragment.activity);
            }
        }
    }

    @Override
    public final void onDownloadProgress(String resultData, long current, long total) {
        if (Objects.equals(resultData, this.category.getCategoryName())) {
            this.downloadState = 2;
            this.downloadLayout.setVisibility(View.VISIBLE);
            this.downloadIcon.setVisibility(View.GONE);
            this.progressView.setVisibility(View.VISIBLE);
            // Whole percent, truncated: 512 of 2048 bytes shows "25%". The float math avoids the
            // long division that would give 0 until the end.
            this.progressView.setText(((int) (((float) current) / ((float) total) * 100.0f)) + "%");
        }
    }

    @Override
    public final void onDownloadStart(String resultData) {
        if (Objects.equals(resultData, this.category.getCategoryName())) {
            this.downloadState = 2;
            this.downloadIcon.setVisibility(View.GONE);
            this.progressView.setVisibility(View.VISIBLE);
            this.progressView.setText("0%");
        }
    }

    @Override
    public final void onClick(View view) {
        OnlineCategoryFragment categoryFragment = this.fragment;
        // A tap on the row and a tap on the download area both open the category screen for the
        // bound category.
        OnlineCategoryActivity.start(view.getId() == R.id.download_layout ? categoryFragment.activity : categoryFragment.activity, this.category);
    }

    public CategoryViewHolder(OnlineCategoryFragment categoryFragment, View view) {
        super(view);
        this.fragment = categoryFragment;
        this.coverImage = (ImageView) view.findViewById(R.id.category_image);
        this.nameView = (TextView) view.findViewById(R.id.category_name);
        this.countView = (TextView) view.findViewById(R.id.music_count);
        this.newBadge = (TextView) view.findViewById(R.id.new_image);
        this.progressView = (TextView) view.findViewById(R.id.download_progress);
        this.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
        view.setOnClickListener(this);
        this.downloadLayout = view.findViewById(R.id.download_layout);
        this.downloadLayout.setOnClickListener(this);
        this.rightIcon = (ImageView) view.findViewById(R.id.icon_right);
    }

    public final void bind(Category category) {
        this.category = category;
        OnlineCategoryFragment categoryFragment = this.fragment;
        int identifier = 0;
        this.newBadge.setBackground(DrawableUtil.createRoundRect(WindowUtils.dpToPx(categoryFragment.activity, 8.0f), Color.RED));
        ListUtil.loadRoundImage(WindowUtils.dpToPx(categoryFragment.activity, 8.0f), this.coverImage, "file:///android_asset/cover/" + category.getCoverPath() + ".webp");
        // Exactly one item uses the singular string; 0 and every count above 1 use the plural.
        if (category.getDownloadMusics().size() != 1) {
            this.countView.setText(category.getDownloadMusics().size() + " " + categoryFragment.getString(R.string.ringtones));
        } else {
            this.countView.setText(category.getDownloadMusics().size() + " " + categoryFragment.getString(R.string.ringtone));
        }
        if (category.getMultiLanguage() != null) {
            // getMultiLanguage names a string resource, and a name that is not found gives
            // identifier 0, so the raw category name is shown.
            identifier = categoryFragment.getContext().getResources().getIdentifier(category.getMultiLanguage(), "string", ((BaseActivity) categoryFragment.activity).getPackageName());
        }
        this.nameView.setText(identifier == 0 ? category.getCategoryName() : categoryFragment.getString(identifier));
        this.newBadge.setVisibility(category.isNew() ? View.VISIBLE : View.GONE);
        // The preference keyed by the category name holds the download outcome; missing means
        // false, so the row starts in state 0.
        this.downloadState = LegacyPreferences.getInstance().getBoolean(category.getCategoryName(), false) ? 3 : 0;
        if (this.downloadState == 3) {
            this.downloadLayout.setVisibility(View.GONE);
            this.rightIcon.setVisibility(View.VISIBLE);
        } else {
            this.downloadLayout.setVisibility(View.VISIBLE);
            this.downloadIcon.setVisibility(View.VISIBLE);
            this.rightIcon.setVisibility(View.GONE);
            this.progressView.setVisibility(this.downloadState == 2 ? View.VISIBLE : View.GONE);
        }
        // Registers the holder under the category name, which the callbacks above use to filter
        // their events.
        Analytics.register(this, category.getCategoryName());
    }
}
