/*
 * Default ActivityChecker that rejects every activity; AdStateManager uses it when no interceptor
 * is set.
 */
package app.ads;

import android.app.Activity;

import ads.ActivityChecker;

final class NeverInterceptor implements ActivityChecker {
  @Override
  public final boolean canShow(Activity activity) {
    return false;
  }
}
