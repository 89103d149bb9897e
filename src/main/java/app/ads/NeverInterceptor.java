package app.ads;

import android.app.Activity;

import interceptor.AdInterceptor;

/**
 * Default used when no interceptor is set; it never intercepts.
 */
final class NeverInterceptor implements AdInterceptor {
  @Override
  public final boolean shouldIntercept(Activity activity) {
    return false;
  }
}
