package app.config;

import ads.callback.ExitAdCallback;

import app.files.FileOperation;

/**
 * The file operation callback for tasks whose outcome reaches the screen through their progress
 * listener instead: it does nothing per item.
 */
public final class DefaultCallback implements ExitAdCallback {
    @Override
    public void onItemFinished(FileOperation op, boolean success) {
    }

    @Override
    public void onItemStart() {
    }
}
