/*
 * Implements every OnStateListener callback as a no-op, so a caller can extend it and override
 * only the events it needs.
 */
package com.prisario.audio;

public class OnStateListenerAdapter implements AudioProcessor.OnStateListener {
    @Override
    public void onPrepare(AudioProcessor processor) {

    }

    @Override
    public void onUpdateProgress(AudioProcessor processor, int progress) {

    }

    @Override
    public void onError(AudioProcessor processor, int errorCode) {

    }

    @Override
    public void onCompletion(AudioProcessor processor) {

    }

    @Override
    public void onCancelled(AudioProcessor processor) {

    }
}
