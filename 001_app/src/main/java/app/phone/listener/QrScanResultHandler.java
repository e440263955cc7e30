package app.phone.listener;

import android.content.Intent;

import app.core.util.ToastUtil;
import app.lan.comm.LanCommManager;
import j.q.a.w;
import kotlin.jvm.internal.Intrinsics;

public final class QrScanResultHandler implements i.a.e.b {
    public static final QrScanResultHandler INSTANCE = new QrScanResultHandler();
    @Override
    public final void a(Object obj) {
        w result = (w) obj;
        int i2 = PhoneMainFragment.STATE_INITIAL;
        if (result != null) {
            Intent intent = result.g;
            boolean z = false;
            // A result flagged MISSING_CAMERA_PERMISSION is not treated as a scan. The user is
            // prompted instead.
            if (intent != null && intent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                z = true;
            }
            if (z) {
                ToastUtil.showToast("请先开启摄像头权限");
            } else {
                String str = result.a_4;
                // Null contents cause no toast and no connection attempt.
                if (str != null) {
                    j.i.a.a.Intrinsics.checkNotNullParameter(Intrinsics.stringPlus("PhoneMainFragment onActivityResult 二维码 = ", str));
                    ToastUtil.showToast("扫码成功，正在连接车机");
                    LanCommManager manager = LanCommManager.INSTANCE;
                    // The scanned text is set as host before the connection starts.
                    LanCommManager.host = str;
                    manager.startConnection();
                }
            }
        }
    }
}
