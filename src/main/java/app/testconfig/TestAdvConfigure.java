/*
 * Captures ad options into a flat snapshot for test output. load copies whether two callbacks are
 * present and turns three sparse classify maps into lists of "key-value" strings. It fixes the
 * remaining values rather than reading them from the options. toJson and toString then render the
 * snapshot. The lists are only appended to, so a second load adds duplicate entries.
 */
package app.testconfig;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prisario.adv.AdOptions;

public final class TestAdvConfigure {
    private boolean enable;
    private boolean muted;
    private long appOpenAdTime;
    private int adLoadIntervalTime;
    /**
     * Each entry is text such as "3-true"; this list starts empty, and the other two lists have a
     * starting capacity of 5.
     */
    private ArrayList classifyEnable = new ArrayList();
    private ArrayList classifyFirstEnable = new ArrayList(5);
    private ArrayList classifyMaxCount = new ArrayList(5);
    private boolean hasAppOpenAdCallBack;
    private boolean hasGiftRestartDialogCallBack;

    /**
     * enable, muted, the 40000 open-ad time and the 500 load interval are set the same on every
     * call. Only the callback flags and the classify lists depend on configuration.
     */
    public final void load(AdOptions configuration) {
        this.enable = true;
        this.muted = true;
        this.appOpenAdTime = 40000L;
        this.adLoadIntervalTime = 500;
        this.hasAppOpenAdCallBack = configuration.getAppOpenAdCallBack() != null;
        this.hasGiftRestartDialogCallBack = configuration.getGiftRestartDialogCallBack() != null;
        appendEntries(configuration.getClassifyEnable(), this.classifyEnable);
        appendEntries(configuration.getClassifyFirstEnable(), this.classifyFirstEnable);
        SparseIntArray sparseIntArray = configuration.getClassifyMaxCount();
        ArrayList arrayList = this.classifyMaxCount;
        int i = 0;
        // Walks the sparse array by index, so entries come out in ascending key order. For
        // example, key 2 with value 5 becomes "2-5".
        while (i < sparseIntArray.size()) {
            arrayList.add(sparseIntArray.keyAt(i) + "-" + sparseIntArray.valueAt(i));
            i++;
        }
    }

    /**
     * Turns each key/value pair of the boolean sparse array into "key-value" text and appends it
     * to the given list. For example, key 7 with true becomes "7-true".
     */
    private static void appendEntries(SparseBooleanArray sparseBooleanArray, ArrayList arrayList) {
        int i = 0;
        while (i < sparseBooleanArray.size()) {
            arrayList.add(sparseBooleanArray.keyAt(i) + "-" + sparseBooleanArray.valueAt(i));
            i++;
        }
    }

    /**
     * mUseTestId is always written as false. Putting a null value removes the key in org.json, so
     * mAdLimitLevel does not appear in the output.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mEnable", this.enable);
        json.put("mUseTestId", false);
        json.put("mAdLimitLevel", (Object) null);
        json.put("mAdLoadIntervalTime", this.adLoadIntervalTime);
        json.put("mMuted", this.muted);
        json.put("mAppOpenAdTime", this.appOpenAdTime);
        json.put("mHasAppOpenAdCallBack", this.hasAppOpenAdCallBack);
        json.put("mHasGiftRestartDialogCallBack", this.hasGiftRestartDialogCallBack);
        // Each list becomes a JSON array of strings, such as ["1-true","4-false"].
        json.put("mClassifyEnable", new JSONArray(this.classifyEnable));
        json.put("mClassifyFirstEnable", new JSONArray(this.classifyFirstEnable));
        json.put("mClassifyMaxCount", new JSONArray(this.classifyMaxCount));
        return json;
    }

    /**
     * Prints the same values as toJson in a different order, and shows mAdLimitLevel as the
     * literal text 'null'.
     */
    @Override
    public final String toString() {
        boolean enable = this.enable;
        boolean muted = this.muted;
        long appOpenAdTime = this.appOpenAdTime;
        int adLoadIntervalTime = this.adLoadIntervalTime;
        ArrayList classifyEnable = this.classifyEnable;
        ArrayList classifyFirstEnable = this.classifyFirstEnable;
        ArrayList classifyMaxCount = this.classifyMaxCount;
        boolean hasAppOpenAdCallBack = this.hasAppOpenAdCallBack;
        boolean hasGiftRestartDialogCallBack = this.hasGiftRestartDialogCallBack;
        StringBuilder sb = new StringBuilder("TestAdvConfigure{mEnable=");
        sb.append(enable);
        sb.append(", mUseTestId=false, mAdLimitLevel='null', mAdLoadIntervalTime=");
        sb.append(adLoadIntervalTime);
        sb.append(", mMuted=");
        sb.append(muted);
        sb.append(", mAppOpenAdTime=");
        sb.append(appOpenAdTime);
        sb.append(", mClassifyEnable=");
        sb.append(classifyEnable);
        sb.append(", mClassifyFirstEnable=");
        sb.append(classifyFirstEnable);
        sb.append(", mClassifyMaxCount=");
        sb.append(classifyMaxCount);
        sb.append(", mHasAppOpenAdCallBack=");
        sb.append(hasAppOpenAdCallBack);
        sb.append(", mHasGiftRestartDialogCallBack=");
        sb.append(hasGiftRestartDialogCallBack);
        sb.append("}");
        return sb.toString();
    }
}
