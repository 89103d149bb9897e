/*
 * Moves app-wall gift data once from the old "music_preference" SharedPreferences into the newer
 * storage. migrate reads the old settings, then migrateGiftList parses the stored XML with
 * parseGiftXml and merges in the per-package counters and the clicked and updated lists. The
 * result is saved through GiftReporter. clearOldPreferences then deletes the old keys, and the
 * settings and a false "migration" flag are written to PermissionUtil so the work is not repeated.
 * Every step catches its own failures, so a broken migration never throws to the caller.
 */
package appwall.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.prisario.appwall.GiftEntity;

import appwall.AppState;
import appwall.GiftConfig;

import app.util.ListUtil;

import app.config.PermissionUtil;

import app.ringtone.OnlineCategoryParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint({"ApplySharedPref"})
public final class GiftMigration {
    // Does nothing on a null context or when the "migration" flag is false. The flag defaults to
    // true, so the first run on a device always tries.
    public static void migrate(Context context, GiftConfig giftConfig) {
        if (context != null && PermissionUtil.getInstance().getBoolean("migration", true)) {
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("music_preference", 0);
                String string = sharedPreferences.getString("preference_appwall_data", (String) null);
                // Nothing is migrated and the flag stays true when the old XML blob is missing, so
                // later calls check again.
                if (string != null) {
                    AppState.getInstance().getClass();
                    String version = sharedPreferences.getString("preference_gift_version", "");
                    // These fallbacks apply only if the old keys are absent: 518400000 ms is six
                    // days and 36000000 ms is ten hours.
                    long interval = sharedPreferences.getLong("preference_update_interval", 518400000);
                    long subInterval = sharedPreferences.getLong("preference_update_subinterval", 36000000);
                    String lastUrl = sharedPreferences.getString("preference_last_succeed_url", (String) null);
                    long lastTime = sharedPreferences.getLong("preference_last_appwall_update", 0);
                    // The order matters, because migrateGiftList reads per-package keys that
                    // clearOldPreferences is about to delete. migrateGiftList swallows its own
                    // exceptions, so the clearing and the flag write below still run after a parse
                    // or save failure.
                    migrateGiftList(giftConfig, sharedPreferences, string, version);
                    clearOldPreferences(sharedPreferences);
                    HashMap hashMap = new HashMap();
                    hashMap.put("interval", Long.valueOf(interval));
                    hashMap.put("subInterval", Long.valueOf(subInterval));
                    hashMap.put("lastUrl", lastUrl);
                    hashMap.put("lastTime", Long.valueOf(lastTime));
                    hashMap.put("version", version);
                    // Writing false here makes the check at the top skip every later call.
                    hashMap.put("migration", Boolean.FALSE);
                    PermissionUtil.getInstance().putValues(hashMap);
                }
            } catch (Exception e) {
                if (OnlineCategoryParser.isDebug()) {
                    e.printStackTrace();
                }
            } catch (Error e) {
                if (OnlineCategoryParser.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Builds the gift list from the XML and copies the rate, display and list counters of each
    // package onto its entity. It then marks the entities whose package appears in the clicked or
    // updated lists. Matched names are removed from those lists, so what is left afterwards are
    // names with no gift entry, and these are saved separately by savePackageStates.
    private static void migrateGiftList(GiftConfig giftConfig, SharedPreferences sharedPreferences, String xml, String version) {
        try {
            ArrayList giftList = parseGiftXml(xml, sharedPreferences.getString("preference_image_base_url", giftConfig.getImageBaseUrl()), giftConfig.getMarketUrlSuffix(), version);
            ArrayList clickedPackages = new ArrayList();
            String clicked = sharedPreferences.getString("preference_clicked_packagenames", (String) null);
            if (clicked != null) {
                // The stored value joins package names with "&". Empty pieces are skipped, so
                // "a&&b&" yields [a, b].
                for (String packageName : clicked.split("&")) {
                    if (!TextUtils.isEmpty(packageName)) {
                        clickedPackages.add(packageName);
                    }
                }
            }
            ArrayList updatedPackages = new ArrayList();
            String updated = sharedPreferences.getString("preference_update_packagenames", (String) null);
            if (updated != null) {
                for (String packageName : updated.split("&")) {
                    if (!TextUtils.isEmpty(packageName)) {
                        updatedPackages.add(packageName);
                    }
                }
            }
            Iterator it = giftList.iterator();
            while (it.hasNext()) {
                GiftEntity giftEntity = (GiftEntity) it.next();
                giftEntity.setRateCount(sharedPreferences.getInt("preference_rate_show_" + giftEntity.getPackageName(), 0));
                giftEntity.setShowCount(sharedPreferences.getInt("preference_display_count_" + giftEntity.getPackageName(), 0));
                giftEntity.setListCount(sharedPreferences.getInt("preference_list_show_" + giftEntity.getPackageName(), 0));
                // indexOf and remove act on the first match only, so a package name stored twice
                // leaves one copy in the leftover list.
                int clickedIndex = clickedPackages.indexOf(giftEntity.getPackageName());
                if (clickedIndex >= 0) {
                    giftEntity.setClicked(1);
                    clickedPackages.remove(clickedIndex);
                }
                int updatedIndex = updatedPackages.indexOf(giftEntity.getPackageName());
                if (updatedIndex >= 0) {
                    giftEntity.setUpdated(true);
                    updatedPackages.remove(updatedIndex);
                }
            }
            GiftReporter.getInstance().saveGifts(giftList);
            GiftReporter.getInstance().savePackageStates(clickedPackages, updatedPackages);
            if (OnlineCategoryParser.isDebug()) {
                Log.e("GiftMigration", "migrateGiftList giftEntities:" + ListUtil.describe(giftList));
            }
        } catch (Exception e) {
            if (OnlineCategoryParser.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    // Matches by prefix, so the three entries ending in "_" also catch every per-package key, for
    // example "preference_rate_show_" plus any package name. The keys are removed in one batch
    // with a synchronous commit.
    private static void clearOldPreferences(SharedPreferences sharedPreferences) {
        Map<String, ?> all = sharedPreferences.getAll();
        if (all != null && !all.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            Set<String> keySet = all.keySet();
            collectKeysWithPrefix(arrayList, keySet, "preference_gift_version");
            collectKeysWithPrefix(arrayList, keySet, "preference_update_interval");
            collectKeysWithPrefix(arrayList, keySet, "preference_update_subinterval");
            collectKeysWithPrefix(arrayList, keySet, "preference_appwall_data");
            collectKeysWithPrefix(arrayList, keySet, "preference_last_appwall_update");
            collectKeysWithPrefix(arrayList, keySet, "preference_clicked_packagenames");
            collectKeysWithPrefix(arrayList, keySet, "preference_update_packagenames");
            collectKeysWithPrefix(arrayList, keySet, "preference_image_base_url");
            collectKeysWithPrefix(arrayList, keySet, "preference_last_succeed_url");
            collectKeysWithPrefix(arrayList, keySet, "preference_rate_show_");
            collectKeysWithPrefix(arrayList, keySet, "preference_display_count_");
            collectKeysWithPrefix(arrayList, keySet, "preference_list_show_");
            if (!arrayList.isEmpty()) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    edit.remove((String) it.next());
                }
                edit.commit();
            }
        }
    }

    // Appends every non-null key from set that starts with prefix to keys, keeping whatever keys
    // already holds.
    private static void collectKeysWithPrefix(ArrayList keys, Set set, String prefix) {
        Iterator it = set.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (key != null && key.startsWith(prefix)) {
                keys.add(key);
            }
        }
    }

    // Walks the XML with a pull parser and opens a new GiftEntity at each <gift> start tag. Each
    // known child tag then fills that current entity. Tags that come before the first <gift> land
    // on a placeholder entity that is never added to the result. If parsing fails, the error is
    // logged and the entities read so far are still returned.
    public static ArrayList parseGiftXml(String xml, String imageBaseUrl, String marketUrlSuffix, String version) {
        ArrayList arrayList = new ArrayList();
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(xml.getBytes());
            XmlPullParser newPullParser = Xml.newPullParser();
            newPullParser.setInput(byteArrayInputStream, "UTF-8");
            GiftEntity giftEntity = new GiftEntity();
            // 1 is END_DOCUMENT, 2 is START_TAG
            for (int eventType = newPullParser.getEventType(); eventType != 1; eventType = newPullParser.next()) {
                if (eventType == 2) {
                    String name = newPullParser.getName();
                    if ("gift".equals(name)) {
                        giftEntity = new GiftEntity();
                        arrayList.add(giftEntity);
                    } else if ("title".equals(name)) {
                        giftEntity.setTitle(newPullParser.nextText());
                    } else if ("detailed".equals(name)) {
                        giftEntity.setDetails(newPullParser.nextText());
                    } else if ("icon_imagePath".equals(name)) {
                        // The image base URL is prefixed as plain text, so a base of "img/" and a
                        // text of "a.png" give "img/a.png". The market URL below gets its suffix
                        // appended in the same way.
                        giftEntity.setIconPath(imageBaseUrl + newPullParser.nextText());
                    } else if ("posterPath".equals(name)) {
                        giftEntity.setPosterPath(imageBaseUrl + newPullParser.nextText());
                    } else if ("marketUrl".equals(name)) {
                        giftEntity.setMarketUrl(newPullParser.nextText() + marketUrlSuffix);
                    } else if ("packageName".equals(name)) {
                        giftEntity.setPackageName(newPullParser.nextText());
                    } else if ("apptype".equals(name)) {
                        giftEntity.setType(newPullParser.nextText());
                    } else if ("showTarget".equals(name)) {
                        giftEntity.setTarget(newPullParser.nextText());
                    }
                }
            }
        } catch (Exception e) {
            OnlineCategoryParser.logError("GiftMigration", e);
        } finally {
            PermissionUtil.closeQuietly(byteArrayInputStream);
        }
        // Positions follow document order, so three gifts get 0, 1 and 2, and every entity gets
        // the same version string.
        int size = arrayList.size();
        for (int index = 0; index < size; index++) {
            GiftEntity giftEntity = (GiftEntity) arrayList.get(index);
            giftEntity.setPosition(index);
            giftEntity.setVersion(version);
        }
        return arrayList;
    }
}
