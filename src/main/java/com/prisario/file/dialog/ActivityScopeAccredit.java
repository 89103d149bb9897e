/*
 * A screen with no layout that turns a waiting FileOperationTask's deletion into a system
 * confirmation. The task is looked up by id, the URIs come from the object registry, and the
 * user's answer is passed back through setPermitted. Every path with a found task ends in answer,
 * which also closes the screen.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import app.files.FileOperationTask;
import app.log.ObjectRegistry;

import java.util.List;

/**
 * Under scoped storage, asks the system to delete the media of the waiting FileOperationTask
 * (key_task_id; the URIs under key_scope_delete_uris) and hands the user's answer to the task.
 */
public class ActivityScopeAccredit extends Activity {
    private FileOperationTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = FileOperationTask.findTask(getIntent().getIntExtra("key_task_id", 0));
        if (task == null) {
            finish();
        } else if (savedInstanceState == null) {
            try {
                PendingIntent request = MediaStore.createDeleteRequest(getContentResolver(),
                        (List<Uri>) ObjectRegistry.get("key_scope_delete_uris"));
                startIntentSenderForResult(request.getIntentSender(), 1, null, 0, 0, 0);
            } catch (Exception e) {
                answer(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; RESULT_OK means the user allowed the deletion.
        answer(resultCode == RESULT_OK);
    }

    private void answer(boolean permitted) {
        task.setPermitted(permitted);
        finish();
    }
}
