/*
 * Sectioned grid adapter for media. sectionKeys gives the ordered section titles, and sectionItems
 * maps each title to its list of MediaEntity. The base SectionedAdapter asks for counts, titles
 * and item binds by section index and position. setData refills both collections together so that
 * their sizes agree.
 */
package app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.DialogCallback;
import app.util.ListUtil;
import app.model.MediaEntity;

public final class VideoSectionAdapter extends app.sectioned.SectionedAdapter {

    /**
     * Ordered titles; a title's index in this list is its section index.
     */
    private final ArrayList sectionKeys = new ArrayList();
    private final HashMap sectionItems = new HashMap();
    private final Context context;
    private ExitCallback listener;
    private final DialogCallback host;

    public VideoSectionAdapter(Context context, DialogCallback host) {
        this.context = context;
        this.host = host;
    }

    @Override
    protected int getSectionItemCount(int section) {
        return ListUtil.size((Collection) sectionItems.get(sectionKeys.get(section)));
    }

    @Override
    public int getSectionCount() {
        return sectionKeys.size();
    }

    @Override
    protected String getSectionTitle(int section) {
        return (String) sectionKeys.get(section);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        // Guards against a missing list or a position past its end, leaving the holder unbound.
        List mediaEntityList = (List) sectionItems.get(sectionKeys.get(section));
        if (mediaEntityList != null && position < mediaEntityList.size()) {
            MediaEntity fileBaseEntity = (MediaEntity) mediaEntityList.get(position);
            mediaViewHolder.bind(fileBaseEntity);
        }
    }

    @Override
    protected MediaViewHolder createItemViewHolder(ViewGroup parent) {
        MediaViewHolder mediaViewHolder = new MediaViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_fragment_media, parent, false));
        // Holders take the listener and host when created, so a later setListener does not reach
        // holders that already exist.
        mediaViewHolder.setListener(listener);
        mediaViewHolder.setPickerCallback(host);
        return mediaViewHolder;
    }

    public void setData(List keys, Map items) {
        // A disabled host keeps the old data and sends no change notification.
        if (host != null && !host.isEnabled()) {
            return;
        }
        sectionKeys.clear();
        sectionItems.clear();
        int keySize = ListUtil.size(keys);
        int itemSize = items == null ? 0 : items.size();
        // Copies only when both are non-empty and equal in size: 3 keys with 3 map entries are
        // copied, while 3 with 2 leaves the adapter empty. Keys and map entries are copied, but
        // the per-section lists stay shared with the caller.
        if (keySize != 0 && keySize == itemSize) {
            sectionKeys.addAll(keys);
            sectionItems.putAll(items);
        }
        notifyDataSetChanged();
    }

    public void setListener(ExitCallback listener) {
        this.listener = listener;
    }
}
