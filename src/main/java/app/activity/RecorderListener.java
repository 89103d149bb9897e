package app.activity;

/**
 * What a folder row reports its taps to (a CategoryCallbackBridge).
 */
interface RecorderListener {
}
