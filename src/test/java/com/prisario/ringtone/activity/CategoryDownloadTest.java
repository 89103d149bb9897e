package com.prisario.ringtone.activity;

import static org.junit.Assert.assertEquals;
import static online.OnlineDownloadTest.await;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.prisario.ringtone.download.Category;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import app.log.ActivityTracker;
import app.ringtone.AppUtils;
import app.ringtone.OnlineCategoryParser;
import app.version.VersionChecker;
import audio.editor.ringtonecutter.ringtonemaker.R;
import contentserver.ContentServer;

/** A whole category downloads once its ad has run; an app too old for the resources is told to update. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDownloadTest {
    private ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        ActivityTracker.getInstance().install(app);
        ActivityTracker.getInstance().setStarted(true);
        server = new ContentServer();
        System.setProperty("content.server", server.url());
        resetVersionCheck();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("content.server");
        resetVersionCheck();
    }

    private static void resetVersionCheck() throws Exception {
        Field state = VersionChecker.class.getDeclaredField("state");
        state.setAccessible(true);
        state.setInt(null, 0);
    }

    private OnlineCategoryActivity open(int index) throws IOException {
        List<Category> categories = OnlineCategoryParser.parseCategories(app.getAssets().open("onlineMusic.xml"));
        Intent intent = new Intent(app, OnlineCategoryActivity.class).putExtra("category", categories.get(index));
        return Robolectric.buildActivity(OnlineCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void theWholeCategoryDownloadsAndItsButtonHides() throws Exception {
        OnlineCategoryActivity activity = open(2);
        new CategoryLoadCallback(activity).onAdResult(2);
        await(() -> activity.downloadCategoryLayout.getVisibility() == View.GONE);
        assertEquals(3, activity.getDownloadState());
        assertEquals(3, AppUtils.countMatches("https://cdn.example/ringtones/Duck.mp3"));
    }

    @Test
    public void aTooOldAppIsAskedToUpdate() throws Exception {
        server.minVersion = 99;
        OnlineCategoryActivity activity = open(3);
        new CategoryLoadCallback(activity).onAdResult(2);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, AppUtils.countMatches("https://cdn.example/ringtones/Rain.mp3"));
        assertEquals(View.VISIBLE, activity.downloadCategoryLayout.getVisibility());
    }
}
