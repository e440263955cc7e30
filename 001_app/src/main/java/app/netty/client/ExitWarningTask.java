/*
 * Shared Runnable showing a toast that the app will exit soon; reconnect() posts it on the second
 * retry.
 */
package app.netty.client;

import app.core.util.ToastUtil;

public final class ExitWarningTask implements Runnable {
    public static final ExitWarningTask INSTANCE = new ExitWarningTask();

    @Override
    public final void run() {
        ToastUtil.showToast("连接不稳定,即将退出APP");
    }
}
