/*
 * Static table from placement name to ad type and unit ids, filled once when the class loads.
 * Every count is derived from the group's id list. A group with no ids, such as ADMOB_NATIVE_EXIT,
 * has size 0 and is disabled. An unknown name gives null from getAdmobIdGroup and 0 from the
 * counters.
 */
package com.prisario.adv.request;

import java.util.HashMap;

/** The app's ad placements: each group name and its ad unit ids. */
public final class RequestBuilder {
    private static final HashMap<String, AdmobIdGroup> GROUPS = new HashMap<>();

    static {
        GROUPS.put("ADMOB_BANNER", new AdmobIdGroup(1, "banner"));
        GROUPS.put("ADMOB_INTERSTITIAL_MAIN", new AdmobIdGroup(2, "interstitial_main"));
        GROUPS.put("ADMOB_INTERSTITIAL_EXIT", new AdmobIdGroup(2, "interstitial_exit"));
        GROUPS.put("ADMOB_INTERSTITIAL_FEATURES", new AdmobIdGroup(2, "interstitial_features"));
        GROUPS.put("ADMOB_NATIVE", new AdmobIdGroup(4, "native"));
        GROUPS.put("ADMOB_NATIVE_EXIT", new AdmobIdGroup(4));
        GROUPS.put("ADMOB_VIDEO_REWARD", new AdmobIdGroup(5, "video_reward"));
        GROUPS.put("ADMOB_APP_OPEN", new AdmobIdGroup(6, "app_open"));
    }

    public static AdmobIdGroup getAdmobIdGroup(String name) {
        return GROUPS.get(name);
    }

    public static int getAdIdCount(String name) {
        AdmobIdGroup group = GROUPS.get(name);
        return group == null ? 0 : group.getItems().size();
    }

    /** How many ads of the group are kept loaded at once: one per id. */
    public static int getGroupSize(String name) {
        return getAdIdCount(name);
    }

    public static boolean isGroupEnabled(String name) {
        return getAdIdCount(name) > 0;
    }

    /**
     * Returns the table itself, so a change made through it affects every later lookup.
     */
    public static HashMap<String, AdmobIdGroup> getConfig() {
        return GROUPS;
    }
}
