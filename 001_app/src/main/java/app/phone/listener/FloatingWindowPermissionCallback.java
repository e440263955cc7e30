/*
 * Floating window permission callback that, only when permission is refused, shows a toast asking
 * the user to enable it first.
 */
package app.phone.listener;

import app.core.util.ToastUtil;
import com.lzf.easyfloat.interfaces.OnPermissionResult;

public final class FloatingWindowPermissionCallback implements OnPermissionResult {
    @Override
    public void permissionResult(boolean z) {
        if (!z) {
            ToastUtil.showToast("请先开启【浮悬窗】权限");
        }
    }
}
