/*
 * Builds the version URL for one tag and reads the reply into a GiftVersion. Every top-level field
 * is optional and falls back to a default, so only a classifyIntervals entry that is not an object
 * makes parse throw.
 */
package request;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.ClassifyInterval;
import app.gift.GiftVersion;
import appwall.GiftConfig;

/** The server's gift version and its timing settings. */
public final class VersionRequest extends GiftRequest {
    private final GiftConfig config;
    private final String tag;

    public VersionRequest(GiftConfig config, String tag) {
        this.config = config;
        this.tag = tag;
    }

    @Override
    public String getUrl() {
        return Uri.parse(config.getUrl()).buildUpon().appendPath("version").appendQueryParameter("tag", tag).toString();
    }

    @Override
    public Object parse(JSONObject json) throws Exception {
        GiftVersion version = new GiftVersion();
        version.setVersion(json.optString("version"));
        // Missing interval and subInterval take fixed defaults. The other missing ints below
        // become 0, except classifyIndex.
        version.setInterval(json.optLong("interval", 518400000));
        version.setSubInterval(json.optLong("subInterval", 36000000));
        version.setGiftDialogShowStyle(json.optInt("giftDialogShowStyle"));
        version.setShowCount(json.optInt("showCount"));
        version.setMaxCount(json.optInt("maxCount"));
        // -1 when absent, so an absent value cannot be mistaken for a given 0.
        version.setClassifyIndex(json.optInt("classifyIndex", -1));
        JSONArray intervals = json.optJSONArray("classifyIntervals");
        // A missing array adds no intervals; entries are added in array order.
        for (int i = 0; intervals != null && i < intervals.length(); i++) {
            JSONObject item = intervals.getJSONObject(i);
            ClassifyInterval interval = new ClassifyInterval();
            interval.setClassify(item.optString("classify"));
            interval.setMainCount(item.optInt("main"));
            interval.setExtraCount(item.optInt("extra"));
            interval.setBanner(item.optString("banner"));
            interval.setFlags(item.optInt("flags"));
            version.addClassifyInterval(interval);
        }
        return version;
    }
}
