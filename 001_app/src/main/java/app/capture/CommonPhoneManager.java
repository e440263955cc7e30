/*
 * Receives raw byte packets from the car link and routes them. Packets with a four-byte header and
 * a command byte carry init data, WebRTC signaling, and app-launch or theme requests. Bare 1- or
 * 4-byte packets are control data that is rebroadcast, and a packet of any other size asks
 * PhoneService to stop. init must run first, since every path reads the context it stores; it also
 * registers for EventBus events, arms the connection holder's helper runnable 10 seconds out and
 * builds the notification float. onNotificationMsgEvent shows that float and schedules its hide,
 * destroy undoes what init set up, and an exit event sends a command to the car before a delayed
 * teardown.
 */
package app.capture;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priledor.base.event.ExitAppEvent;
import com.priledor.base.event.NotificationMsgEvent;
import com.priledor.base.event.RefreshVideoTransTypeEvent;
import com.priledor.base.event.RtcDescriptionEvent;
import com.priledor.base.event.RtcIceCandidateStrEvent;
import com.priledor.base.event.SecondScreenTouchEvent;
import com.priledor.mycar.MyApplication;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.bean.CarInitDataBean;
import com.priledor.mycar.phone.diffscreen.CarHomeThemeActivity;
import com.priledor.mycar.phone.push.PhoneService;
import com.priledor.mycar.phone.view.KeepPhoneAliveActivity;
import com.umeng.analytics.MobclickAgent;

import com.base.util.log.LogUtils;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.DefaultAnimator;
import com.lzf.easyfloat.core.FloatingWindowManager;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.lzf.easyfloat.utils.LifecycleUtils;
import app.mycar.phone.secondscreen.SecondScreenDisplay;
import app.core.AppConfig;
import app.core.util.ActivityStack;
import app.core.util.MainThread;
import app.core.util.PrefsHelper;
import app.launch.AppListManager;
import app.lan.comm.ByteCodec;
import app.lan.comm.LanCommManager;
import app.lan.comm.MainHandlerHolder;
import app.video.device.DeviceUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CommonPhoneManager {

    /**
     * Set only by init; every method that reads it throws an uninitialized-property exception
     * while it is still null, so init must come before any packet or event.
     */
    public Context context;
    public View notifyView;
    public TextView notifyText;
    /**
     * Built from the current context on the first getConnection call, so that call must come after
     * init; the same holder is then reused for the manager's lifetime.
     */
    public final Lazy connection = LazyKt.lazy(new ConnectionFactory());
    /**
     * Car id from the last accepted init packet; empty until then, so a start-video command that
     * arrives first copies an empty string into AppConfig.currentFilePath.
     */
    public String deviceId = "";
    /**
     * Becomes true only after an init packet passes every one-time step; a packet that throws part
     * way leaves it false, so the next init packet runs those steps again.
     */
    public boolean initialized;
    /**
     * Main-looper handler that owns the notification float's timers; message 1002 on it hides the
     * float.
     */
    public final Lazy mainHandler = LazyKt.lazy(MainHandlerFactory.INSTANCE);
    /**
     * The preference is read once, on first access; a later change to the setting is not seen by
     * this instance.
     */
    public final Lazy newMsgNotifyEnabled = LazyKt.lazy(NewMsgNotifyFlag.INSTANCE);

    public final NotifyMsgHandler getMainHandler() {
        return (NotifyMsgHandler) mainHandler.getValue();
    }

    public final MainHandlerHolder getConnection() {
        return (MainHandlerHolder) connection.getValue();
    }

    /**
     * Called with each packet from the car; data must be non-null. Example: {64,64,64,64,31,...}
     * opens the app named by the remaining bytes, {0,5,6,7} is control data that restarts the
     * helper timer, and a 2-byte packet stops PhoneService if it is running.
     */
    public final void onDataReceived(byte[] data) {
        int length = data.length;
        if (isCommandPacket(data)) {
            // The byte after the header selects the command, and everything after it is a UTF-8
            // payload.
            byte command = data[4];
            // Start-video reuses the id stored by an earlier init packet rather than reading one
            // from this packet.
            if (command == 25) {
                LogUtils.log("CommonPhoneManager startVideo");
                AppConfig.currentFilePath = deviceId;
                return;
            }
            switch (command) {
                case 29: {
                    LogUtils.log("\u63a5\u6536\u5230\u8f66\u673a\u7aef\u7684\u521d\u59cb\u5316\u6570\u636e");
                    // The payload is the JSON text after the five header bytes.
                    byte[] payload = Arrays.copyOfRange(data, 5, length);
                    String json = new String(payload, Charsets.UTF_8);
                    try {
                        CarInitDataBean bean = new Gson().fromJson(json, CarInitDataBean.class);
                        // Screen size is taken only when both sides are positive, so a half-filled
                        // packet cannot leave a mismatched width and height.
                        if (bean.getScreenWidth() > 0 && bean.getScreenHeight() > 0) {
                            AppConfig.screenWidth = bean.getScreenWidth();
                            AppConfig.screenHeight = bean.getScreenHeight();
                        }
                        if (bean.getScreenDensity() > 0.0F) {
                            AppConfig.screenDensity = bean.getScreenDensity();
                        }
                        // Replies with the phone's own init data until the car reports having it;
                        // this runs on every init packet, even after initialization.
                        if (!bean.isReceiverPhoneInitData()) {
                            ByteCodec.sendPhoneInitData();
                        }
                        // Everything below runs at most once per manager.
                        if (initialized) {
                            return;
                        }
                        LogUtils.log("CommonPhoneManager onBroadcastArrive \u63a5\u53d7\u5230\u8f66\u673a\u7aef\u6570\u636e");
                        String apkVersionCode = bean.getApkVersionCode();
                        Context app = MyApplication.instance;
                        String versionName;
                        try {
                            PackageManager packageManager = app.getPackageManager();
                            PackageInfo packageInfo = packageManager.getPackageInfo(app.getPackageName(), 0);
                            versionName = packageInfo.versionName;
                        } catch (Exception e) {
                            e.printStackTrace();
                            versionName = "100.1.0";
                        }
                        // A version mismatch only shows a toast and logs; initialization
                        // continues.
                        if (!TextUtils.equals(versionName, apkVersionCode)) {
                            MainThread.postToMain(ToastShowRunnable.instance);
                            LogUtils.log("CommonPhoneManager onBroadcastArrive \u53cc\u65b9\u7248\u672c\u4e0d\u4e00\u81f4");
                        }
                        String carDeviceId = bean.getDeviceId();
                        deviceId = carDeviceId;
                        Context ctx = this.context;
                        if (ctx == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                        // Only a manager hosted by PhoneService makes the car id the current file
                        // path.
                        if (ctx instanceof PhoneService) {
                            AppConfig.currentFilePath = carDeviceId;
                        }
                        PrefsHelper.saveValue("KEY_DEVICE_ID", carDeviceId);
                        LogUtils.log("CommonPhoneManager onBroadcastArrive \u8f66\u673a\u7f16\u7801\u5df2\u63a5\u6536");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("connect_type", "net");
                        MobclickAgent.onEventObject(LogUtils.getContext(), "phone_accept_car_data_suc", map);
                        // From now on a new link to the car counts as a reconnect.
                        LanCommManager.firstConnect = false;
                        // A car reporting SDK level 1 to 18 while
                        // DeviceUtils.isHardwareTransType() holds gets the transport preference
                        // reset to 0, a toast and a refresh event; a level of 0 skips this.
                        int androidSdkVersionCode = bean.getAndroidSdkVersionCode();
                        if (1 <= androidSdkVersionCode && androidSdkVersionCode < 19
                                && DeviceUtils.isHardwareTransType()) {
                            PrefsHelper.putInt("KEY_SP_VIDEO_TRANS_TYPE", 0);
                            MainThread.postToMain(ProtocolToastRunnable.instance);
                            EventBus.getDefault().post(new RefreshVideoTransTypeEvent(false));
                        }
                        initialized = true;
                    } catch (Exception e) {
                        // Any failure, including unparsable JSON or a null bean, is only logged,
                        // and nothing is sent back to the car.
                        e.printStackTrace();
                    }
                    return;
                }
                case 30: {
                    LogUtils.log("\u63a5\u6536\u5230\u8f66\u673a\u7aef\u7684webRTC\u7684\u63cf\u8ff0\u7b26");
                    byte[] payload = Arrays.copyOfRange(data, 5, data.length);
                    String description = new String(payload, Charsets.UTF_8);
                    // The string is passed on as received, and subscribers on EventBus pick it up.
                    EventBus.getDefault().post(new RtcDescriptionEvent(description));
                    return;
                }
                case 31: {
                    byte[] payload = Arrays.copyOfRange(data, 5, data.length);
                    String packageName = new String(payload, Charsets.UTF_8);
                    LogUtils.log("\u6253\u5f00\u5e38\u89c1\u5e94\u7528packageName=" + packageName);
                    Context ctx = this.context;
                    if (ctx == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    AppListManager.openAppInBackground(ctx, packageName);
                    return;
                }
                case 32: {
                    LogUtils.log("\u63a5\u6536\u5230\u8f66\u673a\u7aef\u7684webRTC\u7684ICE_CANDIDATE");
                    byte[] payload = Arrays.copyOfRange(data, 5, data.length);
                    String iceCandidate = new String(payload, Charsets.UTF_8);
                    EventBus.getDefault().post(new RtcIceCandidateStrEvent(iceCandidate));
                    return;
                }
                case 33: {
                    Context ctx = this.context;
                    if (ctx == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    Intent intent = new Intent(ctx, CarHomeThemeActivity.class);
                    // Needed because the context may be a Service rather than an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                    // The slide transition can only be applied when the context is an Activity.
                    if (ctx instanceof Activity) {
                        ((Activity) ctx).overridePendingTransition(R.anim.common_slide_right_in,
                                R.anim.common_slide_left_out);
                    }
                    return;
                }
                // Unknown commands are dropped; a framed packet never reaches the control-data
                // path below.
                default:
                    return;
            }
        }
        // Unframed packets must be exactly 1 or 4 bytes. Any other size sends PhoneService a stop
        // intent, but only while it is running.
        if (data.length != 4 && data.length != 1) {
            if (PhoneService.running) {
                Context ctx = context;
                if (ctx == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                Intent intent = new Intent(ctx, PhoneService.class);
                intent.putExtra("INTENT_KEY_STOP", true);
                // From API 26, a service started from the background must go through
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= 26) {
                    ctx.startForegroundService(intent);
                } else {
                    ctx.startService(intent);
                }
            }
            return;
        }
        MainHandlerHolder connection = getConnection();
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        // A 1-byte packet, or a 4-byte one starting with 0, cancels and re-posts the helper
        // runnable 10 s out and finishes KeepPhoneAliveActivity if one is open. While such packets
        // keep coming less than 10 s apart, the helper never runs.
        if (data.length == 1 || data[0] == 0) {
            connection.getMainHandler().removeCallbacksAndMessages(null);
            Activity keepAliveActivity = KeepPhoneAliveActivity.instance;
            if (keepAliveActivity != null) {
                keepAliveActivity.finish();
            }
            connection.getMainHandler().postDelayed((Runnable) connection.helper.getValue(), 10000L);
        }
        // Every accepted control packet is broadcast unchanged to any receiver registered for this
        // action.
        Intent intent = new Intent("com.example.mycarBROADCAST_INTENT_KEY_CONTROL_DATA");
        intent.putExtra("com.example.mycarINTENT_KEY_CONTROL_DATA", data);
        context.sendBroadcast(intent);
        // 4-byte packets also drive the second screen, but only while it is displayed.
        if (data.length == 4 && SecondScreenDisplay.isShowing) {
            EventBus.getDefault().post(new SecondScreenTouchEvent(data));
        }
    }

    // Command packets start with four '@' bytes, followed by the command byte.
    private final boolean isCommandPacket(byte[] data) {
        // A shorter packet cannot hold both the header and a command byte.
        if (data.length < 5) {
            return false;
        }
        return data[0] == 64 && data[1] == 64 && data[2] == 64 && data[3] == 64;
    }

    /**
     * Must be called once before any packet or event arrives; destroy reverses each step.
     */
    public final void init(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        MainHandlerHolder holder = getConnection();
        // This is the first arming of the helper timer that control packets later restart.
        holder.getMainHandler().postDelayed((Runnable) holder.helper.getValue(), 10000L);
        createNotifyFloating();
    }

    /**
     * Builds the notification float only when overlay permission is granted and the new-message
     * setting is on. If either check fails, notifyView and notifyText stay null, which
     * onNotificationMsgEvent tolerates.
     */
    private final void createNotifyFloating() {
        Context mContext = this.context;
        if (mContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        if (!PermissionUtils.checkPermission(mContext)) {
            return;
        }
        if (!((Boolean) newMsgNotifyEnabled.getValue()).booleanValue()) {
            return;
        }
        int layoutResId = R.layout.float_view_phone_notify_msg;
        Context mContext2 = this.context;
        if (mContext2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        View view = LayoutInflater.from(mContext2).inflate(layoutResId, null);
        Context mContext3 = this.context;
        if (mContext3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        EasyFloat.Builder builder;
        // The float is given an Activity when one is available: the context itself, else the top
        // activity, else the plain context.
        if (mContext3 instanceof Activity) {
            builder = new EasyFloat.Builder(mContext3);
        } else {
            Activity topActivity = LifecycleUtils.getTopActivity();
            builder = new EasyFloat.Builder(topActivity != null ? topActivity : mContext3);
        }
        builder.setLayout(view);
        builder.setShowPattern(ShowPattern.ALL_TIME);
        builder.setMatchParent(true, true);
        builder.setTag("FLOAT_TAG_NOTIFY_MSG");
        builder.setLocation(0, 0);
        DefaultAnimator animator = new DefaultAnimator(300L);
        builder.setAnimator(animator);
        builder.setDragEnable(false);
        builder.show();
        this.notifyView = view.findViewById(R.id.fl_notification);
        View findViewById = view.findViewById(R.id.ll_notify_detail);
        // Giving the detail view its own listener makes it consume its taps, so they don't reach
        // the listener on fl_notification.
        findViewById.setOnClickListener(NoOpClickListener.instance);
        View view2 = this.notifyView;
        if (view2 != null) {
            view2.setOnClickListener(NotifyClickListener.instance);
        }
        this.notifyText = (TextView) view.findViewById(R.id.tv_notification_detail);
        // Runs after 500 ms on the same handler, so a notification event that arrives sooner
        // cancels it.
        getMainHandler().postDelayed(NotifyRunnable.instance, 500L);
    }

    /**
     * Drops pending work on the notify handler, removes the float, clears the helper timer and
     * stops EventBus delivery.
     */
    public final void destroy() {
        getMainHandler().removeCallbacksAndMessages(null);
        FloatingWindowManager.INSTANCE.dismiss("FLOAT_TAG_NOTIFY_MSG", false);
        getConnection().getMainHandler().removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Shows the float with the new text and restarts an 8-second hide
     * timer, so messages at 0 s and 5 s keep it up until 13 s. Clearing all handler work first
     * also drops the 500 ms runnable from createNotifyFloating if it is still pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onNotificationMsgEvent(NotificationMsgEvent event) {
        if (!(Boolean) newMsgNotifyEnabled.getValue()) {
            return;
        }
        String str = event.getNotifyMsg();
        FloatingWindowManager.INSTANCE.visible(true, "FLOAT_TAG_NOTIFY_MSG", true);
        View view = notifyView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        TextView textView = notifyText;
        if (textView != null) {
            textView.setText(str);
        }
        getMainHandler().removeCallbacksAndMessages(null);
        getMainHandler().sendEmptyMessageDelayed(1002, 8000L);
    }

    /**
     * Tears down in order: stop the hosting service if there is one, clear the current file path,
     * finish the first app task on API 21 and up, schedule the process kill, then exit the VM.
     * Nothing after System.exit runs.
     */
    public final void realExitApp() {
        LogUtils.log("CommonPhoneManager realExitApp start");
        Context ctx = context;
        if (ctx == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        if (ctx instanceof Service) {
            if (ctx != null) {
                ((Service) ctx).stopSelf();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
            }
        }
        AppConfig.currentFilePath = "";
        LogUtils.log("CommonPhoneManager realExitApp end");
        Context ctx2 = context;
        if (ctx2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        // Only the first app task is finished here; any others go with the process.
        ActivityManager am = (ActivityManager) ctx2.getSystemService("activity");
        if (Build.VERSION.SDK_INT >= 21 && am != null) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null && !tasks.isEmpty()) {
                ActivityManager.AppTask it = tasks.get(0);
                if (it != null) {
                    it.finishAndRemoveTask();
                }
            }
        }
        ActivityStack.scheduleKillProcess();
        System.exit(0);
    }

    /**
     * Sends command 26 to the car first, then runs the delegate 300 ms later on the main looper
     * rather than tearing down at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onExitAppEvent(ExitAppEvent event) {
        LanCommManager manager = LanCommManager.INSTANCE;
        byte[] array = ByteCodec.getParamArrayWithCommonHead((byte) 26);
        manager.sendData(array);
        new Handler(Looper.getMainLooper()).postDelayed(new DelegateRunnable(this), 300L);
    }

    /**
     * Lazy initializer for connection; it reads context at first use, so it throws if used before
     * init.
     */
    private final class ConnectionFactory extends Lambda implements Function0 {
        ConnectionFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            Context mContext = CommonPhoneManager.this.context;
            if (mContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
            }
            return new MainHandlerHolder(mContext);
        }
    }
}
