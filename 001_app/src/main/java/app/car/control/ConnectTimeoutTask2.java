package app.car.control;

import com.lzf.easyfloat.core.FloatingWindowManager;

import app.core.util.ToastUtil;
import com.base.util.log.LogUtils;
import com.priledor.mycar.car.CarService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Timeout check for a connection attempt. It acts only if CarService.phoneScreenShown is still
 * false when it runs. It then closes the four dialogs, reports the failure and exits.
 */
public final class ConnectTimeoutTask2 implements Runnable {
    public final CarService car;

    @Override // java.lang.Runnable
    public final void run() {
        CarService car = this.car;
        if (!CarService.phoneScreenShown) {
            ToastUtil.showToast("连接超时，请重试");
            FloatingWindowManager manager = FloatingWindowManager.INSTANCE;
            manager.dismiss("FLOAT_CONFIRM_DIALOG", true);
            manager.dismiss("FLOAT_LOADING_DIALOG", true);
            manager.dismiss("FLOAT_VIDEO_DIALOG", true);
            manager.dismiss("FLOAT_NORMAL_APPS_SELECT_DIALOG", true);
            HashMap<String, Object> map = new HashMap<>();
            map.put("connect_type", "net");
            // The failure event is tagged with connect_type "net".
            MobclickAgent.onEventObject(LogUtils.getContext(), "car_show_failed", map);
            car.exitApplication();
            LogUtils.log(" 连接超时 -- CarLanCommManager");
        }
    }

    public ConnectTimeoutTask2(CarService car) {
        this.car = car;
    }
}
