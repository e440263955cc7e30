package app.phone.listener;

import app.core.util.ToastUtil;
import j.r.a.f.g;

public final class FloatingWindowMandatoryPermissionCallback implements g {
    @Override
    public void a(boolean z) {
        // Stricter wording than the optional variant. It still reacts only to denial.
        if (!z) {
            ToastUtil.showToast("请务必开启【浮悬窗】权限");
        }
    }
}
