/*
 * Robolectric tests that start a local content server before each test, open an online category
 * screen and pass an ad result to its load callback to start the category download. The first test
 * waits for the download button to hide, then checks each ringtone file byte for byte against what
 * the server holds. The second writes an update file that asks for a newer version, waits for a
 * dialog, and checks that nothing was fetched and the button stays shown.
 */
package com.prisario.ringtone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static online.OnlineMusicTest.openCategory;
import static online.OnlineMusicTest.serve;
import static online.OnlineMusicTest.served;
import static online.OnlineMusicTest.stop;
import static online.OnlineMusicTest.write;
import static start.ShellJobsTest.await;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.ringtone.AppUtils;
import audio.editor.ringtonecutter.ringtonemaker.R;
import contentserver.ContentServer;

/** A whole category downloads once its ad has run; an app too old for the resources is told to update. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDownloadTest {
    /**
     * Replaced in each test by startServer, so no test sees files another test wrote under its
     * root.
     */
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
        OnlineCategoryActivity activity = openCategory("Birds", 3);
        // The download runs off the calling thread, so the test polls below instead of asserting
        // straight away.
        new CategoryLoadCallback(activity).onAdResult(2);
        await(() -> activity.downloadCategoryLayout.getVisibility() == View.GONE);
        assertEquals(3, activity.getDownloadState());
        for (String path : new String[]{"/ringtones/Robin.mp3", "/ringtones/Wren.mp3", "/ringtones/Owl.mp3"}) {
            String url = "https://cdn.example" + path;
            assertEquals(3, AppUtils.countMatches(url));
            // translateText maps the remote URL to the local file the download wrote, and its
            // bytes must equal what the server holds at the same path.
            assertArrayEquals(served(server, path), Files.readAllBytes(new File(AppUtils.translateText(url)).toPath()));
        }
    }

    @Test
    public void aTooOldAppIsAskedToUpdate() throws Exception {
        write(server.root, "app/app_update.xml", "{\"minVersion\": 99}");
        // Too old for the server's catalogue too: the categories are the bundled ones.
        OnlineCategoryActivity activity = openCategory("Nature", 3);
        new CategoryLoadCallback(activity).onAdResult(2);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The first test sees 3 here for each downloaded file, so 0 shows that Rain was never
        // fetched.
        assertEquals(0, AppUtils.countMatches("https://cdn.example/ringtones/Rain.mp3"));
        assertEquals(View.VISIBLE, activity.downloadCategoryLayout.getVisibility());
    }
}
