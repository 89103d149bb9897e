/*
 * Sends a file to one chosen installed app with ACTION_SEND. shareToThird first looks for an
 * activity of the target package that handles the send type, and falls back to that package's
 * launcher activity. If neither exists, it offers a dialog that opens the package's market page.
 * For video and audio it reuses the file's MediaStore row found by path, or inserts a new one, so
 * the receiver gets a content URI. Other types go through the FileProvider with a read grant.
 */
package com.prisario.ffmpegtrimlib.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.prisario.ffmpegtrimlib.R;

import java.io.File;
import java.util.List;

import app.log.ActivityTracker;

public class ShareUtils {

    /**
     * Matches rows by absolute path in the DATA column and keeps the _ID of the last matching row.
     * It returns -1 when the cursor is null or has no rows. managedQuery ties the cursor's
     * lifecycle to the activity.
     */
    public static int getAudioId(Activity context, File audio) {
        String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.DISPLAY_NAME};
        Cursor videoCursor = context.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
                MediaStore.Audio.Media.DATA + "=?",
                new String[]{audio.getAbsolutePath()}, null);

        if (videoCursor == null) {
            return -1;
        }
        int videoID = -1;
        if (videoCursor.moveToFirst()) {
            do {
                videoID = videoCursor.getInt(
                        videoCursor.getColumnIndex(MediaStore.Audio.Media._ID));
            } while (videoCursor.moveToNext());
        }

        return videoID;
    }

    public static int getVideoId(Activity context, File video) {
        String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME};
        Cursor videoCursor = context.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
                MediaStore.Video.Media.DATA + "=?",
                new String[]{video.getAbsolutePath()}, null);

        if (videoCursor == null) {
            return -1;
        }
        int videoID = -1;
        if (videoCursor.moveToFirst()) {
            do {
                videoID = videoCursor.getInt(
                        videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
            } while (videoCursor.moveToNext());
        }

        return videoID;
    }

    public static Uri insertAudio(String destFilePath) {
        ContentValues values = new ContentValues(4);
        long current = System.currentTimeMillis();
        // Video.Media column names resolve to the shared MediaColumns keys, so they also work for
        // the audio table. DATE_ADDED is stored in seconds, so 12,345 ms becomes 12.
        values.put(MediaStore.Video.Media.DATE_ADDED, current / 1000);
        values.put(MediaStore.Video.Media.MIME_TYPE, "audio/*");

        ContentResolver resolver = ActivityTracker.getInstance().getApplication2().getContentResolver();
        values.put(MediaStore.Audio.Media.DATA, destFilePath);
        // Returns the new row's URI, or null if the resolver rejects the insert.
        return resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static Uri insertVideo(String destFilePath) {
        ContentValues values = new ContentValues(4);
        long current = System.currentTimeMillis();
        values.put(MediaStore.Video.Media.DATE_ADDED, current / 1000);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");

        ContentResolver resolver = ActivityTracker.getInstance().getApplication2().getContentResolver();
        values.put(MediaStore.Video.Media.DATA, destFilePath);
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Appends the found ID to the audio collection URI, so ID 42 gives EXTERNAL_CONTENT_URI/42. It
     * returns null when no row matches the path.
     */
    public static android.net.Uri queryUriForAudio(Activity context, File audio) {
        int videoID = getAudioId(context, audio);

        if (videoID == -1) {
            return null;
        }

        Uri thumbUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                String.valueOf(videoID));

        return thumbUri;
    }

    public static android.net.Uri queryUriForVideo(Activity context, File video) {
        int videoID = getVideoId(context, video);

        if (videoID == -1) {
            return null;
        }

        Uri thumbUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                String.valueOf(videoID));

        return thumbUri;
    }

    public static void shareToThird(final Activity context, String type, String thirdPackageName, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        android.content.pm.ResolveInfo info = null;

        shareIntent.setType(type);
        PackageManager pManager = ActivityTracker.getInstance().getApplication2().getPackageManager();
        // Finds an activity in the target package that accepts ACTION_SEND for this MIME type. The
        // first match is kept.
        List<android.content.pm.ResolveInfo> appList = pManager.queryIntentActivities(shareIntent, 0);
        for (android.content.pm.ResolveInfo temp : appList) {
            if (thirdPackageName.equals(temp.activityInfo.packageName)) {
                info = temp;
                break;
            }
        }

        if (info == null) {
            // fall back to the app's launcher activity
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // A match found here is a launcher activity, and it becomes the explicit send target
            // further down.
            List<ResolveInfo> launcherList = pManager.queryIntentActivities(launcherIntent, 0);
            for (ResolveInfo temp : launcherList) {
                if (thirdPackageName.equals(temp.activityInfo.packageName)) {
                    info = temp;
                    break;
                }
            }
        }

        if (info == null) {
            // guide to market link
            AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert).create();
            alertDialog.setMessage(context.getString(R.string.vt_redirect_market));
            // The negative button is the install action, which opens the market page in a new
            // task. The positive button only dismisses the dialog.
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.vt_install), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("market://details?id=" + thirdPackageName);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.vt_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
            // Returns so that nothing is sent when the package is missing.
            return;
        }

        // A fresh send intent carries the stream, because the earlier one served only the package
        // query.
        shareIntent = new Intent(
                Intent.ACTION_SEND);
        shareIntent.setType(type);
        Uri uri = null;
        // Checks for video first, so a type such as video/mp4 takes the MediaStore path. If the
        // query finds no row, the file is inserted as a new entry.
        if (type.contains("video")) {
            uri = ShareUtils.queryUriForVideo(context, new File(filePath));
            if (null == uri) {
                uri = ShareUtils.insertVideo(filePath);
            }
        } else if (type.contains("audio")) {
            uri = ShareUtils.queryUriForAudio(context, new File(filePath));
            if (null == uri) {
                uri = ShareUtils.insertAudio(filePath);
            }
        } else {
            // Types that are neither video nor audio are sent as a content URI of the app's file
            // provider, which the receiver may read.
            uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_name), new File(filePath));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        shareIntent.putExtra(
                Intent.EXTRA_STREAM, uri);
        // Sets the resolved activity as an explicit target, so the intent goes to that package
        // only.
        shareIntent.setClassName(thirdPackageName, info.activityInfo.name);
        context.startActivity(Intent.createChooser(shareIntent, "share to"));

    }


}
