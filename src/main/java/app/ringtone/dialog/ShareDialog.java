/*
 * Bottom sheet listing apps that can receive the shared file, and sends the file to the one the
 * user picks. Call setFile, and setVideoType if needed, before the view is built. onCreateView
 * queries the package manager with the current MIME type and a SEND or SEND_MULTIPLE action,
 * chosen by how many paths are held. The results fill a four-column grid through ShareAdapter,
 * which reports picks to this listener. shareToComponent builds the matching send intent for that
 * package and class, attaches the file streams, opens a chooser and dismisses.
 */
package app.ringtone.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.editor.ringtonecutter.ringtonemaker.R;

import app.ringtone.adapter.ShareAdapter;
import app.ringtone.adapter.ShareItemListener;
import app.volumedialog.ThemedFragment;

import com.prisario.ringtone.activity.base.BaseActivity;
import com.prisario.ringtone.entity.RecorderFile;

import java.io.File;
import java.util.ArrayList;

public class ShareDialog extends ThemedFragment implements ShareItemListener {
    /**
     * Defaults to images; setVideoType switches to video.
     */
    private String mimeType = "image/*";
    private ShareAdapter adapter;
    private TextView tipsView;
    /**
     * Runs parallel to files; setFile keeps both at exactly one entry.
     */
    private final ArrayList filePaths = new ArrayList<>();
    private ArrayList files;

    public final void shareToComponent(String packageName, String className) {
        Intent intent = new Intent();
        intent.setType(mimeType);
        intent.setComponent(new ComponentName(packageName, className));
        if (files != null) {
            // One file sends a single stream with SEND; any other count sends a list with
            // SEND_MULTIPLE. If setFile was never called, no action and no stream are set.
            if (files.size() == 1) {
                intent.setAction("android.intent.action.SEND");
                Context context = this.activity;
                ArrayList arrayList = filePaths;
                String path = (String) arrayList.get(0);
                // On API 24 and above the path becomes a content URI from FileProvider, using the
                // authority in R.string.file_provider_name. Below that the raw path is parsed as a
                // Uri.
                intent.putExtra("android.intent.extra.STREAM", Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(context, context.getString(R.string.file_provider_name), new File(path))
                        : Uri.parse(path));
            } else {
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                Context context = this.activity;
                ArrayList uris = new ArrayList();
                if (filePaths != null && filePaths.size() != 0) {
                    for (String path : (ArrayList<String>) filePaths) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            uris.add(FileProvider.getUriForFile(context, context.getString(R.string.file_provider_name), new File(path)));
                        } else {
                            uris.add(Uri.parse(path));
                        }
                    }
                }
                intent.putExtra("android.intent.extra.STREAM", uris);
            }
        }
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(3);
        }
        intent.setFlags(268435456);
        ((BaseActivity) this.activity).startActivity(Intent.createChooser(intent, "分享"));
        dismiss();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_share_layout, viewGroup, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.share_cv);
        tipsView = (TextView) inflate.findViewById(R.id.share_tips);
        tipsView.setText(R.string.share_tips);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new ShareAdapter(activity);
        Intent intent = new Intent();
        // With zero paths the query uses SEND_MULTIPLE.
        int size = filePaths != null ? filePaths.size() : 0;
        intent.setType(mimeType);
        intent.setAction(size == 1 ? "android.intent.action.SEND" : "android.intent.action.SEND_MULTIPLE");
        intent.addCategory("android.intent.category.DEFAULT");
        adapter.addItems(((BaseActivity) activity).getPackageManager().queryIntentActivities(intent, 0));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        inflate.findViewById(R.id.share_tips).setOnClickListener(new DismissClickListener2(this));
        return inflate;
    }

    /**
     * Relies on onCreateView having run, because that is where adapter is created.
     */
    public final void notifyDataChanged() {
        adapter.resetLimit();
    }

    /**
     * Replaces whatever was held, so repeated calls never build up more than one file.
     */
    public final void setFile(RecorderFile file) {
        if (files == null) {
            files = new ArrayList<>();
        } else {
            files.clear();
        }
        files.add(file);
        filePaths.clear();
        filePaths.add(file.getPath());
    }

    public final void setVideoType() {
        mimeType = "video/*";
    }

    @Override
    public final void dismiss() {
        if (tipsView != null) {
            tipsView.setVisibility(View.INVISIBLE);
        }
        super.dismiss();
    }

    @Override
    protected final Drawable createBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    protected final boolean isBottomSheet() {
        return true;
    }
}
