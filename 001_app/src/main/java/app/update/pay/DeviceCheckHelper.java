/*
 * Decides whether a device number may use the app, first from a cached signature saved the same
 * day and otherwise by posting CheckDeviceNoApi. A server answer whose signature DeviceUtils
 * verifies against the device number is saved and reported as true. Any other answer clears the
 * saved signature and reports false. The check time and signature kept in PrefsHelper are shared
 * state that the next call reads.
 */
package app.update.pay;

import androidx.fragment.app.FragmentActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.PostRequest;
import com.hjq.http.listener.OnHttpListener;
import android.text.TextUtils;

import app.core.AppConfig;
import app.core.util.PrefsHelper;
import app.video.device.DeviceUtils;

import com.priledor.mycar.net.api.CheckDeviceNoApi;
import com.priledor.mycar.phone.bean.DeviceCheckBean;
import com.priledor.mycar.phone.bean.HttpData;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;

public final class DeviceCheckHelper {

    public interface DeviceCheckCallback {
        void onResult(boolean isOk);
    }

    /**
     * 校验设备码是否有权限使用
     */
    public static final void checkDeviceNo(FragmentActivity baseActivity, String deviceNo, DeviceCheckCallback callback) {
        // With an empty device number or no activity the method returns without calling the
        // callback, so the caller gets no result at all.
        if (TextUtils.isEmpty(deviceNo)) return;
        if (baseActivity == null) return;

        //判断缓存中是否有保存成功的支付记录
        Long lastCheckPayTime = PrefsHelper.getPrefs(PrefsHelper.appContext).getLong("KEY_LAST_CHECK_PAY_TIME", 0l); //记录上一次保存支付信息的时间，如果已经过了一天，重新检验
        // The cache counts calendar days in the default time zone, not a 24-hour window. A save at
        // 23:50 followed by a call at 00:10 gives two different dates and goes to the server. The
        // default 0 formats to the epoch's date, which never matches today, so the first run
        // always goes to the server.
        long a = lastCheckPayTime;
        long b = new Date().getTime();
        Date dateA = new Date(a);
        Date dateB = new Date(b);
        SimpleDateFormat ymdFormatter = new SimpleDateFormat("yyyy-MM-dd");
        String ymdA = ymdFormatter.format(dateA);
        String ymdB = ymdFormatter.format(dateB);
        if (ymdA.equals(ymdB)) { //时间是同一天
            String signDeviceNo = PrefsHelper.getString2("KEY_SAVE_PAY_DEVICE_ID", "");
            // Only a same-day signature that still verifies for this device skips the network; any
            // other stored value falls through to the request.
            if (DeviceUtils.verifySignature(deviceNo, signDeviceNo)) { //验证签名是否和当前机器码匹配
                //签名是同一天的，而且和机器码匹配，直接返回支付成功，不需要再次请求服务器校验
                callback.onResult(true);
                return;
            }
        }
        PostRequest requestBuilder = EasyHttp.post(baseActivity);
        CheckDeviceNoApi checkDeviceApi = new CheckDeviceNoApi();
        checkDeviceApi.setDeviceNo(deviceNo);
        requestBuilder.api(checkDeviceApi);
        requestBuilder.request(new OnHttpListener<HttpData<DeviceCheckBean>>() {
            @Override
            public void onSucceed(HttpData<DeviceCheckBean> data) {
                HttpData deviceCheckBeanHttpData = (HttpData) data;
                if (deviceCheckBeanHttpData != null && deviceCheckBeanHttpData.isRequestSucceed()) {
                    // The check time is stamped for every succeeded request, including ones whose
                    // signature then fails.
                    PrefsHelper.saveValue("KEY_LAST_CHECK_PAY_TIME", System.currentTimeMillis());
                    DeviceCheckBean result = (DeviceCheckBean) deviceCheckBeanHttpData.getData();
                    if (result != null) {
                        try {
                            // The server's free-use count goes into AppConfig.recordState before
                            // the signature check, so it is updated even when the device is
                            // refused.
                            AppConfig.recordState = result.getFreeUseCount();
                            boolean canUse;
                            // canUse is assigned only when the signature is non-empty, and it is
                            // always true inside this branch.
                            if (!TextUtils.isEmpty(result.getSignDeviceNo()) && (canUse = DeviceUtils.verifySignature(deviceNo, result.getSignDeviceNo()))) {
                                PrefsHelper.saveValue("KEY_SAVE_PAY_DEVICE_ID", result.getSignDeviceNo());
                                if (callback == null) return;
                                callback.onResult(canUse);
                                return;
                            }
                        } catch (Exception e) {
                            Intrinsics.stringPlus("checkDeviceNoIsOk error = ", e.getMessage());
                        }
                    }
                }

                //用户机器码没有权限或者请求异常，标记签名为空
                PrefsHelper.saveValue("KEY_SAVE_PAY_DEVICE_ID", "");
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onStart(Call call) {
                OnHttpListener.super.onStart(call);
            }

            @Override
            public void onFail(Exception e) {
                Intrinsics.stringPlus("checkDeviceNoIsOk error = ", e.getMessage());
                if (callback != null)
                    callback.onResult(false);
            }

            @Override
            public void onSucceed(HttpData<DeviceCheckBean> data, boolean cache) {
                OnHttpListener.super.onSucceed(data, cache);
            }

            @Override
            public void onEnd(Call call) {
                OnHttpListener.super.onEnd(call);
            }
        });
    }

}
