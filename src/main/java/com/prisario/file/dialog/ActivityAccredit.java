/*
 * A screen with no layout that sits between a waiting FileOperationTask and the system folder
 * picker. It looks the task up by id, opens the picker once, and on return keeps a granted tree
 * URI for later writes. Whether or not access was granted, the task is told to go on and the
 * screen closes.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.contacts.files.ContactRingtoneHelper;
import app.files.FileOperationTask;

/**
 * Asks for access to the SD card's document tree for the waiting FileOperationTask (key_task_id),
 * keeps the granted tree URI, then lets the task go on.
 */
public class ActivityAccredit extends Activity {
    private FileOperationTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = FileOperationTask.findTask(getIntent().getIntExtra("key_task_id", 0));
        if (task == null) {
            finish();
        } else if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri tree = data == null ? null : data.getData();
        if (resultCode == RESULT_OK && tree != null) {
            // Persistable, so the grant outlasts this process.
            getContentResolver().takePersistableUriPermission(tree,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ContactRingtoneHelper.getInstance().saveDocumentUri(tree.toString());
        }
        // Called also when the user cancels, in which case no new URI is saved.
        task.continueTask();
        finish();
    }
}
