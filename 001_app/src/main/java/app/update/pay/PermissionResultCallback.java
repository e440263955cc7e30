/*
 * Reacts to the floating-window permission answer: a denial shows a toast asking the user to turn
 * it on, and a grant does nothing.
 */
package app.update.pay;

import app.core.util.ToastUtil;
import com.lzf.easyfloat.interfaces.OnPermissionResult;

public final class PermissionResultCallback implements OnPermissionResult {
    @Override
    public void permissionResult(boolean z) {
        if (!z)
            ToastUtil.showToast("请务必开启【浮悬窗】权限");
    }
}
