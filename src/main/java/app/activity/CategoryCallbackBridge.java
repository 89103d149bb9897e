/*
 * Holds a VideoDirFragment so that CategoryViewHolder2 can reach its pickerCallback when a folder
 * row is clicked.
 */
package app.activity;

final class CategoryCallbackBridge implements RecorderListener {
    final VideoDirFragment owner;

    CategoryCallbackBridge(VideoDirFragment videoDirFragment) {
        this.owner = videoDirFragment;
    }
}
