/*
 * Shared Runnable that shows a fixed failure toast. launchApp posts it to the main thread when a
 * package has no launch intent.
 */
package app.launch;

import app.core.util.ToastUtil;

import com.priledor.mycar.phone.bean.AppInfoBean;

import java.util.List;

public final class OpenAppFailedTask implements Runnable {
    public static final OpenAppFailedTask INSTANCE = new OpenAppFailedTask();

    @Override
    public final void run() {
        ToastUtil.showToast("打开应用失败");
    }
}
