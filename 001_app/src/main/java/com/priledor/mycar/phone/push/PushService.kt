/*
 * A started-only foreground service that captures the phone screen and pushes it over one of three
 * transports. DeviceUtils.getTransType() picks the transport: 1 is an RTSP server on port 4008, 2
 * is a WebRTC session run through PhoneRtcHelper, and any other value is a MediaCodec H.264
 * encoder fed from a virtual display. onStartCommand takes the screen-capture consent from a START
 * intent, shows the ongoing notification and starts the chosen transport, and onDestroy tears all
 * three down and clears the shared flags. While alive, the service is registered on EventBus and
 * handles WebRTC answers, ICE candidates, orientation changes and the exit request on the main
 * thread. When write-settings permission and the KEY_SP_IS_AUTO_SCREEN_BRIGHT preference are both
 * present, screen brightness is set to manual and the accelerometer is watched until destroy.
 */
package com.priledor.mycar.phone.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.util.Pair
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.base.util.log.LogUtils
import app.dialog.ConfirmDialog
import app.core.util.MainThread
import app.core.util.PrefsHelper
import app.capture.ShakeListener
import app.capture.RtcSignalingForwarder
import app.capture.RtspStartRunnable
import app.capture.ScreenDirectionRunnable
import app.capture.ScreenEncoderThread
import app.lan.comm.ByteCodec
import app.lan.comm.LanCommManager
import app.update.pay.NoOpClickListenerAlt
import app.update.pay.WriteSettingsClickListener
import app.launch.ShakeDetector
import app.rtc.PhoneRtcHelper
import app.rtc.call.HandleAnswerTask
import app.rtc.call.InitPushRtcTask
import app.rtsp.PlayerState
import app.rtsp.RtspListener
import app.video.device.DeviceUtils
import com.priledor.base.event.ExitAppEvent
import com.priledor.base.event.RtcDescriptionEvent
import com.priledor.base.event.RtcIceCandidateStrEvent
import com.priledor.base.event.ScreenDirectionChangedEvent
import com.priledor.mycar.R
import com.pedro.rtsp.rtsp.VideoCodec
import com.pedro.rtspserver.RtspServerDisplay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.webrtc.IceCandidate
import java.io.IOException
import java.util.Objects

class PushService : Service() {
    /**
     * Set only in the encoder branch of onStartCommand. While it is non-null, a later START
     * command builds no second encoder. onDestroy uses it to stop encoding, release its virtual
     * display and stop its projection.
     */
    @JvmField
    var h264Encoder: ScreenEncoderThread? = null

    /**
     * Assigned to the service itself at the start of onCreate. sensorHelper reads it lazily, so
     * sensorHelper must not be touched before onCreate runs.
     */
    lateinit var mContext: Context

    /**
     * Created on first use and then shared. The WebRTC branch and both signalling handlers all
     * work on the same session from getSession().
     */
    val rtcHelper: PhoneRtcHelper by lazy {
        PhoneRtcHelper()
    }
    /**
     * Built on first access with mContext. It holds the listener list and the SensorManager used
     * in onCreate and onDestroy.
     */
    val sensorHelper: ShakeDetector by lazy {
        ShakeDetector(mContext)
    }

    /**
     * Obtained once from the consent data in the encoder branch. While it is non-null, later START
     * commands do not request another projection.
     */
    @JvmField
    var mediaProjection: MediaProjection? = null


    /**
     * These flags are exposed as plain static fields so other code can read the service state
     * without a reference to it. serviceRunning stays true from onCreate until the very end of
     * onDestroy.
     */
    companion object {
        @JvmField
        var serviceRunning = false
        @JvmField
        var pushing = false // 投屏中
    }

    /**
     * -1 matches no real orientation, so the first direction event always gets past the duplicate
     * check in onScreenDirectionChanged.
     */
    @JvmField
    var screenDirection = -1

    /**
     * The service only supports being started; a bind request reaches this throw.
     */
    override fun onBind(intent: Intent?): IBinder? {
        throw Exception("unable to bind!")
    }

    /**
     * EventBus registration comes first, so the handlers below are live before any transport
     * exists.
     */
    override fun onCreate() {
        val sdk = Build.VERSION.SDK_INT
        super.onCreate()
        mContext = this
        serviceRunning = true
        EventBus.getDefault().register(this)
        // From O on, a service launched with startForegroundService must call startForeground
        // promptly. This bare notification (id 1) covers that until onStartCommand posts the full
        // one.
        if (sdk >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                "com.example.mycaronphone.PushService",
                getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
            val notification: Notification =
                Notification.Builder(
                    applicationContext,
                    "com.example.mycaronphone.PushService"
                ).build()
            startForeground(1, notification)
        }
        var hasAuth = false
        val isInter: Boolean
        // Before M, write-settings access needs no runtime grant and is treated as held. From M
        // on, canWrite decides.
        hasAuth = if (sdk >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(mContext)) {
                false
            } else {
                true
            }
        } else {
            true
        }
        // The dialog asks the user to open the write-settings screen through
        // WriteSettingsClickListener, and cancel does nothing. Its width is 70% of the screen, so
        // a 1080 px wide display gives int(756.0) = 756.
        if (!hasAuth && mContext is Activity) {

            val dialog = ConfirmDialog(mContext)
            dialog.setDialogWidth(((mContext as Activity).resources.displayMetrics.widthPixels * 0.7).toInt())
            dialog.setSureText("前往开启")
            dialog.setCancelText("暂不开启")
            dialog.setMessageText("需先开启系统设置权限", false)
            dialog.setSureListener(WriteSettingsClickListener(mContext))
            dialog.setCancelListener(NoOpClickListenerAlt.INSTANCE)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }

        if (hasAuth) {

            if (PrefsHelper.getBoolean2("KEY_SP_IS_AUTO_SCREEN_BRIGHT", false)) {
                isInter = true
            } else
            {
                isInter = false
            }

            // Brightness is switched to manual for the push, and onDestroy switches it back to
            // automatic under the same two conditions.
            if (isInter) {
                Settings.System.putInt(
                    LogUtils.getContext().contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                )
                // The ShakeListener singleton is added only if absent, so a recreated service does
                // not register it twice in the detector's list.
                val listener = ShakeListener.instance
                if (!sensorHelper.listeners.contains(listener)) {
                    sensorHelper.listeners.add(listener)
                }

                // A missing SensorManager, a missing accelerometer or a refused registration each
                // throw UnsupportedOperationException out of onCreate.
                val sensorManager: SensorManager =
                    sensorHelper.sensorManager ?: throw UnsupportedOperationException()
                val sensor: Sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                    ?: throw UnsupportedOperationException()

                if (!sensorManager.registerListener(
                        sensorHelper,
                        sensor,
                        SensorManager.SENSOR_DELAY_GAME
                    )
                ) {
                    throw UnsupportedOperationException()
                }
            }
        }
    }

    /**
     * Teardown runs in this order: unregister from EventBus, stop all transports, remove the
     * sensor listener, restore brightness, then clear serviceRunning.
     */
    override fun onDestroy() {
        val sdk = Build.VERSION.SDK_INT


        var hasAuth = false
        EventBus.getDefault().unregister(this)
        // Setting running to false tells the encoder thread to stop. The virtual display is then
        // released before its projection is stopped, so the display stops drawing into the codec
        // surface first.
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            val encoder = h264Encoder
            if (encoder != null) {
                LogUtils.log("CodecH264 stopLive end")
                encoder.running = false // 开始停止编码
                val virtualDisplay = encoder.virtualDisplay
                if (virtualDisplay != null) {
                    virtualDisplay.release()
                    encoder.virtualDisplay = null
                }
                encoder.projection.stop()
            }
            // The push flag is cleared here, before the RTSP and WebRTC parts are stopped.
            pushing = false

            if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                // The RTSP server is stopped only if it is streaming. The reference is cleared
                // either way, so the next START builds a fresh RtspServerDisplay.
                val player2 = PlayerState.player
                if (player2 != null && player2.isStreaming) {
                    player2.stopStream()
                    LogUtils.log("RtspManager stopPush 推流结束 0")
                }
            }
            PlayerState.player = null
            LogUtils.log("RtspManager stopPush 推流结束")
            // Clearing connected makes the next WebRTC START run the full initialisation again
            // instead of only logging.
            val helper = rtcHelper
            helper.connected = false
            val call = helper.getSession()
            LogUtils.log("手机端 startPushScreen -- start")
            LogUtils.logStack()
            // destroy() stops the capturer itself; a stop task queued behind it would find the
            // call's listener already cleared and fail on the call's thread.
            call.destroy()
        }

        // Write permission is checked again here because the user may have changed it while the
        // service ran.
        if (sdk >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(mContext)) {
                hasAuth = false

            } else {
                hasAuth = true
            }
        } else {
            hasAuth = true
        }
        val isInter: Boolean
        if (!hasAuth && mContext is Activity) {
            val dialog = ConfirmDialog(mContext)
            dialog.setDialogWidth(((mContext as Activity).resources.displayMetrics.widthPixels * 0.7).toInt())
            dialog.setSureText("前往开启")
            dialog.setCancelText("暂不开启")
            dialog.setMessageText("需先开启系统设置权限", false)
            dialog.setSureListener(WriteSettingsClickListener(mContext))
            dialog.setCancelListener(NoOpClickListenerAlt.INSTANCE)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }

        // The accelerometer listener from onCreate is removed whatever the setting is now, and
        // before automatic brightness is switched back on.
        sensorHelper.let { it.sensorManager?.unregisterListener(it) }
        // Automatic brightness is restored only if the permission is held and the preference is
        // set at the time of destroy.
        if (hasAuth) {
            if (PrefsHelper.getBoolean2("KEY_SP_IS_AUTO_SCREEN_BRIGHT", false)) {
                isInter = true
            } else {
                isInter = false
            }

            if (isInter) {
                Settings.System.putInt(
                    LogUtils.getContext().contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                )
            }
        }

        // serviceRunning goes false only after the base class has finished destroying.
        super.onDestroy()
        serviceRunning = false
    }

    /**
     * A null description is dropped. Otherwise the answer is handed to the session's own thread
     * through post(HandleAnswerTask) instead of being applied on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRtcDescriptionEvent(event: RtcDescriptionEvent) {
        LogUtils.log("onRtcDescriptionEvent data = " + event.description)

        val helper = rtcHelper
        val description = event.description
        if (description != null) {
            val call = helper.getSession()
            call.post(HandleAnswerTask(call, description))
        }
    }

    /**
     * The candidate arrives as JSON and is mapped by Gson onto IceCandidate's fields. Malformed
     * JSON makes Gson throw JsonSyntaxException here on the main thread, while a null result is
     * skipped at the check below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRtcIceCandidateStrEvent(event: RtcIceCandidateStrEvent) {
        LogUtils.log("onRtcIceCandidateStrEvent data = " + event.iceCandidateStr)

        var iceCandidate: IceCandidate? = null


        iceCandidate = Gson().fromJson(event.iceCandidateStr, IceCandidate::class.java)

        val helper = rtcHelper
        if (iceCandidate != null) {
            helper.getSession().addRemoteIceCandidate(iceCandidate)
        }
    }


    /**
     * A repeated direction returns at once. For a hardware transport type the new value is stored
     * but nothing is sent. Otherwise ByteCodec.notifyScreenDirection() runs and
     * ScreenDirectionRunnable is posted to run 100 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenDirectionChanged(event: ScreenDirectionChangedEvent) {
        if (screenDirection == event.screenDirection) {
            return
        }
        LogUtils.log("PushService onScreenDirectionChanged 0")
        screenDirection = event.screenDirection
        if (DeviceUtils.isHardwareTransType()) {

            return
        }
        LogUtils.log("PushService onScreenDirectionChanged ScreenDirection = $screenDirection")
        ByteCodec.notifyScreenDirection()
        MainThread.mainHandler.postDelayed(ScreenDirectionRunnable(this), 100)
        LogUtils.log("PushService onScreenDirectionChanged 1")
    }

    /**
     * True only when all three extras are present and ACTION equals "START". Objects.equals keeps
     * a null ACTION string from throwing.
     */
    fun isStartAction(intent: Intent): Boolean {
        return intent.hasExtra("RESULT_CODE") && intent.hasExtra("DATA") && intent.hasExtra("ACTION") &&
                Objects.equals(intent.getStringExtra("ACTION"), "START")
    }

    /**
     * A null intent, which a sticky restart delivers, or any non-start intent only reaches super.
     * A START intent posts notification 1337, sets pushing and starts one transport.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (intent == null || !isStartAction(intent)) {
            return super.onStartCommand(intent, flags, startId)
        }
        val resultCode = intent.getIntExtra("RESULT_CODE", 0)
        // getParcelableExtra returns null if DATA is not an Intent, and then !! throws.
        val data = intent.getParcelableExtra<Intent>("DATA")!! // 投屏封装数据
        // A second, low-importance channel is created, with its content hidden on the lock screen
        // for this ongoing "screen casting" notification.
        val channelId = "org.loka.screensharekit"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chan = NotificationChannel(
                channelId,
                channelId, NotificationManager.IMPORTANCE_LOW
            )
            chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(chan)
        }
        val builder = NotificationCompat.Builder(this, channelId)
        builder.setContentTitle(getString(R.string.app_name))
        builder.setContentText("投屏显示中")
        builder.setSmallIcon(R.mipmap.ic_launcher)
        // NotificationCompat shrinks a large icon to the platform's maximum where it must.
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        builder.setOngoing(true)
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
        builder.setPriority(NotificationCompat.PRIORITY_LOW)
        val notification: Notification = builder.build()
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Both notify and startForeground use id 1337, so the service's foreground notification
        // and the posted one are the same entry.
        notificationManager.notify(1337, notification)


        val pair = Pair(1337, notification)
        startForeground(pair.first/* notification id*/, pair.second /* notification */)
        val resultCode2 = intent.getIntExtra("RESULT_CODE", 0)
        val data2 = intent.getParcelableExtra<Intent>("DATA")!! // 投屏封装数据

        // pushing is set before the transport is chosen, so it is already true while any of the
        // branches below starts up.
        PushService.pushing = true

        val transType = DeviceUtils.getTransType()
        when (transType) {
            1 -> {
                LogUtils.log("RtspManager startPush 0 ")

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // If the RTSP server is already streaming it is kept, but the delayed
                    // RtspStartRunnable is still posted below.
                    val player: RtspServerDisplay? = PlayerState.player

                    if (player != null && player.isStreaming) {
                        LogUtils.log("RtspManager 正在推流中")
                    } else {

                        // The size is stored in PlayerState before the player exists.
                        val screenSize = DeviceUtils.getScaledDisplaySize()
                        PlayerState.screenWidth = screenSize.first
                        PlayerState.screenHeight = screenSize.second

                        // The server listens on port 4008 and reports through a new RtspListener.
                        val newPlayer = RtspServerDisplay(
                            this,
                            true,
                            RtspListener(), 4008
                        )
                        PlayerState.player = newPlayer
                        newPlayer.setIntentResult(resultCode2, data2)
                        newPlayer.setLogs(false)
                        // The bit rate is DeviceUtils.getVideoBitrate(), the same as in the encoder
                        // branch; dpi 1, I-frame interval 2 s.
                        newPlayer.prepareVideo(
                            PlayerState.screenWidth,
                            PlayerState.screenHeight,
                            20,
                            DeviceUtils.getVideoBitrate(),
                            0,
                            1,
                            -1,
                            -1,
                            2
                        )
                        // The stream carries video only, encoded as H.264.
                        newPlayer.disableAudio()
                        newPlayer.setVideoCodec(VideoCodec.H264)
                        // Takes the projection from the consent data and starts the server on 4008.
                        newPlayer.startStream()
                        LogUtils.log("RtspManager startPush mWidth = " + PlayerState.screenWidth + " ; mHeight = " + PlayerState.screenHeight + "; rate = " + DeviceUtils.getVideoBitrate())
                    }
                }
                // This is posted one second later whether or not a new server was built.
                Handler(Looper.getMainLooper()).postDelayed(RtspStartRunnable.instance, 1000)
            }
            2 -> {
                // The forwarder and the consent intent are set on every START, even when the
                // session is already connected.
                val helper = rtcHelper
                helper.listener = RtcSignalingForwarder()
                rtcHelper.getSession().screenIntent = data2

                val rtc = rtcHelper
                if (rtc.connected) {
                    LogUtils.log("手机端 PhoneRTCHelper 已连接成功")
                } else {
                    LogUtils.log("手机端 PhoneRTCHelper start --- start")
                    // The session is prepared in this order: context, EGL base, listener, a reset
                    // peerConnection and initVideo. Only then is InitPushRtcTask posted to the
                    // session's thread to build the connection.
                    rtc.context = mContext
                    val call = rtc.getSession()
                    call.eglBase = rtc.eglBase
                    rtc.getSession().listener = rtc
                    rtc.getSession().peerConnection = null
                    rtc.getSession().initVideo()
                    val initCall = rtc.getSession()
                    LogUtils.log("initPushRtc ---start ")
                    LogUtils.logStack()
                    initCall.post(InitPushRtcTask(initCall))
                    LogUtils.log("手机端 PhoneRTCHelper start --- end")
                }

                pushing = true
            }
            else -> {
                // An encoder is built only when neither an encoder nor a projection exists yet.
                // Once either is set, later START commands skip this branch.
                if (h264Encoder == null) {
                    val projectionManager =
                        getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                    // Stream Encode
                    if (mediaProjection == null) {
                        // getMediaProjection returns null for an invalid consent result, and then
                        // nothing starts.
                        mediaProjection = projectionManager.getMediaProjection(resultCode2, data2)
                        val projection = mediaProjection
                        if (null != projection) {
                            // From Android 14 (target 34) a projection needs a callback before its first virtual display.
                            projection.registerCallback(object : MediaProjection.Callback() {}, null)
                            val encoder = ScreenEncoderThread(mContext, projection)
                            h264Encoder = encoder
                            LogUtils.log("CodecH264 startLive 0")
                            try {
                                // The format uses the encoder's width and height, surface input,
                                // the shared bit rate, 20 fps and a key frame every 2 s. With a
                                // 4,000,000 bit rate, each second carries about 4 Mbit across 20
                                // frames.
                                val bitrate = DeviceUtils.getVideoBitrate()
                                encoder.codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
                                encoder.format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, encoder.width, encoder.height)
                                encoder.format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
                                encoder.format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
                                encoder.format.setInteger(MediaFormat.KEY_FRAME_RATE, 20)
                                encoder.format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2)
                                encoder.codec.configure(encoder.format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                                // The input surface must be created after configure and before the
                                // codec starts, and the virtual display renders into it.
                                val surface = encoder.codec.createInputSurface()
                                val virtualDisplay = encoder.virtualDisplay
                                if (virtualDisplay != null) {
                                    virtualDisplay.release()
                                    encoder.virtualDisplay = null
                                }
                                // Any display left from before is released first. The new one uses
                                // dpi 1 and flags 1, which is
                                // DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC.
                                encoder.virtualDisplay = encoder.projection.createVirtualDisplay(
                                    "-display",
                                    encoder.width,
                                    encoder.height,
                                    1,
                                    1,
                                    surface, null, null
                                )
                                LogUtils.log("CodecH264 startLive 1")
                            } catch (e: IOException) {
                                e.printStackTrace()
                                val codec = encoder.codec
                                if (codec != null) {
                                    codec.stop()
                                    encoder.codec.release()
                                    encoder.codec = null
                                }
                                LogUtils.log("CodecH264 startLive error = $e")
                            }
                            // Without a codec (an IOException above) there is nothing to encode.
                            if (encoder.codec != null) {
                                // Starts the encoder thread, which drains the codec while running
                                // is true.
                                encoder.start()
                                pushing = true // 设置投屏状态
                            }
                        }
                    }
                }
            }
        }

        // The base class result makes the service sticky, and a restart comes back with a null
        // intent that the first check ignores.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The new orientation value goes straight to the direction handler without EventBus. The
     * duplicate check there drops it if the same value also arrives as an event.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        onScreenDirectionChanged(ScreenDirectionChangedEvent(orientation))
    }



    /**
     * stopSelf leads to onDestroy, which runs the full teardown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitAppEvent(event: ExitAppEvent) {
        LogUtils.log("PushService onExitAppEvent")
        stopSelf()
    }


}
