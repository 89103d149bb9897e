/*
 * Wraps a VideoFileFragment as an ExitCallback; MediaViewHolder casts back to this class to reach
 * the fragment.
 */
package app.activity;

final class ItemActionAdapter implements ExitCallback {
   final VideoFileFragment target;
   ItemActionAdapter(VideoFileFragment target) {
      this.target = target;
   }

}
