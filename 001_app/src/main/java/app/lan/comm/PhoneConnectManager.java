/*
 * Drives the phone side of a connection to a head unit, from choosing the link to starting screen
 * projection. A message with what 1 on the main-thread handler checks for a USB accessory or a LAN
 * connection and starts the matching phone service. It then waits for a device number and runs a
 * payment check, whose PayCheckCallback calls startDisplay. startDisplay registers a capture
 * callback and requests capture permission. On a grant it spends one trial use, may report free
 * use to the server, and opens the head unit home screen or a guide to enable the control service.
 */
package app.lan.comm;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.capture.PermissionCallback;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.PostRequest;
import app.capture.ScreenCaptureHelper;
import app.core.AppConfig;
import app.core.util.PrefsHelper;
import app.core.util.ToastUtil;
import app.dialog.ConfirmDialog;
import app.dialog2.LoadingDialogFragment;
import app.update.pay.DeviceCheckHelper;
import app.update.pay.FreeUseCountSubmitter;
import app.update.pay.LoginCallback;
import app.video.device.DeviceUtils;

import com.priledor.base.event.ExitAppEvent;
import com.priledor.base.event.RefreshPayBtnViewEvent;
import com.priledor.mycar.net.api.LoginApi;
import com.priledor.mycar.phone.control.MyCarControlService;
import com.priledor.mycar.phone.diffscreen.CarHomeThemeActivity;
import com.priledor.mycar.phone.push.NetPhoneService;
import com.priledor.mycar.phone.push.PhoneService;
import com.priledor.mycar.phone.push.PushService;
import com.priledor.mycar.phone.view.PhoneHomeActivity;
import com.umeng.analytics.MobclickAgent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import com.base.util.log.LogUtils;
import com.blankj.utilcode.util.Utils;

public final class PhoneConnectManager {
    public final FragmentActivity activity;
    /**
     * True while the connecting dialog is shown; showConnecting sets it and dismissLoading clears
     * it.
     */
    public boolean connecting;
    /**
     * Set once capture permission is granted; cleared by a denial or by a new connect message.
     */
    public boolean displayStarted;
    public final Handler handler;
    public LoadingDialogFragment loadingDialog;
    /**
     * Incremented for every connect message handled, including the 300 ms retries.
     */
    public int retryCount;
    /**
     * Stops a second capture request while one is pending.
     */
    public boolean starting;

    public static final void dismissLoading(PhoneConnectManager phoneConnectManager) {
        try {
            LoadingDialogFragment loadingDialogFragment = phoneConnectManager.loadingDialog;
            // Dismisses only a dialog opened through showConnecting, so a second call does
            // nothing. An exception from dismiss is printed and leaves connecting set.
            if (loadingDialogFragment != null && phoneConnectManager.connecting) {
                loadingDialogFragment.dismiss();
                phoneConnectManager.connecting = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void showConnecting(PhoneConnectManager phoneConnectManager) {
        // Does nothing if a dialog is already up or the activity is destroyed; the dialog is
        // created once and then reused.
        if (!phoneConnectManager.connecting && !phoneConnectManager.activity.isDestroyed()) {
            LoadingDialogFragment loadingDialogFragment = phoneConnectManager.loadingDialog;
            if (loadingDialogFragment == null) {
                phoneConnectManager.loadingDialog = new LoadingDialogFragment();
            }
            LoadingDialogFragment loadingDialogFragment2 = phoneConnectManager.loadingDialog;
            if (loadingDialogFragment2 != null) {
                loadingDialogFragment2.setLoadingText("正在连接");
            }
            phoneConnectManager.connecting = true;
            LoadingDialogFragment loadingDialogFragment3 = phoneConnectManager.loadingDialog;
            if (loadingDialogFragment3 != null) {
                FragmentManager supportFragmentManager = phoneConnectManager.activity.getSupportFragmentManager();
                loadingDialogFragment3.showLoading(supportFragmentManager, "PhoneConnectManager");
            }
        }
    }

    /** Asks the user to enable the permissions needed for the head unit to control the phone. */
    public static final void showControlGuideDialog(PhoneConnectManager phoneConnectManager) {
        ConfirmDialog dialog = new ConfirmDialog(phoneConnectManager.activity);
        // The dialog takes 70 percent of the screen width, for example 756 pixels on a screen 1080
        // pixels wide.
        double screenWidth = phoneConnectManager.activity.getResources().getDisplayMetrics().widthPixels;
        dialog.setDialogWidth((int) (screenWidth * 0.7));
        dialog.setCancelText("取消");
        dialog.setSureText("去设置");
        dialog.setMessageText("请前往【我的】页面开启【自启动后台运行权限】和【车机控制手机】，实现车机控制手机", false);
        // Confirm switches PhoneHomeActivity to its second page; cancel has no action of its own.
        dialog.setSureListener(new PhoneHomeTabClickListener(phoneConnectManager));
        dialog.setCancelListener(NoOpClickListener.INSTANCE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public final void startDisplay() {
        try {
            LogUtils.log("PhoneConnectManager startDisplay 0");
            final String deviceNo = AppConfig.currentFilePath;
            // Without a device number yet, only a log line is written.
            if (!TextUtils.isEmpty(deviceNo)) {
                // Returns without effect while projection is running, a push is in progress, or a
                // start is pending.
                if (!this.displayStarted) {
                    if (!PushService.pushing) {
                        if (!this.starting) {
                            // Set before any further work, so a second call returns at once while
                            // capture permission is pending.
                            this.starting = true;
                            if (Build.VERSION.SDK_INT < 21) {
                                ToastUtil.showToast("只支持Android 5.0以上版本");
                                return;
                            }
                            LogUtils.log("PhoneConnectManager startDisplay 2");
                            // The callback is kept in a static field of ScreenCaptureHelper, so it
                            // must be assigned before requestScreenCapture below.
                            ScreenCaptureHelper.callback = new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    LogUtils.log("EncodeManager onSuccess");
                                    PhoneConnectManager manager = PhoneConnectManager.this;
                                    if (manager.activity.isDestroyed()) {
                                        return;
                                    }
                                    MobclickAgent.onEvent(Utils.getApp(), "phone_push_success");
                                    // A grant that arrives after projection has already started is
                                    // ignored.
                                    if (!manager.displayStarted) {
                                        try {
                                            manager.displayStarted = true;
                                            manager.starting = false;
                                            LogUtils.log("EncodeManager onSuccess 0 ");
                                            dismissLoading(manager);
                                            // One trial use is spent per successful start. For
                                            // example, a recordState of 1 passes
                                            // PayCheckCallback's check, drops to 0 here and still
                                            // reports free use. A paid device with a recordState
                                            // of 0 drops to -1 and reports nothing.
                                            AppConfig.recordState--;
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshPayBtnViewEvent(AppConfig.currentFilePath));
                                            // The label lets a recent cached token skip the login
                                            // request below.
                                            submitFreeUse:
                                            if (AppConfig.recordState >= 0) {
                                                FragmentActivity currentActivity = manager.activity;
                                                if (!TextUtils.isEmpty(deviceNo) && currentActivity != null) {
                                                    FreeUseCountSubmitter submitter = new FreeUseCountSubmitter(currentActivity, deviceNo);
                                                    Object refreshTime = PrefsHelper.getValue("SP_KEY_TOKEN_REFRESH_TIME", 0L);
                                                    Object token = PrefsHelper.getValue("SP_KEY_TOKEN", "");
                                                    if (token != null && refreshTime != null) {
                                                        String cachedToken = (String) token;
                                                        long refreshTimeMillis = (Long) refreshTime;
                                                        // A cached token is reused for one day
                                                        if (!TextUtils.isEmpty(cachedToken)
                                                                && System.currentTimeMillis() - refreshTimeMillis < 86400000L) {
                                                            // The cached token is stored in AppConfig.sdCardPath
                                                            // and handed straight to the submitter.
                                                            AppConfig.sdCardPath = cachedToken;
                                                            submitter.onToken(cachedToken);
                                                            break submitFreeUse;
                                                        }
                                                    }
                                                    // Without a usable cached token, a login request is
                                                    // sent, and LoginCallback passes the result to the
                                                    // submitter.
                                                    PostRequest request = EasyHttp.post(currentActivity);
                                                    LoginApi api = new LoginApi();
                                                    api.setPassword("YOUR_PASSWORD");
                                                    api.setEmail("user@mail.example");
                                                    request.api(api);
                                                    request.request(new LoginCallback(submitter));
                                                }
                                            }
                                            // Head unit touch control goes through
                                            // MyCarControlService, so while that service is
                                            // disabled the guide dialog is shown instead of the
                                            // head unit home screen.
                                            if (!DeviceUtils.isAccessibilityServiceEnabled(manager.activity, MyCarControlService.class)) {
                                                showControlGuideDialog(manager);
                                            } else {
                                                CarHomeThemeActivity.start(manager.activity);
                                            }
                                            LogUtils.log("EncodeManager onSuccess 1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onDenied(String msg) {
                                    LogUtils.log("EncodeManager onError");
                                    PhoneConnectManager manager = PhoneConnectManager.this;
                                    if (manager.activity.isDestroyed()) {
                                        return;
                                    }
                                    MobclickAgent.onEvent(Utils.getApp(), "phone_push_failed");
                                    // A denial clears both start flags, closes the activity and
                                    // posts ExitAppEvent.
                                    manager.displayStarted = false;
                                    manager.starting = false;
                                    dismissLoading(manager);
                                    Toast.makeText(manager.activity, "请允许录屏权限", Toast.LENGTH_SHORT).show();
                                    manager.activity.finish();
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new ExitAppEvent());
                                }
                            };
                            Intent intent2 = new Intent(this.activity, PhoneHomeActivity.class);
                            intent2.addFlags(268435456);
                            FragmentActivity baseActivity = this.activity;
                            baseActivity.startActivity(intent2);
                            // PhoneHomeActivity is brought forward first, then the capture request
                            // is made from this activity, and the result arrives at the callback
                            // set above.
                            ScreenCaptureHelper.requestScreenCapture(baseActivity);
                            LogUtils.log("PhoneConnectManager startDisplay 10");
                        }
                    }
                }
            } else {
                LogUtils.log("PhoneConnectManager startDisplay 1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("PhoneConnectManager startDisplay error = " + e);
        }
    }

    public PhoneConnectManager(FragmentActivity activity) {
        this.activity = activity;
        Looper mainLooper = activity.getMainLooper();
        // The handler uses the main looper, so the dialogs and service starts below run on the UI
        // thread.
        this.handler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                int i = message.what;
                // Only what 1 is handled; each such message restarts the connection flow with both
                // start flags cleared.
                if (i == 1) {
                    PhoneConnectManager phoneConnectManager = PhoneConnectManager.this;
                    phoneConnectManager.retryCount++;
                    boolean hasAccessory = false;
                    phoneConnectManager.displayStarted = false;
                    phoneConnectManager.starting = false;
                    // A non-empty accessory list is taken as a USB link; a null or empty list
                    // falls through to the LAN check.
                    Object systemService = phoneConnectManager.activity.getSystemService("usb");
                    if (systemService instanceof UsbManager) {
                        UsbAccessory[] accessoryList = ((UsbManager) systemService).getAccessoryList();
                        if (accessoryList != null) {
                            hasAccessory = true;
                            if (accessoryList.length == 0) {
                                hasAccessory = false;
                            }
                        }
                    }
                    // USB takes priority over LAN. Each service is started only when it is not
                    // already running, as a foreground service from API 26.
                    if (hasAccessory) {
                        LogUtils.log("usb 附件生效，进入USB附件Service");
                        showConnecting(PhoneConnectManager.this);
                        if (!PhoneService.running) {
                            Context context = PhoneConnectManager.this.activity;
                            if (Build.VERSION.SDK_INT >= 26) {
                                context.startForegroundService(new Intent(context, PhoneService.class));
                            } else {
                                context.startService(new Intent(context, PhoneService.class));
                            }
                        }
                    } else if (LanCommManager.INSTANCE.isConnected()) {
                        if (!NetPhoneService.running) {
                            Context context2 = PhoneConnectManager.this.activity;
                            if (Build.VERSION.SDK_INT >= 26) {
                                context2.startForegroundService(new Intent(context2, NetPhoneService.class));
                            } else {
                                context2.startService(new Intent(context2, NetPhoneService.class));
                            }
                        }
                    }
                    String deviceNo = AppConfig.currentFilePath;
                    // Retry until the head unit's device id is known
                    if (TextUtils.isEmpty(deviceNo)) {
                        sendEmptyMessageDelayed(1, 300);
                        return;
                    }
                    // If the USB branch already showed the dialog, this call does nothing. The
                    // payment check result goes to PayCheckCallback, which may call startDisplay.
                    showConnecting(PhoneConnectManager.this);
                    LogUtils.log("PhoneConnectManager DeviceNoCheckHelper isDevicePayOk 0");
                    DeviceCheckHelper.checkDeviceNo(PhoneConnectManager.this.activity, deviceNo, new PayCheckCallback(PhoneConnectManager.this, deviceNo));
                }
            }
        };
    }
}
