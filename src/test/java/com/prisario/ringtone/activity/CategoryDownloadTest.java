package com.prisario.ringtone.activity;

import static org.junit.Assert.assertEquals;
import static online.OnlineMusicTest.openCategory;
import static online.OnlineMusicTest.serve;
import static online.OnlineMusicTest.stop;
import static start.ShellJobsTest.await;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ringtone.AppUtils;
import audio.editor.ringtonecutter.ringtonemaker.R;
import contentserver.ContentServer;

/** A whole category downloads once its ad has run; an app too old for the resources is told to update. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDownloadTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = serve();
    }

    @After
    public void stopServer() {
        stop(server);
    }

    @Test
    public void theWholeCategoryDownloadsAndItsButtonHides() throws Exception {
        OnlineCategoryActivity activity = openCategory(2);
        new CategoryLoadCallback(activity).onAdResult(2);
        await(() -> activity.downloadCategoryLayout.getVisibility() == View.GONE);
        assertEquals(3, activity.getDownloadState());
        assertEquals(3, AppUtils.countMatches("https://cdn.example/ringtones/Duck.mp3"));
    }

    @Test
    public void aTooOldAppIsAskedToUpdate() throws Exception {
        server.minVersion = 99;
        OnlineCategoryActivity activity = openCategory(3);
        new CategoryLoadCallback(activity).onAdResult(2);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, AppUtils.countMatches("https://cdn.example/ringtones/Rain.mp3"));
        assertEquals(View.VISIBLE, activity.downloadCategoryLayout.getVisibility());
    }
}
