/*
 * Interface for receiving an integer code together with an untyped result object.
 */
package app.callback;

/**
 * 结果回调接口
 */
public interface ResultCallback {

    void onResult(int code, Object result);
}
