/*
 * Runnable that, when run, hands its stored HttpURLConnection to PermissionUtil.closeConnection;
 * TimeoutManager schedules it to run after a fixed delay.
 */
package app.timeout;

import app.config.PermissionUtil;

import java.net.HttpURLConnection;

public final class ConnectionCloser implements Runnable {

    private final HttpURLConnection connection;  // HTTP连接实例

    public ConnectionCloser(HttpURLConnection httpURLConnection) {
        connection = httpURLConnection;  // 初始化连接实例
    }

    @Override
    public final void run() {
        PermissionUtil.closeConnection(connection);  // 关闭HTTP连接
    }
}
