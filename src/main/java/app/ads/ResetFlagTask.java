/*
 * Delayed task from AdStateManager.scheduleReset; it clears the scheduled flag so the task can be
 * armed again, then turns the rate ad off.
 */
package app.ads;

import app.ads.config.AdConfig;

final class ResetFlagTask implements Runnable {
  @Override
  public final void run() {
    AdStateManager.scheduled = false;
    AdConfig.setRateAdEnabled(false);
  }
}
