/*
 * Background thread that refreshes the stored game-wall gift list for the locally saved version,
 * then reports completion to its GiftLoadHelper as a network load (level 1). It stops early when
 * there is no context, no network connection or a valid game-wall config. Every return path ends
 * in onLoadFinished with a newly created, empty GiftResult. That call clears the helper's
 * netLoading flag, and this loader hands the data source no gift entities.
 */
package app.gift2;

import android.util.Log;

import com.prisario.appwall.GiftEntity;

import app.ringtone.OnlineCategoryParser;
import game.GameGiftStore;
import app.gift.GiftResult;
import app.drawable.DrawableUtil;
import app.config.PermissionUtil;
import request.GiftListRequest;
import pop.PopConfig;
import app.ringtone.FileUtils;
import app.log.WindowUtils;
import visibility.GiftVisibility;

import java.util.ArrayList;
import java.util.Iterator;

final class GameGiftLoader extends Thread {
  final GiftLoadHelper owner;

  GameGiftLoader(GiftLoadHelper owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    PopConfig requestContext = app.ringtone.FileUtils.createPopConfig();
    if(OnlineCategoryParser.isDebug())Log.i("GiftDownloader", "requestContext " +
      "tag:"+requestContext.getTag()+" appWallUrl isValied:"+requestContext.getAppWallConfig().isValid()
      +" gameWallUrl isValied:"+requestContext.getGameWallConfig().isValid());
    if (requestContext.getContext() == null ||
      !WindowUtils.isNetworkConnected(requestContext.getContext())) {
      if(OnlineCategoryParser.isDebug())Log.e("GiftDownloader", "网络异常 加载失败");
      GiftResult result = new GiftResult();
      // Level 1 clears netLoading, which both loadAppGifts and loadGameGifts check, so without
      // this call every later network load would be ignored.
      GiftLoadHelper.onLoadFinished(owner, 1, result);
      return;
    }

    appwall.GiftConfig config = requestContext.getGameWallConfig();
    if(!config.isValid()){
      if(OnlineCategoryParser.isDebug())Log.i("GiftDownloader", "gameWallUrl配置出错");
      GiftResult result = new GiftResult();
      GiftLoadHelper.onLoadFinished(owner, 1, result);
      return;
    }
    // A request runs only when the game store holds no gifts for the local version; for example, a
    // count of 3 skips the request and goes straight to reporting.
    boolean gameGiftRequestUpdate = GameGiftStore.getInstance().countGifts(
      PermissionUtil.getLocalVersion()) == 0;
    if(OnlineCategoryParser.isDebug())Log.i("GiftDownloader", "版本号检查结果 gameGiftRequestUpdate:"+gameGiftRequestUpdate);
    if (gameGiftRequestUpdate) {
      GiftResult gameGiftResult = (GiftResult) DrawableUtil.execute(
        new GiftListRequest(config, requestContext.getTag(), PermissionUtil.getLocalVersion()));
      if (gameGiftResult != null && !gameGiftResult.isEmpty()) {
        ArrayList<GiftEntity> entities = gameGiftResult.getGiftEntities();
        GameGiftStore.getInstance().saveGifts(entities);

        // After saving, each gift whose visibility key file is absent has its cached image deleted
        // by package name.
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

    GiftResult result = new GiftResult();
    GiftLoadHelper.onLoadFinished(owner, 1, result);
  }
}
