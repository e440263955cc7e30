package app.phone.listener;

import app.core.util.ToastUtil;
import j.r.a.f.g;

public final class FloatingWindowPermissionCallback implements g {
    @Override
    public void a(boolean z) {
        // Only a denial gives feedback. A grant proceeds silently.
        if (!z) {
            ToastUtil.showToast("请先开启【浮悬窗】权限");
        }
    }
}
