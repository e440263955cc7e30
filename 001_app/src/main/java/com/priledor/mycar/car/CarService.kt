/*
 * Runs the car side of a phone-to-car screen projection as a foreground service: it shows floating
 * windows, talks to the phone over USB or the LAN, and routes incoming buffers to the right video
 * path. onCreate builds a start-confirm float and a video float, wires the buttons through
 * FloatViewController, registers the screen and USB receivers, and starts the LAN server. Phone
 * buffers arrive at onDealMsg. Control messages carry four 0x40 bytes and a type byte, and update
 * the companion state (phoneWidth, phoneHeight, AppConfig). Any other buffer is a video frame for
 * the decoder or for the RTSP player. refreshVideoDisplayView and the 1003 handler message both
 * size the video from the phone's aspect ratio and the stored scale preferences.
 */
package com.priledor.mycar.car

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.core.FloatingWindowManager
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.utils.LifecycleUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.priledor.base.widgets.CarSettingItemView
import com.priledor.mycar.R
import com.priledor.mycar.phone.bean.CarInitDataBean
import com.priledor.mycar.phone.bean.PhoneInitDataBean
import com.umeng.analytics.MobclickAgent
import io.netty.util.internal.logging.InternalLoggerFactory
import io.netty.util.internal.logging.JdkLoggerFactory
import com.base.util.log.LogUtils
import com.tencent.bugly.crashreport.CrashReport
import servicekit.base.service.BaseService
import app.video.device.DeviceUtils
import app.core.AppConfig
import app.core.usb.UsbHelper
import app.core.util.ActivityStack
import app.core.util.ByteBufferPool
import app.core.util.MainThread
import app.core.util.PrefsHelper
import app.core.util.ToastUtil
import app.car.control.CarLanCommManager
import app.car.control.CarServiceCallback
import app.car.control.CarServiceClickListener
import app.car.control.ControlButtonClickListener
import app.car.control.FloatViewController
import app.car.control.FullScreenThenKey18Listener
import app.car.control.FullScreenThenKeyListener
import app.car.control.HideButtonClickListener
import app.car.control.HideFloatsTask
import app.car.control.HideViewClickListener
import app.car.control.LayoutRunnable
import app.car.control.OpenCarHomeThemeClickListener
import app.car.control.OpenSettingClickListener
import app.car.control.PortSettingsClickListener
import app.car.control.RunnableClickListener
import app.car.control.RunnableClickListener2
import app.car.control.ScaleController
import app.car.control.FloatListenerHolder
import app.car.control.ScreenTouchListener
import app.car.control.ServiceCallback
import app.car.control.ServiceUsbListener
import app.car.control.ShowBarThenKey3Listener
import app.car.control.ShowBarThenKey4Listener
import app.car.control.ShowBarThenKeyListener
import app.car.control.ShowConfirmDialogTask
import app.car.control.ShowControlsTask
import app.car.control.StartCarTask
import app.car.control.StartRtcShowTask
import app.car.control.SurfaceCallback
import app.car.control.ThemeSendClickListener
import app.car.control.TouchListener
import app.car.control.VideoDecoder
import app.car.control.VisibilityToggleListener
import app.car.control.ZoomInClickListener2
import app.car.control.ZoomOutClickListener
import app.lan.comm.ByteCodec
import app.car.screen.ScreenHelper
import app.rtc.CarRtcHelper
import app.server.NettyServer
import app.stream.lan.server.ServerThread
import app.rtsp.PlayerState
import com.alexvas.rtsp.widget.RtspSurfaceView
import org.webrtc.IceCandidate
import java.net.NetworkInterface
import java.net.SocketException
import java.nio.ByteBuffer
import java.util.Collections
import java.util.HashMap

class CarService : BaseService() {
    /**
     * Set in onCreate once floatView and videoFloatWindow exist; every view and button callback
     * reads it, so nothing here may touch it before onCreate finishes.
     */
    lateinit var videoHelper: FloatViewController
    /**
     * Created in onCreate and stopped by exitApplication or by a phone orientation change;
     * onDealMsg feeds it SPS/PPS and frames whenever AppConfig.currentIndex is neither 1 nor 2.
     */
    @JvmField var videoDecoder: VideoDecoder? = null
    lateinit var screenHelper: ScreenHelper
    /**
     * Read from prefs in onCreate; on first run it is generated with DeviceUtils.getUniqueId and
     * saved back under KEY_DEVICE_ID.
     */
    var deviceId: String = ""
    lateinit var context: Context

    lateinit var mainView: View
    lateinit var videoContainer: View
    lateinit var floatView: View
    lateinit var homeFuncView: View
    lateinit var surfaceView: SurfaceView
    /**
     * showPhoneScreen clears this flag.
     */
    @JvmField var displayPending = false
    /**
     * hideVideoView stores the container size here before shrinking it to 1x1, so the earlier size
     * is kept.
     */
    @JvmField var savedVideoWidth: Int = 0
    @JvmField var savedVideoHeight: Int=0

    /**
     * The surface size last chosen by refreshVideoDisplayView; it is copied into
     * AppConfig.carVideoShowWidth/Height.
     */
    @JvmField var showWidth:Int = 0
    @JvmField var showHeight:Int = 0
    /**
     * The inflated start-confirm dialog view, which is also shown as the FLOAT_CONFIRM_DIALOG
     * float.
     */
    lateinit var confirmView: View
    /**
     * Builder for the FLOAT_VIDEO_DIALOG float; hideVideoView turns dragging on through it.
     */
    lateinit var videoFloatWindow: EasyFloat.Builder
    /**
     * Main-looper handler, so the view-free sizing math and the sends below run on the UI thread;
     * only message 1003 is handled.
     */
    @JvmField val mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Sends the car's init parameters until the phone's parameters have arrived
                1003 -> {
                    // Taken before any send, so the car tells the phone whether the phone's own
                    // parameters have already arrived.
                    val isReceiver = phoneWidth != 0 && phoneHeight != 0
                    // Runs only while USB or the LAN link is up; if neither is up, nothing is sent
                    // and no retry is queued.
                    if ((UsbHelper.usbConnected || CarLanCommManager.connected)) {
                        if (phoneWidth != 0 && phoneHeight != 0) {
                            val mVideoWidth = phoneWidth
                            val mVideoHeight = phoneHeight
                            // The screen-height value goes into mWidth and the real screen width
                            // into mHeight, and each branch below tests mHeight > mWidth on these
                            // values.
                            val mWidth = DeviceUtils.getScreenHeight()
                            val mHeight = DeviceUtils.getRealScreenWidth()
                            var carVideoShowWidth = 0;
                            var carVideoShowHeight = 0;
                            // Landscape phone (wider than tall); the else branch below handles a
                            // portrait phone.
                            if (mVideoWidth > mVideoHeight) {
                                if (mHeight > mWidth) {
                                    val scalePHCar =
                                        PrefsHelper.getFloat2("KEY_SP_SCALE_PHONE_H_CAR_H", 1.0f)
                                    // Fits the car's short side and keeps the phone's ratio; e.g.
                                    // phone 2400x1080 with mWidth 720 gives 720*2400/1080 = 1600,
                                    // which is under mHeight 1920, so the size stays 1600x720
                                    // before scaling.
                                    var carHStandardWidth = mWidth * mVideoWidth / mVideoHeight
                                    var carHStandardHeight = mWidth

                                    // If the ratio-kept width overflows mHeight, the width is
                                    // clamped and the height is recomputed from the ratio.
                                    if (carHStandardWidth >= mHeight) {
                                        carHStandardWidth = mHeight
                                        carHStandardHeight = mVideoHeight * mHeight / mVideoWidth
                                    }
                                    // The scale preference defaults to 1.0, so with no saved scale
                                    // the fitted size is used unchanged.
                                    carVideoShowWidth =
                                        (carHStandardWidth * scalePHCar).toInt()
                                    carVideoShowHeight =
                                        (carHStandardHeight * scalePHCar).toInt()
                                } else {
                                    // Other screen-shape branch: the width takes all of mHeight
                                    // and the height follows the phone ratio, e.g. 2400x1080 on
                                    // mHeight 1080 gives 1080x486.
                                    val scalePHCar =
                                        PrefsHelper.getFloat2("KEY_SP_SCALE_PHONE_H_CAR_V", 1.0f)
                                    val carHStandardWidth = mHeight
                                    val carHStandardHeight = mVideoHeight * mHeight / mVideoWidth
                                    carVideoShowWidth =
                                        (carHStandardWidth * scalePHCar).toInt()
                                    carVideoShowHeight =
                                        (carHStandardHeight * scalePHCar).toInt()
                                }
                            } else {
                                // Portrait phone: the height is scaled from mWidth and the width
                                // follows the ratio, e.g. phone 1080x2400, mWidth 720, scale 1.0
                                // gives 720 tall and 1080*720/2400 = 324 wide.
                                if (mHeight > mWidth) {
                                    val scalePVCarH =
                                        PrefsHelper.getFloat2("KEY_SP_SCALE_PHONE_V_CAR_H", 1.0f)
                                    carVideoShowHeight =
                                        (mWidth * scalePVCarH).toInt()
                                    carVideoShowWidth =
                                        mVideoWidth * carVideoShowHeight / mVideoHeight
                                }else{
                                    // Portrait phone in the other screen shape: the width starts
                                    // at half of mHeight, e.g. 1080/2 = 540, and the height
                                    // becomes 2400*540/1080 = 1200.
                                    val scalePVCarV =
                                        PrefsHelper.getFloat2("KEY_SP_SCALE_PHONE_V_CAR_V", 1.0f)
                                    val carVStandardWidth = mHeight/2
                                    carVideoShowWidth =
                                        (carVStandardWidth * scalePVCarV).toInt()
                                    carVideoShowHeight =
                                        mVideoHeight * carVideoShowWidth / mVideoWidth
                                }
                            }
                            // Published globally so that other components read the size chosen
                            // here.
                            AppConfig.carVideoShowWidth = carVideoShowWidth
                            AppConfig.carVideoShowHeight = carVideoShowHeight
                            val message =
                                "ConnectParamsUtils initCarVideoShowHeightWidth sCarVideoShowWidth = $carVideoShowWidth,sCarVideoShowHeight=${carVideoShowHeight}"
                            LogUtils.log(message)
                        }
                        // The device id is read again and created if missing, the same way
                        // onCreate does it, because this handler can run without relying on the
                        // service field.
                        var deviceId = PrefsHelper.getString2("KEY_DEVICE_ID", "")
                        var apkVersion = ""
                        val context = LogUtils.getContext()
                        // If the package lookup fails, the fixed string "100.1.0" is sent as the
                        // version.
                        try {
                            val packageManager: PackageManager = context.packageManager
                            val packageInfo: PackageInfo = packageManager.getPackageInfo(
                                context.packageName, 0
                            )
                            apkVersion = packageInfo.versionName
                        } catch (e: Exception) {
                            apkVersion = "100.1.0"
                            e.printStackTrace()
                        }
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = DeviceUtils.getUniqueId(context)
                            PrefsHelper.saveValue("KEY_DEVICE_ID", deviceId)
                        }
                        // Density values come from the default display through the WindowManager,
                        // while the pixel sizes come from DeviceUtils.
                        val displayMetrics = DisplayMetrics()
                        val windowManager: WindowManager =
                            LogUtils.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        windowManager.defaultDisplay.getMetrics(displayMetrics)

                        // The JSON of this bean is the payload of the type 29 message.
                        val carInitDataBean = CarInitDataBean()
                        carInitDataBean.apkVersionCode = apkVersion
                        carInitDataBean.deviceId = deviceId
                        carInitDataBean.screenWidth = DeviceUtils.getRealScreenWidth()
                        carInitDataBean.screenHeight = DeviceUtils.getRealScreenHeight()
                        carInitDataBean.screenDip = displayMetrics.densityDpi
                        carInitDataBean.screenDensity = displayMetrics.density
                        carInitDataBean.androidSdkVersionCode = Build.VERSION.SDK_INT
                        carInitDataBean.isReceiverPhoneInitData = isReceiver
                        // Gson serializes the bean's fields to JSON, and the string becomes bytes
                        // in the platform default charset.
                        var carParams = Gson().toJson(carInitDataBean)
                        val dataReal = carParams.toByteArray()
                        // Frame layout: the encoded header from ByteCodec comes first and the JSON
                        // bytes follow it in a single array.
                        val byteData2 =
                            if (dataReal.isNotEmpty()) {
                                // 29: car init parameters
                                val header = ByteCodec.encodeHeader(29.toByte())
                                val resultr = ByteArray(header.size + dataReal.size)
                                System.arraycopy(header, 0, resultr, 0, header.size)
                                System.arraycopy(dataReal, 0, resultr, header.size, dataReal.size)
                                resultr
                            } else null

                        LogUtils.log("ConnectParamsUtils sendCarInitVideoParams 0")
                        // USB is tried first; the LAN manager is used only when USB is not
                        // connected.
                        val prefix = if (UsbHelper.usbConnected) {
                            UsbHelper.sendData(byteData2)
                            "ConnectParamsUtils sendCarInitVideoParams usb"
                        } else {
                            CarLanCommManager.instance.sendData(byteData2)
                            "ConnectParamsUtils sendCarInitVideoParams net"
                        }
                        LogUtils.log(prefix)
                    }
                    // Asked again each second until the phone's parameters arrive, while a phone is linked.
                    if ((phoneWidth == 0 || phoneHeight == 0) && (UsbHelper.usbConnected || CarLanCommManager.connected)){
                        mainHandler.sendEmptyMessageDelayed(1003, 1000)
                    }
                }
            }
        }
    }

    /**
     * Shuts everything down in order: floats, pending kill, decoder, USB, RTSP renderer, LAN link,
     * the service itself, then the JVM.
     */
    fun exitApplication() {
        LogUtils.log("car System.exit")
        // Each float is dismissed by the tag it was built with, so these tags must match the
        // setTag calls in onCreate.
        FloatingWindowManager.INSTANCE.dismiss("FLOAT_CONFIRM_DIALOG", true)
        FloatingWindowManager.INSTANCE.dismiss("FLOAT_LOADING_DIALOG", true)
        FloatingWindowManager.INSTANCE.dismiss("FLOAT_VIDEO_DIALOG", true)
        FloatingWindowManager.INSTANCE.dismiss("FLOAT_NORMAL_APPS_SELECT_DIALOG", true)
        ToastUtil.showToast("应用退出")
        // Only schedules the kill; the cleanup below still runs, and System.exit ends the process
        // at the end either way.
        ActivityStack.scheduleKillProcess()
        videoDecoder?.stop()
        UsbHelper.disconnect(context)
        LogUtils.log("RtspManager stopPlay")
        // The renderer is set to null so that onDealMsg builds a new player if frames still
        // arrive.
        PlayerState.renderer?.stop()
        PlayerState.renderer = null
        CarLanCommManager.instance.stop()
        stopSelf()
        // Ends the process at once, so onDestroy may never run after this call.
        System.exit(0)
    }

    /**
     * Shrinks the video to a 1x1 placeholder and leaves only the function bar visible.
     */
    fun hideVideoView() {
        // Does nothing if it is already hidden; clearing layoutEnabled also makes
        // refreshVideoDisplayView return early until something sets it back.
        if (!layoutEnabled) return
        // The button below is restyled to show the hidden state.
        layoutEnabled = false
        val hideButton = floatView.findViewById<CarSettingItemView>(R.id.btn_hide)
        hideButton.setBackgroundColor(
            ContextCompat.getColor(context, R.color.port_settings_selected_color)
        )
        hideButton.titleView.text = "显示"
        hideButton.iconView.setImageResource(R.drawable.ic_outline_desktop_windows_24)
        // The current container size is saved before the 1x1 values overwrite it.
        val layoutParams = videoContainer.layoutParams
        savedVideoWidth = layoutParams.width
        savedVideoHeight = layoutParams.height
        // Both the container and the surface are set to 1x1 rather than removed, so the views stay
        // attached.
        layoutParams.width = 1
        layoutParams.height = 1
        videoContainer.layoutParams = layoutParams
        surfaceView.layoutParams = surfaceView.layoutParams.apply {
            width = 1
            height = 1
        }
        // The function bar gets a fixed height of 75dp and stays as the only visible control.
        homeFuncView.layoutParams = homeFuncView.layoutParams.apply {
            height = DeviceUtils.dpToPx(75f)
        }
        homeFuncView.visibility = View.VISIBLE
        // The video float is locked in onCreate; here it can be dragged.
        videoFloatWindow.setDragEnable(true)
        // The settings panel and the settings and theme buttons are hidden while the video is
        // collapsed.
        floatView.findViewById<View>(R.id.fl_port_common_settings_container).visibility = View.GONE
        floatView.findViewById<View>(R.id.btn_settings).visibility = View.GONE
        floatView.findViewById<View>(R.id.btn_car_theme).visibility = View.GONE
    }

    /**
     * Re-sizes the video container, the surface and the function bar from the phone's size and the
     * car's orientation, then tells the controller to lay out again.
     */
    fun refreshVideoDisplayView() {
        LogUtils.log("refreshVideoDisplayView 0 ")
        // Returns early while the video is hidden by hideVideoView or before the phone's
        // parameters arrive, because the ratios below divide by phone sizes.
        if (!layoutEnabled) return
        if (phoneWidth==0 || phoneHeight==0) return
        val layoutParams = videoContainer.layoutParams
        // These start as the car's screen bounds; the branches overwrite them with the container
        // size.
        var carMaxHeight = DeviceUtils.getScreenHeight()
        var carMaxWidth = DeviceUtils.getRealScreenWidth()
        var viewWidth = 0
        var viewHeight = 0
        // setMode gets 1 for a landscape phone and 0 for a portrait one, before any sizing.
        if (isPhoneLandscape()) {
            videoHelper.setMode(1)
            if (isLandscape(context)) {
                // Same fit as the 1003 handler: e.g. phone 2400x1080 on 720 x 1920 gives a
                // 1600x720 view, and the container keeps 1920x720.
                val scalePHCar = PrefsHelper.getFloat2("KEY_SP_SCALE_PHONE_H_CAR_H", 1.0f)
                var carHStandardWidth = carMaxHeight * phoneWidth / phoneHeight
                var carHStandardHeight = carMaxHeight
                // A ratio-kept width that is too wide is clamped to carMaxWidth, and the height is
                // derived again.
                if (carHStandardWidth >= carMaxWidth) {
                    carHStandardWidth = carMaxWidth
                    carHStandardHeight = phoneHeight * carMaxWidth / phoneWidth
                }
                viewWidth = (carHStandardWidth * scalePHCar).toInt()
                viewHeight = (carHStandardHeight * scalePHCar).toInt()
            } else {
                val scalePHCar = PrefsHelper.getFloat2("KEY_SP_SCALE_PHONE_H_CAR_V", 1.0f)
                // Car in portrait: the container is full width, e.g. 1080 wide gives
                // 1080*1080/2400 = 486 tall, and the view is that size times the scale.
                carMaxHeight = phoneHeight * carMaxWidth / phoneWidth
                viewWidth = (carMaxWidth * scalePHCar).toInt()
                viewHeight = (carMaxHeight * scalePHCar).toInt()
            }
        } else {
            videoHelper.setMode(0)
            if (isLandscape(context)) {
                // Portrait phone on a landscape car: the scale applies to the height and the width
                // follows, e.g. 720 and scale 1.0 give 324x720.
                val scalePVCarH = PrefsHelper.getFloat2("KEY_SP_SCALE_PHONE_V_CAR_H", 1.0f)
                carMaxHeight = (carMaxHeight * scalePVCarH).toInt()
                // Integer division truncates, so the width can be one pixel short of the exact
                // ratio.
                carMaxWidth = phoneWidth * carMaxHeight / phoneHeight
            } else {
                val scalePVCarV = PrefsHelper.getFloat2("KEY_SP_SCALE_PHONE_V_CAR_V", 1.0f)
                // Portrait phone on a portrait car: the start is half the screen width, e.g. 1080
                // gives 540, with the height from the ratio.
                carMaxWidth = (carMaxWidth / 2 * scalePVCarV).toInt()
                carMaxHeight = phoneHeight * carMaxWidth / phoneWidth
            }
            viewWidth = carMaxWidth
            viewHeight = carMaxHeight
        }
        // With a landscape phone the container keeps the unscaled area
        layoutParams.width = carMaxWidth
        layoutParams.height = carMaxHeight
        videoContainer.layoutParams = layoutParams
        // Kept in the fields and in AppConfig so that other code sees the same size as the
        // surface.
        showWidth= viewWidth
        showHeight=viewHeight
        surfaceView.layoutParams=surfaceView.layoutParams.apply {
            width = viewWidth
            height = viewHeight
        }
        // The side function bar is 50dp wide and as tall as the video.
        homeFuncView.layoutParams =  homeFuncView.layoutParams.apply {
            width = DeviceUtils.dpToPx(50f)
            height=viewHeight
        }
        AppConfig.carVideoShowWidth=showWidth
        AppConfig.carVideoShowHeight=showHeight
        // Posted to the function bar's queue, so it runs after the new layout params take effect.
        videoHelper.homeFuncView.post(LayoutRunnable(videoHelper))
        // A landscape phone on a landscape car also opens the full-screen activity.
        if (isLandscape(context) && isPhoneLandscape())
            videoHelper.launchFullScreenActivity()
        LogUtils.log("refreshVideoDisplayView 1")

    }

    /**
     * Called once the first frame arrives after the decoder has a config, or by the RTSP path; it
     * marks the screen as shown and reports the link type.
     */
    fun showPhoneScreen() {
        LogUtils.log("CarService onDealMsg 开始去显示手机端画面")
        // Setting this stops onDealMsg from calling here again on later frames.
        phoneScreenShown = true
        displayPending = false
        // The LAN link is reported as "net-" plus the transfer-type index, e.g. "net-1"; otherwise
        // it is "usb".
        val connectType = if (CarLanCommManager.connected) {
            "net-${AppConfig.currentIndex}"
        } else {
            "usb"
        }
        val eventValue = HashMap<String, Any>()
        eventValue["connect_type"] = connectType
        MobclickAgent.onEventObject(LogUtils.getContext(), "car_show_success", eventValue)
        // The UI controls are shown on the main thread, since this can be called from the thread
        // that receives frames.
        MainThread.postToMain(ShowControlsTask(this))
    }
    /**
     * Sets up state, receivers, both floats, button wiring, USB and the LAN server, in that order;
     * the floats must exist before FloatViewController is built.
     */
    override fun onCreate() {
        super.onCreate()
        LogUtils.log("CarService onCreate...")
        // The context field is set first, because helpers built below read it through this
        // service.
        context = this
        val startup = System.currentTimeMillis()
        // Cleared again in onDestroy.
        serviceRunning=true
        videoDecoder = VideoDecoder(context)
        // From Android O on, the service makes a high-importance channel and calls startForeground
        // with an empty notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            startForeground(1, Notification.Builder(applicationContext, NOTIFICATION_CHANNEL_ID).build())
        }
        LogUtils.log("UsbService onCreate initData 0")
        // The saved id is cast straight to String.
        deviceId = PrefsHelper.getValue("KEY_DEVICE_ID", "") as String
        try {
            val packageManager: PackageManager = context.packageManager
            val packageInfo: PackageInfo = packageManager.getPackageInfo(
                context.packageName, 0
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty id is replaced by a generated one and saved, so later reads in this class find
        // it.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getUniqueId(context)
            PrefsHelper.saveValue("KEY_DEVICE_ID", deviceId)
        }
        // The screen helper receives screen-off and the app's own exit action;
        // ServiceCallback(this) is its callback.
        val helper = ScreenHelper(context)
        screenHelper = helper
        val screenFilter = IntentFilter("android.intent.action.SCREEN_OFF")
        screenFilter.addAction("ACTION_CAR_EXIT_APPLICATION")
        helper.intentFilter = screenFilter
        val screenReceiver = helper.ScreenReceiver()
        helper.receiver = screenReceiver
        // From Android 13 on, the receiver is registered not-exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            helper.context.registerReceiver(screenReceiver, screenFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            helper.context.registerReceiver(screenReceiver, screenFilter)
        }
        screenHelper.callback = ServiceCallback(this)
        LogUtils.log("UsbService onCreate initData 1")
        // Fetching config from the network may throw, but that does not stop startup; the error is
        // printed and reported to Bugly instead.
        try {
            ByteCodec.getConfigFromNet(this,null)
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashReport.postCatchedException(RuntimeException("CarService getConfigFromNet error: $e"))
        }
        // ALL_TIME keeps both floats shown no matter which app is in front.
        val showPattern = ShowPattern.ALL_TIME
        LogUtils.log("UsbService showFloatingView")
        // Inflated with no parent, because EasyFloat hosts this view as its window content.
        floatView = LayoutInflater.from(this).inflate(R.layout.float_view_layout, null)
        floatView.setBackgroundColor(
            ContextCompat.getColor(context, R.color.transparent)
        )
        videoContainer = floatView.findViewById<View>(R.id.video_view_contain)
        surfaceView = floatView.findViewById(R.id.my_gl_view)
        mainView = floatView.findViewById<View>(R.id.fl_main_view)
        homeFuncView = floatView.findViewById<View>(R.id.ll_home_func)
        val btnSettings = floatView.findViewById<View>(R.id.btn_settings)
        // The settings and hide buttons get listeners that hold this service.
        btnSettings.setOnClickListener(PortSettingsClickListener(this))
        floatView.findViewById<View>(R.id.btn_hide).setOnClickListener(
            HideButtonClickListener(this)
        )

        val contextC = context
        // The block inflates the confirm dialog, wires it, shows it as a float and returns the
        // view, which later becomes confirmView.
        val mainView = contextC.let {
            val view = LayoutInflater.from(it).inflate(R.layout.float_view_car_start_confirm_dialog, null)
            // Cancel runs the shared HideFloatsTask; confirm runs StartCarTask for this service.
            val onClick = HideFloatsTask.INSTANCE
            view.findViewById<View>(R.id.btn_cancel).setOnClickListener(
                RunnableClickListener(onClick)
            )
            val method = StartCarTask(this)
            view.findViewById<View>(R.id.btn_sure).setOnClickListener(
                RunnableClickListener2(method)
            )
            view.findViewById<View>(R.id.btn_car_normal_settings).setOnClickListener(
                OpenSettingClickListener(it)
            )
            // Shows the version name, or "100.1.0" if the package lookup fails.
            val text = view.findViewById<TextView>(R.id.tv_version)
            var apkVersionName = ""
            try {
                val packageManager: PackageManager =
                    it.packageManager
                val packageInfo: PackageInfo =
                    packageManager.getPackageInfo(
                        it.packageName, 0
                    )
                apkVersionName = packageInfo.versionName
            } catch (e: Exception) {
                apkVersionName = "100.1.0"
                e.printStackTrace()
            }
            text.text = "版本V" + apkVersionName
            // A service is never an Activity, so in practice the top activity is used when there
            // is one and the service context otherwise.
            val builder = if (it is Activity) {
                EasyFloat.Builder(it)
            } else {
                val topActivity = LifecycleUtils.getTopActivity()
                EasyFloat.Builder(
                    topActivity ?: it
                )
            }
            builder.setLayout(view)
            builder.setShowPattern(showPattern)
            builder.setMatchParent(false, false)
            // The tag is how exitApplication and onStartCommand find this float.
            builder.setTag("FLOAT_CONFIRM_DIALOG")
            // 20dp from the left and centred vertically for a 280dp tall dialog.
            builder.setLocation(
                DeviceUtils.dpToPx(20f),
                DeviceUtils.getRealScreenHeight() / 2 - DeviceUtils.dpToPx(280f) / 2
            )
            builder.setDragEnable(true)
            builder.show()
            view
        }
        // The QR panel shows the car's IP so the phone can scan it; the scan button toggles the
        // panel.
        val btnQrScan = mainView.findViewById<View>(R.id.btn_car_qr_scan_settings)
        val ivQrCode = mainView.findViewById<ImageView>(R.id.iv_qr_code_ip_address)
        val containQrCode = mainView.findViewById<View>(R.id.contain_qr_code_ip_address)
        val controlIp: String =
            try {
                Collections.list(NetworkInterface.getNetworkInterfaces())
                    .flatMap { Collections.list(it.inetAddresses) }
                    .firstNotNullOfOrNull { if(!it.isLoopbackAddress&&it.hostAddress.contains("."))it.hostAddress else null } ?: "0.0.0.0"
            } catch (ex: SocketException) {
                Log.e("IPAddressHelper", "Error while getting network interfaces", ex)
                "0.0.0.0"
            }
        LogUtils.log("FloatViewManager broadcastIpAddress = $controlIp")
        // The QR code is a 100dp square in pixels, drawn one module per pixel below.
        val qrWidth = DeviceUtils.dpToPx(100f)
        val qrHeight = DeviceUtils.dpToPx(100f)
        val resLogoBitmap =
            BitmapFactory.decodeResource(contextC.resources, R.mipmap.ic_launcher)
        // Any encoding or bitmap error leaves the bitmap null, and then the QR image and its click
        // handler are not set.
        val bitmap: Bitmap? = try {
            if (controlIp != "") {
                val bitMatrix = QRCodeWriter().encode(
                    controlIp,
                    BarcodeFormat.QR_CODE,
                    qrWidth,
                    qrHeight,
                    HashMap<EncodeHintType, Any>().apply {
                        this[EncodeHintType.CHARACTER_SET] = "utf-8"
                        // Level H is the highest QR error-correction level, which keeps the code
                        // readable when part of it is covered.
                        this[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
                        this[EncodeHintType.MARGIN] = 0
                    }
                )
                // Row-major ARGB buffer: pixel (x, y) sits at y * qrWidth + x.
                val pixels = IntArray(qrWidth * qrHeight)
                for (y in 0 until qrHeight) {
                    for (x in 0 until qrWidth) {
                        if (bitMatrix.get(x, y)) {
                            // -0x1000000 is opaque black ARGB and -0x1 is opaque white.
                            pixels[y * qrWidth + x] = -0x1000000
                        } else {
                            pixels[y * qrWidth + x] = -0x1
                        }
                    }
                }
                var qrBitmap = Bitmap.createBitmap(qrWidth,
                    qrHeight,
                    Bitmap.Config.ARGB_8888
                )
                qrBitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight)
                // The launcher icon is merged in only if it decoded.
                if (resLogoBitmap != null) {
                    qrBitmap = ByteCodec.combineBitmap(qrBitmap, resLogoBitmap)
                }
                qrBitmap
            }else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Tapping the panel hides it again.
        bitmap?.let {
            ivQrCode.setImageBitmap(it)
            containQrCode.setOnClickListener(HideViewClickListener(containQrCode))
        }


        btnQrScan.setOnClickListener(
            VisibilityToggleListener(containQrCode)
        )

        // Saved as a field so other components can reach the dialog view.
        confirmView = mainView
        // The cast is needed only for the type check; a service is not an Activity, so the top
        // activity or the service context is used.
        videoFloatWindow = if((this as Any) is Activity){
            EasyFloat.Builder(this)
        }else {
            val topActivity = LifecycleUtils.getTopActivity()
            EasyFloat.Builder(topActivity?:this)
        }
        videoFloatWindow.let {
            it.setLayout(floatView)
            it.setShowPattern(showPattern)
            it.setMatchParent(false, false)
            it.setSidePattern(SidePattern.DEFAULT)
            // The tag is how exitApplication, onStartCommand and others find the video float.
            it.setTag("FLOAT_VIDEO_DIALOG")
            // The last saved position is restored, with 0,0 when nothing is saved.
            val localPositionX =  PrefsHelper.getInt2("KEY_SP_FLOAT_LAST_POSITION_X",
                0
            )
            val localPositionY =  PrefsHelper.getInt2("KEY_SP_FLOAT_LAST_POSITION_Y",
                0
            )
            it.setGravity(Gravity.NO_GRAVITY, localPositionX, localPositionY)
            // Locked at first; hideVideoView enables dragging.
            it.setDragEnable(false)
            it.show()
        }
        // The controller holds the service, the float view and the builder; the listeners below
        // get it so they can act on the video.
        videoHelper = FloatViewController(
            this,
            floatView,
            videoFloatWindow
        )
        // The function bar starts hidden, and hideVideoView shows it again.
        videoHelper.homeFuncView.setVisibility(View.GONE)
        videoHelper.homeFuncView.setOnTouchListener(ScreenTouchListener(videoHelper))
        videoHelper.floatView.findViewById<View>(R.id.btn_hide).setBackgroundColor(
            ContextCompat.getColor(videoHelper.carService.context, R.color.primary)
        )
        videoHelper.floatView.findViewById<View>(R.id.btn_settings).setBackgroundColor(
            ContextCompat.getColor(videoHelper.carService.context, R.color.primary)
        )
        // Each navigation and full-screen button gets its own listener class bound to the
        // controller.
        videoHelper.backButton.setOnClickListener(
            ControlButtonClickListener(
                videoHelper
            )
        )
        videoHelper.backTaskButton.setOnClickListener(
            FullScreenThenKey18Listener(
                videoHelper
            )
        )
        videoHelper.homeButton.setOnClickListener(
            FullScreenThenKeyListener(
                videoHelper
            )
        )
        // Touches on the GL view go to TouchListener.
        videoHelper.glView.setOnTouchListener(TouchListener(videoHelper))
        videoHelper.fullBackButton.setOnClickListener(
            ShowBarThenKey4Listener(
                videoHelper
            )
        )
        videoHelper.fullHomeButton.setOnClickListener(
            ShowBarThenKey3Listener(
                videoHelper
            )
        )
        videoHelper.fullSwitchAppButton.setOnClickListener(
            ShowBarThenKeyListener(
                videoHelper
            )
        )
        videoHelper.fullCarThemeButton.setOnClickListener(ThemeSendClickListener.instance)
        videoHelper.fullLargeScreenButton.setOnClickListener(
            ZoomInClickListener2(
                videoHelper
            )
        )
        videoHelper.fullSmallScreenButton.setOnClickListener(ZoomOutClickListener(videoHelper))
        videoHelper.fullHideScreenButton.setOnClickListener(CarServiceClickListener.instance)
        videoHelper.themeButton.setOnClickListener(OpenCarHomeThemeClickListener.INSTANCE)
        // SurfaceCallback gets the service so that surface lifecycle events reach it.
        surfaceView.holder.addCallback(SurfaceCallback(this))

        // A single global slot, so each new service replaces the scale listener of an earlier one.
        FloatListenerHolder.listener = ScaleController(this)
        LogUtils.log("UsbService MyUsbHelper initUsb 0 ")
        // The USB receiver is registered on the application context, not the service.
        val usbContext = context.applicationContext
        // A failed registration is only printed, and USB setup goes on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                usbContext.registerReceiver(UsbHelper.usbReceiver, UsbHelper.usbFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                usbContext.registerReceiver(UsbHelper.usbReceiver, UsbHelper.usbFilter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The USB manager and connector are created only once per process, because UsbHelper holds
        // them statically.
        if (UsbHelper.usbManager == null) {
            UsbHelper.usbManager = usbContext.getSystemService(Context.USB_SERVICE) as UsbManager
            UsbHelper.usbConnector = UsbHelper.UsbConnector(usbContext)
        }
        LogUtils.log("UsbService initUsbConnect")
        // The service becomes the USB connect listener.
        UsbHelper.connectListener = ServiceUsbListener(this)
        LogUtils.log("UsbService MyUsbHelper initUsb 1")


        LogUtils.log("UsbService initNetComm 0")
        // The LAN manager reports to a callback bound to this service.
        CarLanCommManager.commListener = CarServiceCallback(this)
        LogUtils.log("CarLanCommManager start 0")
        // Netty logs through java.util.logging.
        InternalLoggerFactory.setDefaultFactory(JdkLoggerFactory.INSTANCE)
        val localIp: String = DeviceUtils.getLocalIpAddress()
        // The id and version are resolved again the same way; an empty id is generated and saved.
        var lanDeviceId = PrefsHelper.getValue("KEY_DEVICE_ID", "") as String
        var lanVersionName = ""
        try {
            val packageManager: PackageManager = context.packageManager
            val packageInfo: PackageInfo = packageManager.getPackageInfo(
                context.packageName, 0
            )
            lanVersionName = packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            lanVersionName = "100.1.0"
        }
        if (TextUtils.isEmpty(lanDeviceId)) {
            lanDeviceId = DeviceUtils.getUniqueId(context)
            PrefsHelper.saveValue("KEY_DEVICE_ID", lanDeviceId)
        }
        val lanInitDataBean = CarInitDataBean()
        lanInitDataBean.apkVersionCode = lanVersionName
        lanInitDataBean.deviceId = lanDeviceId
        lanInitDataBean.androidSdkVersionCode = Build.VERSION.SDK_INT
        // Message 4987 is posted to the LAN manager's handler, and the connected flag is reset to
        // false.
        CarLanCommManager.instance.getMainHandler().sendEmptyMessage(4987)
        CarLanCommManager.connected = false
        // The server thread starts only if NettyServer is not already running, so it is not
        // started twice while the process lives.
        if (!NettyServer.start) {
            NettyServer.listener = CarLanCommManager.instance
            // The LAN server listens on port 8103 and hands events to the LAN manager.
            NettyServer.port = 8103
            ServerThread().start()
        }
        LogUtils.log("CarLanCommManager start 1")
        LogUtils.log("UsbService initNetComm 1")
    }

    /**
     * Binding is not supported; onBind returns null.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
    /**
     * A car rotation re-runs the sizing, which still does nothing while the video is hidden or the
     * phone size is unknown.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshVideoDisplayView()
    }

    /**
     * Every start request shows either float again if it is not showing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.log("UsbService onStartCommand")

        if(!EasyFloat.isShow("FLOAT_VIDEO_DIALOG"))
            EasyFloat.show("FLOAT_VIDEO_DIALOG")

        if(!EasyFloat.isShow("FLOAT_CONFIRM_DIALOG"))
            EasyFloat.show("FLOAT_CONFIRM_DIALOG")
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Stops links and the retry loop, unregisters the screen receiver and tears down the WebRTC
     * session.
     */
    override fun onDestroy() {
        serviceRunning=false
        UsbHelper.disconnect(context)
        ToastUtil.showToast("服务已停止")
        LogUtils.log("carService onDestroy")
        CarLanCommManager.instance.stop()
        // Stops the once-a-second request for the phone's parameters.
        mainHandler.removeCallbacksAndMessages(null)
        // The receiver is unregistered only if it was set in onCreate.
        screenHelper.let {
            it.receiver?.apply {
                it.context.unregisterReceiver(this)
            }
        }
        // The data channel is marked not ready before the session is destroyed.
        webRtcClient.dataChannelReady = false
        webRtcClient.getSession().destroy()
        LogUtils.log("UsbService onDestroy")
        super.onDestroy()
    }

    /**
     * Built with the service object, before onCreate runs; type 30 and 32 messages feed it.
     */
    var webRtcClient = CarRtcHelper()


    /**
     * Process-wide state shared by the service and the static message handler.
     */
    companion object{

        const val NOTIFICATION_CHANNEL_ID = "com.priledor.mycaronphone.car.CarService"
        // 0 means the phone's parameters have not arrived yet; the sizing code and the frame path
        // both check this.
        @JvmField
        var phoneWidth = 0
        @JvmField
        var phoneHeight = 0
        // Replaced by the modeName in each phone init message.
        @JvmField
        var modeName = "手机端"
        // Set by showPhoneScreen; onDealMsg calls showPhoneScreen only while this is false.
        @JvmField
        var phoneScreenShown = false
        // Cleared by hideVideoView; refreshVideoDisplayView does nothing while it is false.
        @JvmField
        var layoutEnabled = true
        // True from onCreate until onDestroy.
        @JvmField
        var serviceRunning = false

        // Reads the car's current orientation from its resources.
        @JvmStatic
        fun isLandscape(context: Context) =
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // Square sizes count as portrait, e.g. 1080x1080.
        @JvmStatic
        fun isPhoneLandscape() = phoneWidth > phoneHeight

        // Reads one buffer from the phone: a control message if it starts with four 0x40 bytes,
        // otherwise video data of length bytes.
        @JvmStatic
        fun onDealMsg(it: CarService, msg: ByteBuffer, length: Int) {
            // Reading starts from position 0 whatever position the buffer had when it came in.
            msg.rewind()
            // The marker check reads four bytes with get(), so on a match the position is at the
            // type byte.
            if (length > 0 && msg.limit() >= 4 && msg.get() == 0x40.toByte() && msg.get() == 0x40.toByte() && msg.get() == 0x40.toByte() && msg.get() == 0x40.toByte()) {
                // A valid message has at least the 5 header bytes and no more than the buffer
                // holds; e.g. length 5 gives an empty payload.
                if (length < 5 || length > msg.limit()) {
                    LogUtils.log("CarService onDealMsg invalid message length = $length")
                    return
                }
                // The type byte is read at absolute index 4, so the position does not matter here.
                val type = msg.get(4)
                if (type == 26.toByte()) {
                    // Stop projection
                    LogUtils.log("CarService onDealMsg stop video")
                    MainThread.postToMain {
                        it.exitApplication()
                    }
                } else if (type == 27.toByte()) {
                    // Phone init parameters
                    val oldPhoneWidth = phoneWidth
                    // A zero width here means this is the first init message.
                    if (oldPhoneWidth == 0) {
                        LogUtils.log("CarService 初始化获取手机端参数。。。")
                    }
                    // The payload is everything after the 5-byte header, read from position 5.
                    val byteArray = ByteArray(length - 5)
                    msg.position(5)
                    msg[byteArray]
                    val result = String(byteArray)
                    val gson = Gson()
                    val phoneInitDataBean = gson.fromJson(
                        result,
                        PhoneInitDataBean::class.java
                    )
                    val isSocketConnect = CarLanCommManager.connected
                    // These values replace the companion and AppConfig state that the sizing and
                    // playback code reads.
                    phoneWidth = phoneInitDataBean.width
                    phoneHeight = phoneInitDataBean.height
                    AppConfig.bitRate = phoneInitDataBean.rate
                    AppConfig.width = phoneInitDataBean.resolutionW
                    AppConfig.height = phoneInitDataBean.resolutionH
                    AppConfig.currentIndex = phoneInitDataBean.videoTransType
                    PlayerState.rtspUrl = phoneInitDataBean.ip
                    modeName = phoneInitDataBean.modeName
                    val normalAppBeanListString = phoneInitDataBean.normalAppBeanListJsonSpStr
                    val sdCardPath = AppConfig.sdCardPath
                    // Except for transfer type 2, the resolution is capped to 1280 wide and 720
                    // tall, each side on its own, e.g. 1920x1080 becomes 1280x720.
                    if (AppConfig.currentIndex != 2) {
                        if (AppConfig.width >= 1280) {
                            AppConfig.width = 1280
                        }
                        if (AppConfig.height >= 720) {
                            AppConfig.height = 720
                        }
                    }
                    // Only a change in width counts, and only after a first message; the first
                    // message and repeats with the same width show the confirm dialog instead.
                    val isScreenChanged = oldPhoneWidth != 0 && oldPhoneWidth != phoneWidth
                    // Decoder reset runs on the receiving thread; only the UI task is posted to
                    // the main thread.
                    val task: Runnable = if (isScreenChanged) {
                        LogUtils.log("CarService 手机端的屏幕旋转发生变化")
                        LogUtils.log("prepareDisplayVideo 0")
                        // Before the video is re-sized, the scale is reset to 1.0.
                        val prepareResult = if (phoneHeight != 0 && phoneWidth != 0) {
                            FloatViewController.scale = 1.0f
                            val transType = AppConfig.currentIndex
                            // For types other than 1 and 2, a ready codec is stopped and released,
                            // and its config and queued frames are cleared, leaving codecReady
                            // false.
                            if (transType != 2 && transType != 1) {
                                it.videoDecoder?.let { decoder ->
                                    LogUtils.log("VideoDecoder resetVideoConfig 0")
                                    if (decoder.codecReady.get()) {
                                        LogUtils.log("resetVideoConfig 参数变更")
                                        decoder.codecReady.set(false)
                                        decoder.config = null
                                        decoder.frameQueue.clear()
                                        decoder.codec.stop()
                                        decoder.codec.release()
                                        LogUtils.log("VideoDecoder resetVideoConfig 1")
                                    }
                                }
                            } else {
                                // For types 1 and 2, the decoder is stopped instead.
                                it.videoDecoder?.stop()
                            }
                            "prepareDisplayVideo 1"
                        } else {
                            "prepareDisplayVideo 失败：视频的宽高为0"
                        }
                        LogUtils.log(prepareResult)
                        // After a rotation the view is re-sized to the new phone dimensions.
                        Runnable { it.refreshVideoDisplayView() }
                    } else {
                        ShowConfirmDialogTask(it)
                    }
                    MainThread.postToMain(task)
                } else if (type == 28.toByte()) {
                    // SPS / PPS
                    val byteArray = ByteArray(length - 5)
                    msg.position(5)
                    msg[byteArray]
                    // SPS/PPS data is ignored when there is no decoder.
                    val decoder = it.videoDecoder ?: return
                    LogUtils.log("carService 解析获取sps pps = " + byteArray.size)
                    // The payload is copied into a pooled buffer, and the decoder gets that copy,
                    // not the message buffer.
                    val obtain = ByteBufferPool.obtain(byteArray.size)
                    obtain.clear()
                    obtain.position(0)
                    obtain.put(byteArray, 0, byteArray.size)
                    decoder.feedFrame(obtain, byteArray.size)
                } else if (type == 30.toByte()) {
                    // WebRTC session description
                    val byteArray = ByteArray(length - 5)
                    msg.position(5)
                    msg.get(byteArray)
                    val rtcDESC = String(byteArray)
                    LogUtils.log("carService 解析获取 rtc 描述符 = $rtcDESC")
                    // The description string goes to StartRtcShowTask on the main thread.
                    val showRTCVideoTask = StartRtcShowTask(it, rtcDESC)
                    MainThread.postToMain(showRTCVideoTask)
                } else if (type == 32.toByte()) {
                    // WebRTC ICE candidate
                    val byteArray = ByteArray(length - 5)
                    msg.position(5)
                    msg[byteArray]
                    val result = String(byteArray)
                    // The payload is candidate JSON that Gson maps to an IceCandidate and hands
                    // straight to the session.
                    val candidate = Gson().fromJson(
                        result,
                        IceCandidate::class.java
                    )
                    it.webRtcClient.getSession().addRemoteIceCandidate(candidate)
                }
            } else {
                // Frames are dropped until the phone's parameters have set a size.
                if (phoneWidth == 0 || phoneHeight == 0) return
                // The screen is shown once, on the first frame that arrives after the decoder has
                // a config.
                if (!phoneScreenShown&&it.videoDecoder?.config != null){
                    it.showPhoneScreen()
                }
                // Type 1 plays an RTSP stream from the phone's address on port 4008, and the
                // frames in this buffer are not used.
                if(AppConfig.currentIndex == 1){
                    val surfaceView = it.surfaceView
                    val currentPlayer = PlayerState.renderer
                    // The player is created only when none exists or the current one has not
                    // started, so later frames just log.
                    val playLog = if (currentPlayer != null && currentPlayer.isStarted()) {
                        "RtspManager startPlay 已开始投屏"
                    } else {
                        LogUtils.log("RtspManager startPlay 0  url = rtsp://" + PlayerState.rtspUrl + ":4008")
                        val uri = Uri.parse("rtsp://" + PlayerState.rtspUrl + ":4008")
                        val player = RtspSurfaceView(surfaceView)
                        PlayerState.renderer = player
                        player.init(uri, null, null, null)
                        // video only; one RtspThread, named "RTSP IO thread [host:port]"
                        player.start(true, false)
                        "RtspManager startPlay 1"
                    }
                    LogUtils.log(playLog)
                }else if(AppConfig.currentIndex == 2){
                }else {
                    // For every other type, the raw buffer and its length go to the decoder.
                    it.videoDecoder?.feedFrame(msg, length)?:return
                }
            }
        }
    }
}
