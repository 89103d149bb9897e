/*
 * Holds process-wide ad session state in static fields. This covers per-type enable flags, flags,
 * limits and counts keyed by an integer ad type, plus a global show count, loading, depth and
 * reload flags. The put methods merge configuration in; callers then query isTypeEnabled,
 * getTypeLimit and getTypeCount and record each shown type. A session restart runs in one of two
 * ways. resetAndLoad clears the counters and rolls the session forward at once. markPendingReset
 * clears them and leaves the roll-forward to loadIfPending. A delayed ResetFlagTask clears the
 * scheduled flag and turns the rate ad off; scheduleReset arms it and cancelScheduledReset disarms
 * it.
 */
package app.ads;

import android.content.Context;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.google.android.gms.ads.AdRequest;

import ads.exit.FrequencyGatedAd;

import app.ads.config.AdConfig;

import app.ringtone.FileUtils;


import ads.ActivityChecker;

import app.log.ActivityTracker;
import app.log.AppLog;
import app.log.ToastUtils;
import app.log.UiThreadExecutor;

public final class AdStateManager {
  /**
   * Per-type enable overrides; a type missing from this array reads as enabled in isTypeEnabled.
   */
  private static final SparseBooleanArray enabledTypes = new SparseBooleanArray(5);
  /**
   * Per-type flags; a type missing from the array reads as true.
   */
  private static final SparseBooleanArray typeFlags = new SparseBooleanArray(5);
  /**
   * Per-type limits; a type missing from the array reads as -1.
   */
  private static final SparseIntArray typeLimits = new SparseIntArray(5);
  /**
   * Count of each recorded type in the current session, cleared by both reset paths; a missing
   * type reads as 0.
   */
  private static final SparseIntArray typeCounts = new SparseIntArray(5);
  /**
   * Starts true from the static initializer and is set back to true by both reset paths.
   */
  private static boolean canLoad;

  private static ActivityChecker adInterceptor;
  private static Runnable resetTask;
  /**
   * Gates type 6 in isTypeEnabled; while false, type 6 reads as disabled whatever enabledTypes
   * holds.
   */
  private static boolean typeSixAllowed = false;
  /**
   * Delay in milliseconds between scheduleReset and the run of resetTask, 4000 from the static
   * initializer.
   */
  private static long initialDelay;
  /**
   * Starts at 30000 ms and extendRetryInterval raises it to 40000 ms; neither reset path restores
   * it.
   */
  private static long retryInterval;
  private static int showCount;
  private static boolean loading;
  private static boolean reloaded;
  private static boolean fromSplash;
  /**
   * Nesting counter moved by incrementDepth and decrementDepth; hasDepth is true only while it is
   * positive, and both reset paths zero it.
   */
  private static int depth;
  /**
   * Package-visible so ResetFlagTask can clear it when it runs; while true, scheduleReset does not
   * post resetTask a second time.
   */
  static boolean scheduled;
  public static final int DEFAULT_STATE = 0;
  private static boolean forceShow;
  private static boolean testMode;
  /**
   * Set by markPendingReset and consumed once by loadIfPending.
   */
  private static boolean pendingReset;
  private static boolean ignoreLimit;
  private static boolean ready;
  private static ActivityChecker activityFilter;

  public static void setForceShow(boolean forceShow) {
    AdStateManager.forceShow = forceShow;
  }

  public static boolean isForceShow() {
    return forceShow;
  }

  public static void setTestMode(boolean testMode) {
    AdStateManager.testMode = testMode;
  }

  /**
   * Hashes the Settings.Secure android_id with FileUtils.md5 and upper-cases the result; returns
   * an empty string when the id is null or any step throws.
   */
  public static String getDeviceIdHash(Context context) {
    try {
      String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
      if (androidId != null) {
        androidId = FileUtils.md5(androidId).toUpperCase();
        return androidId;
      }
    } catch (Exception e) {
      if (AppLog.inCompany) {
      }
    }

    return "";
  }

  public static boolean isTestMode() {
    return testMode;
  }

  public static void disableAds() {
    fromSplash = false;
  }

  public static boolean isAdsEnabled() {
    return fromSplash;
  }

  public static void setAdInterceptor(ActivityChecker interceptor) {
    adInterceptor = interceptor;
  }

  /**
   * Falls back lazily to NeverInterceptor, whose canShow returns false, so this never returns
   * null.
   */
  public static ActivityChecker getAdInterceptor() {
    if (adInterceptor == null) {
      adInterceptor = new NeverInterceptor();
    }

    return adInterceptor;
  }

  public static void setActivityFilter(ActivityChecker filter) {
    activityFilter = filter;
  }

  /**
   * Falls back lazily to NeverFilter, whose canShow returns false, so this never returns null.
   */
  public static ActivityChecker getActivityFilter() {
    if (activityFilter == null) {
      activityFilter = new NeverFilter();
    }

    return activityFilter;
  }

  public static boolean isReloaded() {
    return reloaded;
  }

  /**
   * Both branches build the same request with nothing added to the builder; the second branch also
   * shows a toast when AppLog.inCompany or fromSplash is true.
   */
  public static AdRequest createAdRequest() {
    AdRequest.Builder builder = new AdRequest.Builder();
    if (!AppLog.inCompany && !fromSplash) {
      return builder.build();
    } else {
      ToastUtils.showToast(ActivityTracker.getInstance().getApplication2(), 0, "请求携带测试设备号");
      return builder.build();
    }
  }

  /**
   * Posts resetTask on the UI executor after initialDelay; repeat calls do nothing until the task
   * runs or is cancelled.
   */
  public static void scheduleReset() {
    if (!scheduled) {
      scheduled = true;
      UiThreadExecutor.getInstance().postDelayed(resetTask, initialDelay);
    }
  }

  /**
   * Removes resetTask only when scheduleReset posted it and it has not yet run.
   */
  public static void cancelScheduledReset() {
    if (scheduled) {
      scheduled = false;
      UiThreadExecutor.getInstance().removeCallbacks(resetTask);
    }
  }

  /**
   * Starts the new session immediately and also clears a pending reset, so a later loadIfPending
   * does not count the session a second time. reloaded becomes true only when AdConfig reports a
   * first start, and that first start is then marked done.
   */
  public static void resetAndLoad() {
    loading = false;
    showCount = 0;
    typeCounts.clear();
    canLoad = true;
    depth = 0;
    pendingReset = false;
    if (AdConfig.isFirstStart()) {
      AdConfig.markFirstStartDone();
      reloaded = true;
    } else {
      reloaded = false;
    }

    FrequencyGatedAd.resetSession();
    AdConfig.setAppOpenCount(AdConfig.getAppOpenCount() + 1);
  }

  /**
   * Second half of markPendingReset. Only when a reset is pending does it do the same first-start,
   * session and app-open bookkeeping as resetAndLoad, so each pending reset is counted once.
   */
  public static void loadIfPending() {
    if (pendingReset) {
      pendingReset = false;
      if (AdConfig.isFirstStart()) {
        AdConfig.markFirstStartDone();
        reloaded = true;
      } else {
        reloaded = false;
      }

      FrequencyGatedAd.resetSession();
      AdConfig.setAppOpenCount(AdConfig.getAppOpenCount() + 1);
    }
  }

  public static boolean isReady() {
    return ready;
  }

  public static void setReady() {
    ready = true;
  }

  public static void incrementDepth() {
    ++depth;
  }

  public static void decrementDepth() {
    --depth;
  }

  public static boolean isIgnoreLimit() {
    return ignoreLimit;
  }

  public static void setIgnoreLimit(boolean ignoreLimit) {
    AdStateManager.ignoreLimit = ignoreLimit;
  }

  public static boolean hasDepth() {
    return depth > 0;
  }

  public static long getRetryInterval() {
    return retryInterval;
  }

  public static void extendRetryInterval() {
    retryInterval = 40000L;
  }

  public static boolean canLoad() {
    return canLoad;
  }

  // Type 6 stays disabled unless it has been explicitly allowed
  public static boolean isTypeEnabled(int type) {
    // Example: with enabledTypes holding {4: false}, type 4 reads false, type 3 reads true by
    // default, and type 6 reads false while typeSixAllowed is false.
    return type == 6 && !typeSixAllowed ? false : enabledTypes.get(type, true);
  }

  public static boolean isTypeFlagged(int type) {
    return typeFlags.get(type, true);
  }

  public static int getTypeLimit(int type) {
    return typeLimits.get(type, -1);
  }

  public static int getTypeCount(int type) {
    return typeCounts.get(type, 0);
  }

  public static void recordType(int type) {
    // Starts from 0 for an unseen type; two calls for type 3 make getTypeCount(3) return 2.
    typeCounts.put(type, typeCounts.get(type, 0) + 1);
  }

  public static int getShowCount() {
    return showCount;
  }

  public static void incrementShowCount() {
    ++showCount;
  }

  public static boolean isLoading() {
    return loading;
  }

  public static void markLoading() {
    loading = true;
  }

  public static void markPendingReset() {
    // Clears the same counters as resetAndLoad but defers the first-start, session and app-open
    // updates to loadIfPending.
    loading = false;
    showCount = 0;
    typeCounts.clear();
    canLoad = true;
    depth = 0;
    pendingReset = true;
  }

  public static void enableTypeFour() {
    // Later putEnabledTypes calls can overwrite this entry.
    enabledTypes.put(4, true);
  }

  public static void disableTypeSix() {
    typeSixAllowed = false;
  }

  public static void setCanLoad(boolean canLoad) {
    AdStateManager.canLoad = canLoad;
  }

  static {
    canLoad = true;
    typeSixAllowed = false;
    initialDelay = 4000L;
    retryInterval = 30000L;
    // A single Runnable instance is created here, so scheduleReset and cancelScheduledReset post
    // and remove the same object, which removeCallbacks needs.
    resetTask = new ResetFlagTask();
  }

  /**
   * Merges entries: keys in the argument overwrite existing ones and other keys keep their values;
   * putTypeFlags and putTypeLimits merge the same way.
   */
  public static void putEnabledTypes(SparseBooleanArray array) {
    for(int index = 0; index < array.size(); ++index) {
      enabledTypes.put(array.keyAt(index), array.valueAt(index));
    }

  }

  public static void putTypeFlags(SparseBooleanArray array) {
    for(int index = 0; index < array.size(); ++index) {
      typeFlags.put(array.keyAt(index), array.valueAt(index));
    }

  }

  public static void putTypeLimits(SparseIntArray array) {
    for(int index = 0; index < array.size(); ++index) {
      typeLimits.put(array.keyAt(index), array.valueAt(index));
    }

  }

  public static void noop() {
  }
}
