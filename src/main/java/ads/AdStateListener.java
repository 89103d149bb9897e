package ads;

/**
 * Callbacks for BaseAd state changes; late listeners get the current state replayed once.
 */
public interface AdStateListener {
    void onReadyToShow();  // 准备好展示的回调

    /**
     * 该广告加载完成时回调（无论成功失败）
     * @param loaded 第一次回调时表示是否加载成功，此后均为false
     */
    void onLoaded(boolean loaded); // 加载完成的回调

    void onAdClosed(); // 广告关闭结束的回调
    void onAdOpened(); // 广告出现的回调
}
