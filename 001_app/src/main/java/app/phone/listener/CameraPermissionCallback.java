/*
 * Permission callback for a camera request. When permission is granted, it launches a barcode scan
 * through the host fragment's activityLauncher, with CustomScannerActivity as the capture screen.
 */
package app.phone.listener;

import com.priledor.mycar.phone.view.scan.CustomScannerActivity;

import app.core.util.ToastUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.journeyapps.barcodescanner.ScanOptions;

import java.util.List;

/**
 * onGranted starts the scanner once permission is granted. onDenied only shows a toast.
 */
public final class CameraPermissionCallback implements OnPermissionCallback {
    public final PhoneMainFragment host;

    @Override
    public void onGranted(List<String> permissions, boolean allGranted) {
        ScanOptions scanOptions = new ScanOptions();
        Boolean locked = Boolean.FALSE;
        // Orientation is left unlocked, so the scan screen can rotate with the device.
        scanOptions.setOrientationLocked(locked);
        scanOptions.setCaptureActivity(CustomScannerActivity.class);
        // The launcher is read from the host at call time, so it must already be set on the
        // fragment.
        this.host.activityLauncher.launch(scanOptions);
    }

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        // Shown whether or not doNotAskAgain is set; no settings page is opened.
        ToastUtil.showToast("请先开启摄像头权限");
    }

    public CameraPermissionCallback(PhoneMainFragment phoneMainFragment) {
        this.host = phoneMainFragment;
    }
}
