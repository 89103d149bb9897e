/*
 * Holds the category list for the online category screen and creates a CategoryViewHolder for each
 * row, bound to the owning fragment. setCategories replaces the whole list and redraws every row.
 */
package app.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import com.prisario.ringtone.download.Category;

import java.util.ArrayList;
import java.util.List;

final class CategoryAdapter extends RecyclerView.Adapter {
    final OnlineCategoryFragment fragment;
    /**
     * Owned copy of the categories; setCategories refills it, so later changes to the caller's
     * list do not change the rows.
     */
    private ArrayList categories = new ArrayList();

    CategoryAdapter(OnlineCategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        OnlineCategoryFragment categoryFragment = this.fragment;
        // The inflater comes from the fragment's activity so rows use the activity's theme.
        return new CategoryViewHolder(categoryFragment, LayoutInflater.from(categoryFragment.activity).inflate(R.layout.item_online_category, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((CategoryViewHolder) viewHolder).bind((Category) this.categories.get(position));
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    public final void setCategories(List list) {
        this.categories.clear();
        // Copies the elements instead of keeping the caller's list, then redraws every row because
        // the count and order may both change.
        this.categories.addAll(list);
        notifyDataSetChanged();
    }
}
