/*
 * Abstract target base whose onDestroy does nothing, for every subclass.
 */
package image.target;

@Deprecated
public abstract class BaseTarget implements Target {
  @Override
  public final void onDestroy() {
  }
}
