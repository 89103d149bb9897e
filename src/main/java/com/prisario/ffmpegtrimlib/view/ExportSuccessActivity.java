/*
 * Runs the screen shown after an export, displaying a thumbnail, the duration, the size and the
 * path of the file named in the launch Intent, plus a four-column grid of share targets.
 * loadEditItems pairs the share_name and share_icon arrays by index into EditItem tiles for
 * ShareAdapter. A tap on a tile maps its title to an app package, shares straight to that app
 * through ShareUtils when one is known and otherwise opens the system chooser through shareMore.
 * goHome and play are empty hooks called from the click handler, left for subclasses to fill in.
 */
package com.prisario.ffmpegtrimlib.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.ffmpegtrimlib.R;
import com.prisario.ffmpegtrimlib.util.TimeUtils;
import com.prisario.ffmpegtrimlib.util.Utils;

import app.config.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExportSuccessActivity extends AppCompatActivity implements View.OnClickListener {
   /**
    * Raw list of EditItem tiles, filled by loadEditItems and handed to ShareAdapter in onCreate.
    */
   protected final List mEditItems = new ArrayList();
   protected String mFilePath;
   protected ImageView mVideoPreview;

   /**
    * The "FilePath" and "FileDuration" keys written here are the ones onCreate reads back.
    */
   public static void open(Context context, String filePath, long duration) {
      Intent intent = new Intent(context, ExportSuccessActivity.class);
      intent.putExtra("FilePath", filePath);
      intent.putExtra("FileDuration", duration);
      context.startActivity(intent);
   }

   /**
    * Used both for direct shares and the chooser; a subclass can override it to share other media
    * types.
    */
   protected String getFileMimeType() {
      return "video/*";
   }

   /**
    * Titles match exactly and by case; any other title, including the localized "Share" tile,
    * returns an empty string, and the click handler then falls back to shareMore.
    */
   protected String getSharePackageName(String name) {
      String packageName;
      switch(name) {
      case "Gmail":
         packageName = "com.google.android.gm";
         break;
      case "Facebook":
         packageName = "com.facebook.katana";
         break;
      case "Messenger":
         packageName = "com.facebook.orca";
         break;
      case "Youtube":
         packageName = "com.google.android.youtube";
         break;
      case "Twitter":
         packageName = "com.twitter.android";
         break;
      case "Whatsapp":
         packageName = "com.whatsapp";
         break;
      case "Instagram":
         packageName = "com.instagram.android";
         break;
      default:
         packageName = "";
      }

      return packageName;
   }

   /**
    * Left empty and called for the go_home button, so a subclass supplies the behavior.
    */
   public void goHome() {
   }

   protected void loadEditItems() {
      String[] names = this.getResources().getStringArray(R.array.share_name);
      // The two arrays are paired by index, so share_icon needs at least as many entries as
      // share_name or the loop throws ArrayIndexOutOfBoundsException.
      String[] icons = this.getResources().getStringArray(R.array.share_icon);

      for(int i = 0; i < names.length; ++i) {
         // Icons are looked up by resource name; getIdentifier returns 0 when no drawable has that
         // name.
         int iconId = this.getResources().getIdentifier(icons[i], "drawable", this.getPackageName());
         // Only the "Share" entry gets a localized title, which is why it falls through to the
         // chooser rather than a named app.
         if ("Share".equals(names[i])) {
            this.mEditItems.add(new EditItem(this.getResources().getString(R.string.vt_share), iconId));
         } else {
            this.mEditItems.add(new EditItem(names[i], iconId));
         }
      }

   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      // The preview area and trim_btn both lead to play, and go_home leads to goHome.
      if (id != R.id.rl_video && id != R.id.trim_btn) {
         if (id == R.id.go_home) {
            this.goHome();
         }
      } else {
         this.play();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.vt_activity_export_success);
      CustomToolbarLayout toolbarLayout = (CustomToolbarLayout)this.findViewById(R.id.custom_toolbar_layout);
      toolbarLayout.attachToActivity(this, this.getResources().getString(R.string.vt_successfully), R.drawable.vt_vector_back);
      // A missing extra leaves this null, and the share click handler then does nothing because of
      // its emptiness check.
      this.mFilePath = this.getIntent().getStringExtra("FilePath");
      long duration = this.getIntent().getLongExtra("FileDuration", 0L);
      this.findViewById(R.id.rl_video).setOnClickListener(this);
      this.findViewById(R.id.trim_btn).setOnClickListener(this);
      this.findViewById(R.id.go_home).setOnClickListener(this);
      this.mVideoPreview = (ImageView)this.findViewById(R.id.murge_video_preview);
      // Glide decodes a 200x200 thumbnail of the video into the preview.
      Glide.with(this.getApplicationContext()).load(this.mFilePath).override(200, 200).into(this.mVideoPreview);
      ((TextView)this.findViewById(R.id.video_size)).setText(TimeUtils.format(duration, "mm:ss.S") + "(" + Utils.getAutoFileOrFilesSize(this.mFilePath) + ")");
      ((TextView)this.findViewById(R.id.video_path)).setText(this.mFilePath);
      // Items are loaded before the adapter is built so the grid starts with the full list.
      this.loadEditItems();
      RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.share_recycler);
      recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
      ShareAdapter adapter = new ShareAdapter(this, this.mEditItems);
      recyclerView.setAdapter(adapter);
      adapter.setOnItemClickListener(new ShareAdapter.onItemClickListener() {
         @Override
         public void onItemClick(int position, EditItem item) {
            if (!TextUtils.isEmpty(ExportSuccessActivity.this.mFilePath)) {
               // The tap is ignored without any message when the permission check fails.
               if (PermissionUtil.checkPermission()) {
                  String packageName = ExportSuccessActivity.this.getSharePackageName(item.getTitle());
                  if (TextUtils.isEmpty(packageName)) {
                     ExportSuccessActivity.this.shareMore();
                  } else {
                     ShareUtils.shareToThird(ExportSuccessActivity.this, ExportSuccessActivity.this.getFileMimeType(), packageName, ExportSuccessActivity.this.mFilePath);
                  }

               }
            }
         }
      });
   }

   public void play() {
   }

   protected void shareMore() {
      File file = new File(this.mFilePath);
      Uri uri;
      if (Build.VERSION.SDK_INT >= 24) {
         uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", file);
      } else {
         uri = Uri.fromFile(file);
      }

      Intent intent = new Intent("android.intent.action.SEND");
      intent.putExtra("android.intent.extra.STREAM", uri);
      intent.setType(this.getFileMimeType());
      intent.putExtra("android.intent.extra.SUBJECT", this.getResources().getString(R.string.vt_share_to));
      intent.putExtra("android.intent.extra.TITLE", this.getResources().getString(R.string.vt_share_to));
      // 268435456 is FLAG_ACTIVITY_NEW_TASK (0x10000000).
      intent.setFlags(268435456);
      // The chooser title reuses the TITLE extra set just above.
      this.startActivity(Intent.createChooser(intent, intent.getStringExtra("android.intent.extra.TITLE")));
   }
}
