/*
 * Receives the result of a barcode scan and, when it holds text, uses that text as the LAN host
 * and starts a connection. One shared INSTANCE serves as the callback. A null result or null
 * contents (a cancelled scan) does nothing, and a missing-camera-permission flag on the intent
 * shows a toast instead of connecting.
 */
package app.phone.listener;

import android.content.Intent;

import app.core.util.ToastUtil;
import app.lan.comm.LanCommManager;
import androidx.activity.result.ActivityResultCallback;

import com.base.util.log.LogUtils;
import com.journeyapps.barcodescanner.ScanIntentResult;

public final class QrScanResultHandler implements ActivityResultCallback<ScanIntentResult> {
    public static final QrScanResultHandler INSTANCE = new QrScanResultHandler();
    @Override
    public final void onActivityResult(ScanIntentResult result) {
        if (result != null) {
            Intent intent = result.getOriginalIntent();
            boolean z = false;
            if (intent != null && intent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                z = true;
            }
            if (z) {
                ToastUtil.showToast("请先开启摄像头权限");
            } else {
                String str = result.getContents();
                if (str != null) {
                    LogUtils.log("PhoneMainFragment onActivityResult 二维码 = " + str);
                    ToastUtil.showToast("扫码成功，正在连接车机");
                    LanCommManager manager = LanCommManager.INSTANCE;
                    // The scanned text goes into the static host field before startConnection is
                    // called on the shared manager.
                    LanCommManager.host = str;
                    manager.startConnection();
                }
            }
        }
    }
}
