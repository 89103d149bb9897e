/*
 * Starts background gift loads and passes their start and end to a GiftDataSource on the UI
 * thread. Each load call sets a busy flag and posts onGiftLoadBegin through setLoading, then
 * starts a loader thread. That thread calls onLoadFinished, which clears the flag and posts
 * onGiftLoadEnd with the result.
 */
package app.gift2;

import android.util.Log;

import app.ringtone.OnlineCategoryParser;
import app.prinolia.GiftDataSource;
import app.gift.GiftResult;
import app.log.UiThreadExecutor;

public final class GiftLoadHelper {
  // bizLevel 1: network load, 0: local load
  private volatile boolean netLoading;
  private volatile boolean localLoading;
  GiftDataSource listener;

  /**
   * Static so that loader threads can report back; the flag is cleared before the post, so a new
   * load can start before the listener receives this result.
   */
  static void onLoadFinished(GiftLoadHelper that, int bizLevel, GiftResult result) {
    if (bizLevel == 1) {
      that.netLoading = false;
    } else {
      that.localLoading = false;
    }
    UiThreadExecutor.getInstance().post(new LoadResultTask(that, bizLevel, result));
  }

  public GiftLoadHelper(GiftDataSource giftDataSource) {
    this.listener = giftDataSource;
  }

  private void setLoading(int bizLevel) {
    if (bizLevel == 1) {
      netLoading = true;
    } else {
      localLoading = true;
    }
    UiThreadExecutor.getInstance().post(new LoadIndexNotifyTask(this, bizLevel));
  }

  public final boolean isNetLoading() {
    return netLoading;
  }

  public final void loadFromLocal() {
    if(OnlineCategoryParser.isDebug())Log.v("GiftLoadHelper", "loadFromLocal:");
    if (this.localLoading) {
      return;
    }
    setLoading(0);
    new LocalGiftLoader(this).start();
  }

  public final void loadAppGifts() {
    if(OnlineCategoryParser.isDebug())Log.v("GiftLoadHelper", "loadFromNet:");
    if (this.netLoading) {
      return;
    }
    setLoading(1);
    new NetGiftLoader(this).start();
  }

  public final void loadGameGifts() {
    if(OnlineCategoryParser.isDebug())Log.v("GiftLoadHelper", "loadFromNet:");
    // App and game loads share netLoading, so a game load is ignored while an app load runs, and
    // the reverse.
    if (this.netLoading) {
      return;
    }
    setLoading(1);
    new GameGiftLoader(this).start();
  }
}
