/*
 * Fetches privacy policy HTML and passes it to the listener through a PolicyDispatchRunnable
 * posted with UiThreadExecutor. When a URL is set, run uses a cached download under external
 * storage, fetches a new copy once that cache is missing or stale, and reads the old cache if the
 * fetch returns nothing. Without a URL, or when those steps yield nothing, it reads a bundled
 * asset. deliver trims the text to the body of a pre-line span before posting it.
 */
package privacy;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.config.PermissionUtil;
import app.log.ActivityTracker;
import app.log.AppLog;
import app.ringtone.FileUtils;
import app.log.UiThreadExecutor;
import app.net.HttpClient;
import app.net.HttpRequest;

public final class PolicyLoader implements Runnable {
    private String assetName;
    private boolean finished;
    PolicyView listener;
    private String url;

    /**
     * str is the asset name and str2 the policy URL; either may be null, and a null URL skips the
     * cache and network.
     */
    public PolicyLoader(String str, String str2) {
        this.finished = true;
        this.assetName = str;
        this.url = str2;
    }

    public final String getUrl() {
        return this.url;
    }

    public final PolicyView getListener() {
        return this.listener;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void setListener(PolicyView policyview) {
        this.listener = policyview;
    }

    @Override
    public final void run() {
        String str = null;
        // With no application context nothing can be read, so null is delivered and a registered
        // listener still gets its callback.
        Context application = ActivityTracker.getInstance().getApplication2();
        if(application == null) {
            deliver(null);
        }
        else {
            String policystring;
            if(url != null) {
                // The cache root is <external storage>/Android/data/<package>/cache/. If it is
                // missing and cannot be created, the app's external cache dir is used when it is
                // non-null; otherwise the uncreated path stays in use.
                File dir = new File((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile().getPath()))).append("/Android/data/").append(application.getPackageName()).append("/cache/").toString());
                File sdcard = dir;
                if(!dir.exists()) {
                    if(!dir.mkdirs()) {
                        try {
                            File secondary = application.getExternalCacheDir();
                            if(secondary != null)
                                sdcard = secondary;
                        }
                        catch(Exception exception) {
                            boolean debug = AppLog.inCompany;
                        }
                    }
                }
                policystring = (new StringBuilder(String.valueOf(sdcard.getAbsolutePath()))).append("/privacy/").toString();
                // The cache file is named by the URL's hash code, which can be negative, e.g.
                // "-123".
                dir = new File(policystring, String.valueOf(url.hashCode()));
                long shortesttime;
                // A missing file gives lastModified 0, so it always counts as stale; 0x240c8400 is
                // 604,800,000 ms, which is 7 × 86,400,000.
                if(dir.exists())
                    shortesttime = dir.lastModified();
                else
                    shortesttime = 0L;
                // the cached copy is downloaded again once it is a week old
                if(System.currentTimeMillis() - shortesttime > 0x240c8400L) {
                    // The download goes to a ".download" sibling and is renamed over the cache
                    // file only when writeToFile reports success.
                    File mainfile = new File(policystring, (new StringBuilder()).append(url.hashCode()).append(".download").toString());
                    String policytext = (String)HttpClient.execute(new HttpRequest(url, 15000, 30000, new TextResponseParser()));
                    if(policytext != null) {
                        FileUtils.createFile(mainfile.getAbsolutePath(), true);
                        if(PermissionUtil.writeToFile(policytext, mainfile, false)) {
                            dir.delete();
                            mainfile.renameTo(dir);
                        }
                        // Downloaded text is delivered even when saving it failed.
                        deliver(policytext);
                        return;
                    }
                }
                policystring = null;
                // Reached when the cache is fresh or the download returned null; an empty or
                // unreadable cache file falls through to the asset.
                if(dir.exists() && dir.length() > 0L) {
                    try {
                        policystring = PermissionUtil.readStream(new FileInputStream(dir), null);
                    }
                    catch(FileNotFoundException filenotfoundexception) {
                        boolean debug = AppLog.inCompany;
                        policystring = null;
                    }
                }
                if(policystring != null) {
                    deliver(policystring);
                    return;
                }
            }
            // str is always null, so without an asset name, or if opening the asset fails, null is
            // delivered.
            policystring = str;
            if(assetName != null) {
                InputStream inputstream = null;
                try {
                    inputstream = application.getAssets().open(assetName);
                    policystring = PermissionUtil.readStream(inputstream, null);
                }
                catch(IOException ioexception) {
                    boolean debug = AppLog.inCompany;
                }
                finally {
                    PermissionUtil.closeQuietly(inputstream);
                }
            }
            deliver(policystring);
            return;
        }
    }

    /**
     * Keeps only the text between the first pre-line span tag and the last "</span>". The opening
     * tag is 36 characters, so a missing tag gives -1 + 36 = 35 and the text is left whole. With
     * the tag at 0 and "</span>" at 100, characters 36..99 are kept.
     */
    private void deliver(String s) {
        if (s != null) {
            int i = s.indexOf("<span style=\"white-space:pre-line;\">") + 36;
            int j = s.lastIndexOf("</span>");
            if (i >= 36 && j > i)
                s = s.substring(i, j);
        }
        // finished starts true in the constructor and becomes false here; no method in this class
        // sets it back.
        finished = false;
        PolicyDispatchRunnable policydispatchrunnable = new PolicyDispatchRunnable(this, s);
        UiThreadExecutor.getInstance().post(policydispatchrunnable);
    }
}
