/*
 * Background thread that builds the gift result from local data. It first migrates stored data,
 * then reads the gifts saved for the local version. It then copies per-key display settings from
 * preferences onto the result's configs. It always finishes by calling onLoadFinished with level
 * 0, which clears localLoading. When no context or version is available, the result it reports is
 * empty.
 */
package app.gift2;

import android.text.TextUtils;
import android.util.Log;

import com.prisario.appwall.GiftEntity;

import app.ringtone.OnlineCategoryParser;
import app.ringtone.FileUtils;
import app.gift.GiftConfig;
import app.gift.GiftResult;
import app.config.PermissionUtil;
import pop.PopConfig;
import appwall.gift.GiftMigration;
import appwall.gift.GiftReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class LocalGiftLoader extends Thread {
  final GiftLoadHelper owner;

  LocalGiftLoader(GiftLoadHelper owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    GiftResult result = new GiftResult();

    PopConfig requestContext = FileUtils.createPopConfig();
    if (requestContext.getContext() != null) {
      GiftMigration.migrate(requestContext.getContext(), requestContext.getAppWallConfig());
      String version = PermissionUtil.getLocalVersion();
      if(OnlineCategoryParser.isDebug())Log.i("GiftLoadHelper", "loadFromLocal version:"+version);
      // With an empty or null version no query runs, and an empty result is reported.
      if (!TextUtils.isEmpty(version)) {
        ArrayList<GiftEntity> giftEntities = result.getGiftEntities();
        giftEntities.addAll(GiftReporter.getInstance().queryGifts(requestContext.getContext(), version));
        if(OnlineCategoryParser.isDebug())Log.i("GiftLoadHelper", "loadFromLocal giftEntities:"+giftEntities.size());
        if (!giftEntities.isEmpty()) {
          // For each config key, the start index, show count and limit are read from the
          // preference keys NetGiftLoader writes: start_index_, show_count_ and show_limit_
          // followed by the key. The config's current value is passed with each read.
          HashMap<String, GiftConfig> giftConfigs = result.getGiftConfigs();
          Iterator<Map.Entry<String, GiftConfig>> iterator =
            giftConfigs.entrySet().iterator();
          while (iterator.hasNext()) {
            Map.Entry<String, GiftConfig> entry = iterator.next();
            GiftConfig config = entry.getValue();
            config.setStartIndex(
              PermissionUtil.getPrefsHelper().getInt(
                config.getStartIndex(),
                "start_index_" + entry.getKey()));
            config.setShowCount(
              PermissionUtil.getPrefsHelper().getInt(
                config.getShowCount(),
                "show_count_" + entry.getKey()));
            config.setLimit(
              PermissionUtil.getPrefsHelper().getInt(
                config.getLimit(),
                "show_limit_" + entry.getKey()));
          }
        }
      }
    }

    GiftLoadHelper.onLoadFinished(owner, 0, result);
  }
}
