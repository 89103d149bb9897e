package ui.emptystate;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import viewtag.ViewTagWalker;

/**
 * Switches a RecyclerView and a lazily inflated empty-state layout. The ViewStub is inflated on
 * the first showEmpty call, and the text, image and image visibility set beforehand are applied
 * only then. Later setter calls do not change an inflated view. Theme styling is applied through
 * ViewTagWalker with EmptyViewDecorator, using the stored decorator or, if none was given, the
 * walker's current menu info.
 */
public final class EmptyView {

    private View emptyView;
    private int emptyImageRes;
    private String emptyText;
    private boolean showImage = true;
    private RecyclerView recyclerView;
    private ViewStub viewStub;
    private app.theme.ThemeOrCallback decorator;

    /**
     * Before inflation this only stores info, and showEmpty applies it later. After inflation it
     * restyles the tagged views at once.
     */
    public void applyDecorator(app.theme.ThemeOrCallback info) {
        this.decorator = info;
        if (emptyView != null) {
            ViewTagWalker walker = ViewTagWalker.getInstance();
            walker.applyToTree(emptyView, info, new EmptyViewDecorator());
        }
    }

    public EmptyView(RecyclerView recyclerView, ViewStub viewStub) {
        this.recyclerView = recyclerView;
        this.viewStub = viewStub;
    }

    /**
     * Does nothing until showEmpty has inflated the view, so the RecyclerView's visibility is left
     * as it is.
     */
    public void showContent() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void setEmptyImageRes(int emptyImageRes) {
        this.emptyImageRes = emptyImageRes;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void hideImage() {
        this.showImage = false;
    }

    public void showEmpty() {
        // Inflation runs once. The button and the extra text are always hidden, and text or image
        // are set only when a value was given. An image resource of 0 keeps the layout's own
        // image.
        if (emptyView == null) {
            emptyView = viewStub.inflate();
            TextView emptyBtn = emptyView.findViewById(R.id.empty_button);
            emptyBtn.setVisibility(View.GONE);
            View emptyTextExtra = emptyView.findViewById(R.id.empty_text_extra);
            emptyTextExtra.setVisibility(View.GONE);
            if (this.emptyText != null) {
                TextView emptyText = emptyView.findViewById(R.id.empty_text);
                emptyText.setText(this.emptyText);
            }
            ImageView emptyImage = emptyView.findViewById(R.id.empty_image);
            if (emptyImageRes != 0) {
                emptyImage.setImageResource(emptyImageRes);
            }
            emptyImage.setVisibility(showImage ? View.VISIBLE : View.GONE);
            app.theme.ThemeOrCallback info = decorator != null ? decorator :
                    ViewTagWalker.getInstance().getMenuInfo();
            applyDecorator(info);
        }
        // Both visibilities are set on every call, so showEmpty and showContent can be toggled in
        // any order after the first inflation.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}
