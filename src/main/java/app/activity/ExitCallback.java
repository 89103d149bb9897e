package app.activity;

/**
 * What a media grid cell reports its taps to (an ItemActionAdapter).
 */
interface ExitCallback {
}
