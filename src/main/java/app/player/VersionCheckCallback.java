/*
 * Handles the download of the category version file. On success it reads the version and interval
 * from the first item element, then either fetches fresh category data or refreshes from the
 * cache. It also stores the interval, version and request time that checkCategoryVersion later
 * uses to decide whether to skip this check. A result code of 1 refreshes from whatever cache
 * exists, and other codes do nothing.
 */
package app.player;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Xml;

import com.prisario.base.activity.BActivity;

import java.io.FileInputStream;
import java.io.IOException;

import app.activity.OnlineCategoryFragment;
import app.download.DownloadCallback;
import app.ringtone.AppUtils;
import app.ringtone.util.LegacyPreferences;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class VersionCheckCallback implements DownloadCallback {
    final Activity activity;
    final CategoryCallback callback;

    @Override
    public final void onDownloadResult(int code, String path) {
        // Nothing runs unless both the activity and the callback are set.
        if (this.activity != null) {
            CategoryCallback categoryCallback = this.callback;
            if (categoryCallback != null) {
                if (code == 0) {
                    // The downloaded file is read from the local path that convertText derives
                    // from the download path.
                    String localPath = AppUtils.convertText(path);
                    VersionInfo versionInfo = null;
                    try (FileInputStream fileInputStream = new FileInputStream(localPath)) {
                        XmlPullParser newPullParser = Xml.newPullParser();
                        newPullParser.setInput(fileInputStream, "utf-8");
                        // In XmlPullParser, event 1 is END_DOCUMENT and event 2 is START_TAG, so
                        // the loop stops at the first item start tag or at the end of the
                        // document.
                        for (int eventType = newPullParser.getEventType(); eventType != 1; eventType = newPullParser.next()) {
                            if (eventType == 2 && "item".equals(newPullParser.getName())) {
                                // A missing or non-numeric interval makes parseLong throw, which
                                // counts as a failed parse.
                                versionInfo = new VersionInfo(newPullParser.getAttributeValue(null, "version"),
                                        Long.parseLong(newPullParser.getAttributeValue(null, "interval")));
                                break;
                            }
                        }
                    } catch (XmlPullParserException | NumberFormatException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A missing item or a failed parse refreshes with mode 1 and returns early.
                    // The interval, version and request time then stay unchanged, so the next call
                    // checks again.
                    if (versionInfo == null) {
                        ((OnlineCategoryFragment) categoryCallback).refreshCategories(1);
                        return;
                    }
                    String version = versionInfo.getVersion();
                    SharedPreferences preferences = LegacyPreferences.getInstance().getSharedPreferences();
                    // Fresh data is fetched when the version differs from the stored one, or when
                    // measureText does not return 3 for the category file. For example, stored
                    // "1.2.0" against downloaded "1.2.1" triggers a fetch. Otherwise the cached
                    // categories are used with mode 2.
                    if (!version.equals(preferences != null ? preferences.getString("key_version_code", "-1") : "-1") || AppUtils.measureText("https://music-resources.example/data/category_data.xml") != 3) {
                        AudioUtils2.fetchCategoryData(this.activity, categoryCallback);
                    } else {
                        ((OnlineCategoryFragment) categoryCallback).refreshCategories(2);
                    }
                    // These writes run right after the fetch is queued, not after it finishes. The
                    // interval is stored as received, and checkCategoryVersion multiplies it by
                    // 1000.
                    long intervalTime = versionInfo.getIntervalTime();
                    SharedPreferences intervalPreferences = LegacyPreferences.getInstance().getSharedPreferences();
                    if (intervalPreferences != null) {
                        intervalPreferences.edit().putLong("interval_time", intervalTime).apply();
                    }
                    // The saved version is what the next check compares against, and it also feeds
                    // the outdated test in checkCategoryVersion.
                    LegacyPreferences.getInstance().putString("key_version_code", versionInfo.getVersion());
                    // Recording the request time starts the interval during which
                    // checkCategoryVersion skips this download.
                    long currentTimeMillis = System.currentTimeMillis();
                    SharedPreferences requestPreferences = LegacyPreferences.getInstance().getSharedPreferences();
                    if (requestPreferences != null) {
                        requestPreferences.edit().putLong("last_request_time", currentTimeMillis).apply();
                    }
                } else if (code == 1) {
                    int measureText = AppUtils.measureText("https://music-resources.example/data/category_data.xml");
                    OnlineCategoryFragment onlineCategoryFragment = (OnlineCategoryFragment) categoryCallback;
                    if (measureText == 3) {
                        onlineCategoryFragment.refreshCategories(2);
                    } else {
                        onlineCategoryFragment.refreshCategories(1);
                    }
                }
            }
        }
    }

    @Override
    public final void onDownloadStart(String str) {
    }

    @Override
    public final void onDownloadProgress(String str, long j, long j2) {
    }

    VersionCheckCallback(BActivity activity, CategoryCallback categoryCallback) {
        this.activity = activity;
        this.callback = categoryCallback;
    }
}
