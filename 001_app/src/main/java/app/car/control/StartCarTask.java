/*
 * Starts a phone-screen session over one of two transports and posts a 20000 ms timeout. The USB
 * path runs when the LAN link is down or the phone width is still 0. It needs at least one
 * attached USB device, marks the display pending, sets the start-request flag and reschedules
 * message 100 on the USB helper's handler. The LAN path sends command 25 with the common header.
 * Both paths hide the confirm dialog, show the loading float and record a car_start_click event
 * tagged with the transport.
 */
package app.car.control;

import com.lzf.easyfloat.EasyFloat;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.base.util.log.LogUtils;
import app.core.usb.UsbHelper;
import app.core.util.ToastUtil;
import app.lan.comm.ByteCodec;
import com.priledor.mycar.car.CarService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class StartCarTask implements Runnable {
    public final CarService carService;

    @Override
    public final void run() {
        CarLanCommManager carLanCommManager = CarLanCommManager.instance;
        UsbHelper usbHelper;
        HashMap<String, UsbDevice> deviceList;
        Handler handler;
        Runnable runnable;
        // Use USB unless the LAN link is up
        if (!CarLanCommManager.connected || CarService.phoneWidth == 0) {
            usbHelper = UsbHelper.INSTANCE;
            UsbManager usbManager = UsbHelper.usbManager;
            // A null manager or a null device list counts as 0 devices, which leads to the
            // no-phone toast instead of a crash.
            int size = (usbManager == null || (deviceList = usbManager.getDeviceList()) == null) ? 0 : deviceList.size();
            boolean hasDevice = true;
            if (size <= 0) {
                hasDevice = false;
            }
            if (hasDevice) {
                this.carService.displayPending = true;
                HashMap<String, Object> hashMap2 = new HashMap<>();
                hashMap2.put("connect_type", "usb");
                MobclickAgent.onEventObject(LogUtils.getContext(), "car_start_click", hashMap2);
                UsbHelper.startRequested.set(true);
                Handler handler2 = UsbHelper.handler;
                if (handler2 != null) {
                    // Clearing the handler first leaves only one pending message 100 even when
                    // start is tapped repeatedly.
                    handler2.removeCallbacksAndMessages(null);
                }
                Handler handler3 = UsbHelper.handler;
                if (handler3 != null) {
                    handler3.sendEmptyMessageDelayed(100, 300);
                }
                EasyFloat.hide("FLOAT_CONFIRM_DIALOG");
                LoadingFloatHelper.showLoadingFloat(this.carService.context);
                handler = this.carService.mainHandler;
                runnable = new ConnectTimeoutTask(this.carService);
            } else {
                // With no device the run ends here: no loading float is shown and no timeout is
                // posted.
                ToastUtil.showToast("未连接到手机");
                return;
            }
        } else {
            EasyFloat.hide("FLOAT_CONFIRM_DIALOG");
            LoadingFloatHelper.showLoadingFloat(this.carService.context);
            LogUtils.log("CarLanCommManager startShareVideo");
            // ByteCodec wraps command byte 25 in the common header before it is sent over LAN.
            byte[] data = ByteCodec.getParamArrayWithCommonHeader((byte) 25);
            carLanCommManager.sendData(data);
            HashMap<String, Object> hashMap3 = new HashMap<>();
            hashMap3.put("connect_type", "net");
            MobclickAgent.onEventObject(LogUtils.getContext(), "car_start_click", hashMap3);
            handler = this.carService.mainHandler;
            runnable = new ConnectTimeoutTask2(this.carService);
        }
        // Each run posts one timeout after 20000 ms: ConnectTimeoutTask on the USB path,
        // ConnectTimeoutTask2 on the LAN path.
        handler.postDelayed(runnable, 20000);
    }

    public StartCarTask(CarService service) {
        this.carService = service;
    }
}
