/*
 * Holds the gift entities and a per-type GiftConfig map. The constructor seeds configs for eight
 * type names, and clear, copyFrom and setEntitySelected change state in place. getGiftConfigs and
 * getGiftEntities hand out the live collections, so a caller's changes show up here. countVisible
 * and releaseImages walk the entities without changing the list.
 */
package app.gift;

import com.prisario.appwall.GiftEntity;

import app.config.PermissionUtil;

import visibility.GiftVisibility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class GiftResult {
    private final ArrayList<GiftEntity> mGiftEntities;
    private final HashMap<String, GiftConfig> mGiftConfigs;
    
    // With no entities the default of 6 is returned; otherwise the entities having any visibility flag set are counted.
    public final int countVisible() {
        final ArrayList<GiftEntity> mGiftEntities = this.mGiftEntities;
        if (mGiftEntities.isEmpty()) {
            return 6;
        }
        int n = 0;
        for (final GiftEntity giftEntity : mGiftEntities) {
            final boolean[] flags = GiftVisibility.getBadgeFlags(giftEntity);
            if (flags[0] || flags[1]) {
                ++n;
            }
        }
        return n;
    }
    
    public GiftResult() {
        this.mGiftEntities = new ArrayList<>();
        this.mGiftConfigs = new HashMap<>();
        // Defaults come from GiftConfig.forType: wall gets start 0, show count 5 and limit 1000,
        // while banner gets start 2, show count 5 and limit 10.
        this.mGiftConfigs.put("wall", GiftConfig.forType("wall"));
        this.mGiftConfigs.put("rate", GiftConfig.forType("rate"));
        this.mGiftConfigs.put("list", GiftConfig.forType("list"));
        this.mGiftConfigs.put("interstitial", GiftConfig.forType("interstitial"));
        this.mGiftConfigs.put("dialog", GiftConfig.forType("dialog"));
        this.mGiftConfigs.put("carousel", GiftConfig.forType("carousel"));
        this.mGiftConfigs.put("sidebar", GiftConfig.forType("sidebar"));
        this.mGiftConfigs.put("banner", GiftConfig.forType("banner"));
    }
    
    public final void clear() {
        // Configs are removed as well, so getConfig returns null for every type until copyFrom
        // refills the map.
        this.mGiftConfigs.clear();
        this.mGiftEntities.clear();
    }
    
    /**
     * Returns null for a type with no entry.
     */
    public final GiftConfig getConfig(final String s) {
        return this.mGiftConfigs.get(s);
    }
    
    public final HashMap getGiftConfigs() {
        return this.mGiftConfigs;
    }
    
    public final ArrayList getGiftEntities() {
        return this.mGiftEntities;
    }
    
    public final boolean isEmpty() {
        return this.mGiftEntities.isEmpty();
    }
    
    public final void releaseImages() {
        int n = 0;
        for (final GiftEntity giftEntity : this.mGiftEntities) {
            // Every entity whose icon is not loaded has its icon path passed to
            // PermissionUtil.loadImage.
            if (!giftEntity.isIconLoaded()) {
                PermissionUtil.loadImage(giftEntity.getIconPath());
            }
            // Only the first eligible poster is handled.
            if (n >= 1 || giftEntity.getPosterPath() == null || giftEntity.isPosterLoaded() || giftEntity.isPosterShown()) {
                continue;
            }
            PermissionUtil.loadImage(giftEntity.getPosterPath());
            ++n;
        }
    }
    
    public final void copyFrom(final GiftResult giftResult) {
        // Both collections are emptied and then refilled from the other result; the GiftEntity and
        // GiftConfig objects are shared, not copied.
        this.mGiftConfigs.clear();
        this.mGiftEntities.clear();
        this.mGiftConfigs.putAll(giftResult.mGiftConfigs);
        this.mGiftEntities.addAll(giftResult.mGiftEntities);
    }
    
    /**
     * Only the first entity whose package name equals s is changed. Returns false when none matches.
     */
    public final boolean setEntitySelected(final String s, final boolean b) {
        for (final GiftEntity giftEntity : this.mGiftEntities) {
            // Objects.equals lets a null s match an entity whose package name is null.
            if (Objects.equals(s, giftEntity.getPackageName())) {
                giftEntity.setSelected(b);
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("GiftResult{mGiftConfigs=");
        sb.append(this.mGiftConfigs);
        sb.append(", mGiftEntities=");
        sb.append(this.mGiftEntities);
        sb.append('}');
        return sb.toString();
    }
}
