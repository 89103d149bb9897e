package online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.download.Analytics;
import app.download.DownloadCallback;
import app.download.PathResolver;
import app.download.SingleFileTaskFactory;
import app.log.ActivityTracker;
import app.version.VersionChecker;
import contentserver.ContentServer;

/** The download queue, fed the way AppUtils.enqueueTask feeds it, against the content server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDownloadTest {
    private ContentServer server;
    private final List<String> events = new ArrayList<>();
    private final PathResolver resolver = url -> RuntimeEnvironment.getApplication().getFilesDir() + url.substring(url.lastIndexOf('/'));
    private final DownloadCallback recorder = new DownloadCallback() {
        @Override
        public void onDownloadResult(int result, String name) {
            events.add(name + " " + result);
        }

        @Override
        public void onDownloadStart(String name) {
            events.add("start " + name);
        }

        @Override
        public void onDownloadProgress(String name, long downloaded, long total) {
            if (downloaded == total) {
                events.add(name + " " + downloaded + "/" + total);
            }
        }
    };

    @Before
    public void startServer() throws Exception {
        ActivityTracker.getInstance().install(RuntimeEnvironment.getApplication());
        server = new ContentServer();
        System.setProperty("content.server", server.url());
        resetVersionCheck();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("content.server");
        resetVersionCheck();
        // The next test has its own Application.
        Field application = ActivityTracker.class.getDeclaredField("application");
        application.setAccessible(true);
        application.set(ActivityTracker.getInstance(), null);
    }

    static void resetVersionCheck() throws Exception {
        Field state = VersionChecker.class.getDeclaredField("state");
        state.setAccessible(true);
        state.setInt(null, 0);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void download(String url) {
        SingleFileTaskFactory task = new SingleFileTaskFactory();
        task.setUrl(url);
        task.setCallback(resolver);
        task.setListener(recorder);
        task.applyDefaults();
        task.setExecutor(Executors.newSingleThreadExecutor());
        Analytics.enqueue(task);
    }

    @Test
    public void aRingtoneDownloadsWithProgressToItsPath() throws Exception {
        String url = "https://cdn.example/ringtones/Bell.mp3";
        download(url);
        await(() -> events.contains(url + " 0"));
        long size = ContentServer.MP3_SIZE;
        assertEquals(Arrays.asList("start " + url, url + " " + size + "/" + size, url + " 0"), events);
        assertEquals(3, Analytics.measure(url, resolver));
        assertEquals(size, new File(resolver.resolvePath(url)).length());
    }

    @Test
    public void anAppOlderThanThePublishedMinimumGetsResultTwoAndNoFile() throws Exception {
        server.minVersion = 99;
        String url = "https://cdn.example/ringtones/Harp.mp3";
        download(url);
        await(() -> events.contains(url + " 2"));
        assertEquals(0, Analytics.measure(url, resolver));
    }
}
