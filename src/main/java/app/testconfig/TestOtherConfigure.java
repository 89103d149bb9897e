/*
 * Collects miscellaneous ad-related state for test output. The caller fills it piecemeal through
 * setters and the two add methods. toJson renders those values alongside two statistics flags that
 * are always false. Both lists start empty.
 */
package app.testconfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TestOtherConfigure {
    private String admobVersion;
    private boolean debug;
    private boolean hideAllAds;
    private boolean hideEnterAd;
    private ArrayList preloadAds = new ArrayList();
    private ArrayList admobGroupNames = new ArrayList();

    /**
     * Appends the map's keys in HashMap iteration order, which is not defined. Calling it again
     * appends the keys again, so names can repeat.
     */
    public final void addAdmobGroupNames(HashMap map) {
        this.admobGroupNames.addAll(map.keySet());
    }

    public final void setAdmobVersion(String admobVersion) {
        this.admobVersion = admobVersion;
    }

    /**
     * debug already starts false and no method sets it true, so this only repeats the default.
     */
    public final void disableDebug() {
        this.debug = false;
    }

    public final void setHideAllAds(boolean hideAllAds) {
        this.hideAllAds = hideAllAds;
    }

    public final void setHideEnterAd(boolean hideEnterAd) {
        this.hideEnterAd = hideEnterAd;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mDebug", this.debug);
        json.put("mHideEnterAd", this.hideEnterAd);
        json.put("mHideAllAds", this.hideAllAds);
        json.put("mStatisticsSdkPreInited", false);
        json.put("mStatisticsSdkInited", false);
        // A null version removes the key in org.json, so mAdmobVersion is absent until
        // setAdmobVersion gets a non-null value.
        json.put("mAdmobVersion", this.admobVersion);
        json.put("mPreloadAds", new JSONArray(this.preloadAds));
        json.put("mAdmobGroupNames", new JSONArray(this.admobGroupNames));
        return json;
    }

    /**
     * Fills the list only once. If it already has entries, or the array is empty, nothing changes.
     * For example, a first call with {"a","b"} stores both, and any later call is ignored. A null
     * array throws only while the list is still empty, because the isEmpty check runs first.
     */
    public final void addPreloadAds(String[] ads) {
        if (!this.preloadAds.isEmpty() || ads.length <= 0) {
            return;
        }
        Collections.addAll(this.preloadAds, ads);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TestOtherConfigure{mDebug=");
        sb.append(this.debug);
        sb.append(", mHideEnterAd=");
        sb.append(this.hideEnterAd);
        sb.append(", mHideAllAds=");
        sb.append(this.hideAllAds);
        sb.append(", mStatisticsSdkPreInited=");
        sb.append(false);
        sb.append(", mStatisticsSdkInited=");
        sb.append(false);
        sb.append(", mAdmobVersion='");
        sb.append(this.admobVersion);
        sb.append("', mPreloadAds=");
        sb.append(this.preloadAds);
        sb.append(", mAdmobGroupNames=");
        sb.append(this.admobGroupNames);
        sb.append("}");
        return sb.toString();
    }
}
