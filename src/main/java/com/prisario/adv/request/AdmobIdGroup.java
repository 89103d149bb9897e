package com.prisario.adv.request;

import java.util.ArrayList;

/** The ad unit ids of one placement, tried in order, and the kind of ad they serve. */
public final class AdmobIdGroup {
    private final int type;
    private final ArrayList<String> items = new ArrayList<>();

    public AdmobIdGroup(int type, String... ids) {
        this.type = type;
        for (String id : ids) {
            items.add(id);
        }
    }

    public ArrayList<String> getItems() {
        return items;
    }

    /** 1 banner, 2 interstitial, 3 rectangle, 4 native, 5 rewarded, 6 app open, 7 rewarded interstitial. */
    public int getType() {
        return type;
    }
}
