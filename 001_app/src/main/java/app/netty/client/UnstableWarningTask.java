/*
 * Shared Runnable showing an unstable-connection toast; reconnect() posts it to the main thread on
 * the first retry.
 */
package app.netty.client;

import app.core.util.ToastUtil;

public final class UnstableWarningTask implements Runnable {
    public static final UnstableWarningTask INSTANCE = new UnstableWarningTask();

    @Override
    public final void run() {
        ToastUtil.showToast("当前连接不稳定");
    }
}
