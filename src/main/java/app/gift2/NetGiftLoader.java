/*
 * Background thread that refreshes both gift lists from the server and reports the app-wall result
 * to GiftLoadHelper as a level 1 load. It checks the context and network, fetches the server
 * version, and saves the ad config and interval preferences. It downloads app-wall gifts again
 * when the version changed or no gifts are stored for it. It then saves the per-key config values
 * and reloads the entities from the local store. The game-wall list is refreshed last. Each return
 * path calls onLoadFinished with level 1, so netLoading is cleared.
 */
package app.gift2;

import android.text.TextUtils;
import android.util.Log;

import com.prisario.appwall.GiftEntity;

import app.ads.config.AdConfig;
import app.ringtone.OnlineCategoryParser;
import game.GameGiftStore;
import app.gift.GiftConfig;
import app.gift.GiftResult;
import app.gift.GiftVersion;
import app.drawable.DrawableUtil;
import app.config.PermissionUtil;
import request.GiftListRequest;
import pop.PopConfig;
import request.VersionRequest;
import appwall.gift.GiftReporter;
import app.ringtone.FileUtils;
import app.log.WindowUtils;
import visibility.GiftVisibility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

final class NetGiftLoader extends Thread {
  final GiftLoadHelper owner;

  NetGiftLoader(GiftLoadHelper owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    GiftResult result = new GiftResult();

    PopConfig requestContext = app.ringtone.FileUtils.createPopConfig();
    if(OnlineCategoryParser.isDebug())Log.i("GiftDownloader", "requestContext " +
      "tag:"+requestContext.getTag()+" appWallUrl isValied:"+requestContext.getAppWallConfig().isValid()
      +" gameWallUrl isValied:"+requestContext.getGameWallConfig().isValid());
    if (requestContext.getContext() == null ||
      !WindowUtils.isNetworkConnected(requestContext.getContext())) {
      if(OnlineCategoryParser.isDebug())Log.e("GiftDownloader", "网络异常 加载失败");
      // The result here is still the empty GiftResult created at the start, so this failure
      // reports no entities.
      GiftLoadHelper.onLoadFinished(owner, 1, result);
      return;
    }
    appwall.GiftConfig config = requestContext.getAppWallConfig();
    if(!config.isValid()){
      if(OnlineCategoryParser.isDebug())Log.e("GiftDownloader", "appWallUrl配置出错 加载失败");
      GiftLoadHelper.onLoadFinished(owner, 1, result);
      return;
    }
    // A null response or a blank version string stops the whole load, including the game-wall
    // refresh.
    GiftVersion version = (GiftVersion) DrawableUtil.execute(new VersionRequest(config, requestContext.getTag()));
    if (version ==null || TextUtils.isEmpty(version.getVersion())) {
      if(OnlineCategoryParser.isDebug())Log.e("GiftDownloader", "版本号获取失败 加载失败");
      GiftLoadHelper.onLoadFinished(owner, 1, result);
      return;
    }
    if(OnlineCategoryParser.isDebug())Log.e("GiftDownloader", "giftVersion:"+version.toString());
    AdConfig.saveAdConfig(version);

    // The interval values and the fetch time in epoch milliseconds are written in one preferences
    // update, before any gift request runs.
    HashMap<String, Object> intervals = new HashMap<>();
    intervals.put("interval", version.getInterval());
    intervals.put("subInterval", version.getSubInterval());
    intervals.put("lastTime", System.currentTimeMillis());
    PermissionUtil.getPrefsHelper().update(intervals);

    // A fetch is needed when the local and server versions are not equal, or when no
    // gifts are stored for the server version.
    boolean appGiftRequestUpdate = !Objects.equals(
      PermissionUtil.getLocalVersion(), version.getVersion());
    // Example: a local "5" and a server "5" with zero stored gifts still cause a fetch; with
    // stored gifts the fetch is skipped.
    if (!appGiftRequestUpdate) {
      appGiftRequestUpdate = GiftReporter.getInstance().countGifts(
        version.getVersion()) == 0;
    }
    if(OnlineCategoryParser.isDebug())Log.i("GiftDownloader", "版本号检查结果 appGiftRequestUpdate:"+appGiftRequestUpdate);
    if (appGiftRequestUpdate) {
      GiftResult appGiftResult = (GiftResult) DrawableUtil.execute(
        new GiftListRequest(config, requestContext.getTag(), version.getVersion()));
      if(OnlineCategoryParser.isDebug())Log.e("GiftDownloader", "loadAppGiftList:" +
        (appGiftResult ==null? "null" : appGiftResult.toString()));
      if (appGiftResult != null && !appGiftResult.isEmpty()) {
        GiftReporter.getInstance().saveGifts(appGiftResult.getGiftEntities());
        String currentVersion = version.getVersion();
        HashMap<String, GiftConfig> giftConfigs = appGiftResult.getGiftConfigs();
        // Each config key gives three preference keys; for example, key "a" gives start_index_a,
        // show_count_a and show_limit_a, which LocalGiftLoader reads back. The version is saved in
        // the same update.
        HashMap<String, Object> store = new HashMap<>();
        Iterator<Map.Entry<String, GiftConfig>> iterator = giftConfigs.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry<String, GiftConfig> entry = iterator.next();
          GiftConfig giftConfig = entry.getValue();
          store.put("start_index_" + entry.getKey(), giftConfig.getStartIndex());
          store.put("show_count_" + entry.getKey(), giftConfig.getShowCount());
          store.put("show_limit_" + entry.getKey(), giftConfig.getLimit());
        }
        store.put("version", currentVersion);
        PermissionUtil.getPrefsHelper().update(store);

        // The entities are replaced by a query of the local store for this version, so the
        // reported list comes from the store query and not from the raw response.
        appGiftResult.getGiftEntities().clear();
        appGiftResult.getGiftEntities().addAll(GiftReporter.getInstance().queryGifts(requestContext.getContext(), version.getVersion()));
        // Only a successful, non-empty app-wall fetch replaces the empty result; otherwise an
        // empty result is reported, even when game gifts are refreshed.
        result = appGiftResult;
      }
    }

    config = requestContext.getGameWallConfig();
    // An invalid game-wall config still reports the app-wall result gathered so far.
    if(!config.isValid()){
      if(OnlineCategoryParser.isDebug())Log.i("GiftDownloader", "gameWallUrl配置出错");
      GiftLoadHelper.onLoadFinished(owner, 1, result);
      return;
    }
    // When an app-wall fetch was needed, a game-wall fetch runs too; otherwise the game list is
    // fetched only when the store holds no gifts for the local version.
    boolean gameGiftRequestUpdate = appGiftRequestUpdate;
    if (!gameGiftRequestUpdate) {
      gameGiftRequestUpdate = GameGiftStore.getInstance().countGifts(
        PermissionUtil.getLocalVersion()) == 0;
    }
    if(OnlineCategoryParser.isDebug())Log.i("GiftDownloader", "版本号检查结果 gameGiftRequestUpdate:"+gameGiftRequestUpdate);
    if (gameGiftRequestUpdate) {
      GiftResult gameGiftResult = (GiftResult) DrawableUtil.execute(
        new GiftListRequest(config, requestContext.getTag(), version.getVersion()));
      if (gameGiftResult != null && !gameGiftResult.isEmpty()) {
        ArrayList<GiftEntity> entities = gameGiftResult.getGiftEntities();
        GameGiftStore.getInstance().saveGifts(entities);

        // Each gift without a visibility key file has its cached image deleted by package name.
        Iterator<GiftEntity> iterator = entities.iterator();
        while (iterator.hasNext()) {
          GiftEntity giftEntity = iterator.next();
          if (!FileUtils.fileExists(
            GiftVisibility.getVisibilityKey(giftEntity.getPackageName()))) {
            PermissionUtil.deleteGiftImage(giftEntity.getPackageName());
          }
        }
      }
    }

    GiftLoadHelper.onLoadFinished(owner, 1, result);
  }
}
