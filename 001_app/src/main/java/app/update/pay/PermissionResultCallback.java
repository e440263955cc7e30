package app.update.pay;

import app.core.util.ToastUtil;

public final class PermissionResultCallback implements j.r.a.f.g {
    @Override
    public void a(boolean z) {
        if (!z)
            ToastUtil.showToast("请务必开启【浮悬窗】权限");
    }
}
