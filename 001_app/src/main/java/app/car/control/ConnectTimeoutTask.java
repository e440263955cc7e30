/*
 * StartCarTask posts this Runnable on the USB path with a 20000 ms delay. It always clears the
 * service's pending-display flag. If the phone screen still has not appeared, it reports failure:
 * it shows a toast, dismisses the four tagged float windows, records a car_show_failed event
 * tagged usb, and exits the application.
 */
package app.car.control;

import com.lzf.easyfloat.core.FloatingWindowManager;
import com.priledor.mycar.car.CarService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import com.base.util.log.LogUtils;
import app.core.util.ToastUtil;

public final class ConnectTimeoutTask implements Runnable {
    public final CarService carService;

    @Override
    public final void run() {
        this.carService.displayPending = false;
        // If the screen appeared before the delay ran out, only the pending flag is cleared and
        // the session continues.
        if (!CarService.phoneScreenShown) {
            ToastUtil.showToast("连接超时，请重试");
            FloatingWindowManager floatManager = FloatingWindowManager.INSTANCE;
            floatManager.dismiss("FLOAT_CONFIRM_DIALOG", true);
            floatManager.dismiss("FLOAT_LOADING_DIALOG", true);
            floatManager.dismiss("FLOAT_VIDEO_DIALOG", true);
            floatManager.dismiss("FLOAT_NORMAL_APPS_SELECT_DIALOG", true);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("connect_type", "usb");
            MobclickAgent.onEventObject(LogUtils.getContext(), "car_show_failed", hashMap);
            this.carService.exitApplication();
            LogUtils.log(" 连接超时 -- MyUsbHelper");
        }
    }

    public ConnectTimeoutTask(CarService service) {
        this.carService = service;
    }
}
