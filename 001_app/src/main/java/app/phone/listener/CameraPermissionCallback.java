package app.phone.listener;

import com.priledor.mycar.phone.view.scan.CustomScannerActivity;

import app.core.util.ToastUtil;
import j.p.c.c;
import j.q.a.x;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * a starts the scanner once permission is granted. b only shows a toast.
 */
public final class CameraPermissionCallback implements c {
    public final PhoneMainFragment host;

    @Override
    public void a(List<String> list, boolean z) {
        Intrinsics.checkNotNullParameter(list, "permissions");
        x scanOptions = new x();
        Boolean locked = Boolean.FALSE;
        // False leaves the scan orientation unlocked. The scanner then runs in
        // CustomScannerActivity.
        scanOptions.a.put("SCAN_ORIENTATION_LOCKED", locked);
        scanOptions.b = CustomScannerActivity.class;
        this.host.activityLauncher.a(scanOptions, null);
    }

    @Override
    public void b(List<String> list, boolean z) {
        Intrinsics.checkNotNullParameter(list, "permissions");
        ToastUtil.showToast("请先开启摄像头权限");
    }

    public CameraPermissionCallback(PhoneMainFragment phoneMainFragment) {
        this.host = phoneMainFragment;
    }
}
