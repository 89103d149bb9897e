/*
 * Builds the gifts URL for one tag and version, then turns the server's JSON into a GiftResult.
 * Settings under configs override the defaults GiftResult already holds for each display, and keys
 * GiftResult does not know are skipped. Each entry of gifts becomes a GiftEntity with image paths
 * prefixed by the configured base and a market link with the configured suffix.
 */
package request;

import android.net.Uri;

import com.prisario.appwall.GiftEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

import app.gift.GiftConfig;
import app.gift.GiftResult;

/** The gifts of one version, and where each kind of display starts and stops showing them. */
public final class GiftListRequest extends GiftRequest {
    private final appwall.GiftConfig config;
    private final String tag;
    private final String version;

    public GiftListRequest(appwall.GiftConfig config, String tag, String version) {
        this.config = config;
        this.tag = tag;
        this.version = version;
    }

    @Override
    public String getUrl() {
        // Uri.Builder appends "gifts" to the base path and query-encodes tag and version.
        return Uri.parse(config.getUrl()).buildUpon().appendPath("gifts").appendQueryParameter("tag", tag)
                .appendQueryParameter("version", version).toString();
    }

    @Override
    public Object parse(JSONObject json) throws Exception {
        GiftResult result = new GiftResult();
        JSONObject configs = json.optJSONObject("configs");
        // configs is optional; when it is missing, keys stays null and the loop does not run.
        for (Iterator<String> keys = configs == null ? null : configs.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            GiftConfig giftConfig = result.getConfig(key);
            if (giftConfig != null) {
                JSONObject item = configs.getJSONObject(key);
                // Each optInt falls back to the current value, so a missing field keeps the
                // default.
                giftConfig.setStartIndex(item.optInt("start", giftConfig.getStartIndex()));
                giftConfig.setShowCount(item.optInt("show", giftConfig.getShowCount()));
                giftConfig.setLimit(item.optInt("limit", giftConfig.getLimit()));
            }
        }
        // gifts is required: getJSONArray throws when it is missing, and the exception leaves
        // parse.
        JSONArray gifts = json.getJSONArray("gifts");
        String base = config.getImageBaseUrl();
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject item = gifts.getJSONObject(i);
            GiftEntity gift = new GiftEntity();
            // Position keeps the server's order within this version's list.
            gift.setPosition(i);
            gift.setVersion(version);
            // package is required; getString throws without it, failing the whole parse.
            gift.setPackageName(item.getString("package"));
            gift.setTitle(item.optString("title"));
            gift.setDetails(item.optString("details"));
            // The icon is always prefixed, so a missing icon gives the bare base. The poster stays
            // null when absent.
            gift.setIconPath(base + item.optString("icon"));
            gift.setPosterPath(item.has("poster") ? base + item.getString("poster") : null);
            // A missing market gives just the suffix.
            gift.setMarketUrl(item.optString("market") + config.getMarketUrlSuffix());
            gift.setType(item.optString("type"));
            gift.setTarget(item.optString("target"));
            result.getGiftEntities().add(gift);
        }
        return result;
    }
}
