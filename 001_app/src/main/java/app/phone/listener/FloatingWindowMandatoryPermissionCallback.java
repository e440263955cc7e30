/*
 * Floating window permission callback that, only when permission is refused, shows a toast telling
 * the user they must enable it.
 */
package app.phone.listener;

import app.core.util.ToastUtil;
import com.lzf.easyfloat.interfaces.OnPermissionResult;

public final class FloatingWindowMandatoryPermissionCallback implements OnPermissionResult {
    @Override
    public void permissionResult(boolean z) {
        if (!z) {
            ToastUtil.showToast("请务必开启【浮悬窗】权限");
        }
    }
}
