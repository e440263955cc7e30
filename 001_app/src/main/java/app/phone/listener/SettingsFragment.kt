/*
 * Settings screen on the phone side, showing the car unit's device number, a pay or activate
 * button and rows of setting entries. onCreate picks the device number and registers for EventBus.
 * onViewCreated displays the number, gets a login token (cached or requested through LoginApi) for
 * PayCallbackHolder, wires the buttons and adds the rows. showDeviceNo is the shared path for
 * onViewCreated and RefreshPayBtnViewEvent: it checks the number against the saved paid device id
 * to set needsPayment and the button text. While PayState.paying is set, onResume schedules
 * PaymentConfirmTask and onPause cancels it. Views go through viewCache2, which is emptied when
 * the view is destroyed.
 */
package app.phone.listener

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.core.AppConfig
import app.core.util.PrefsHelper
import app.core.util.ToastUtil
import app.update.pay.LoginCallback
import app.update.pay.PayState
import app.video.device.DeviceUtils
import com.priledor.base.event.RefreshPayBtnViewEvent
import com.priledor.base.widgets.CommonButtonImageView
import com.priledor.base.widgets.CommonButtonView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.http.request.PostRequest
import com.priledor.mycar.R
import com.priledor.mycar.net.api.LoginApi
import com.priledor.mycar.phone.control.MyCarControlService
import com.priledor.mycar.phone.view.PhoneHomeActivity
import com.priledor.mycar.phone.widget.MyFuncSettingView
import com.priledor.mycar.phone.widget.MyOneLineView
import settings.ui.FuncSettingClickListener
import settings.ui.OneLineClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingsFragment : LoadingFragment() {

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun showPayFailed(fragment: SettingsFragment) {
            fragment.dismissLoading()
            ToastUtil.showToast("支付失败，请重试")
        }
    }

    @JvmField
    var dialog: BottomSheetDialog? = null
    /**
     * findViewById results keyed by id; they belong to one view hierarchy, so the map is cleared
     * whenever that view is destroyed.
     */
    private val viewCache2 = mutableMapOf<Int, View>()
    @JvmField
    var deviceNo: String = ""
    @JvmField
    var needsPayment = true

    /**
     * onResume posts the payment check here and onPause removes every pending callback from it.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Built on first access in onViewCreated, when requireContext() has an attached context; the
     * same instance is reused for every later view.
     */
    val autoStartSetting: MyFuncSettingView by lazy {
        MyFuncSettingView(requireContext()).apply {
            setupItem(R.drawable.ic_outline_low_priority_24, "自启动和后台运行", "保障应用不被系统清理，导致投屏不稳定连接使用异常，推荐务必设置", "必须设置", true)
            styleRightText()
            rootLayout.setOnClickListener(
                FuncSettingClickListener(
                    this,
                    1,
                    ScreenCastTipDialogListener(this@SettingsFragment)
                )
            )
        }
    }

    /**
     * onResume rewrites its right text from the accessibility service state and posts GuideStarter
     * through it.
     */
    val phoneControlSetting: MyFuncSettingView by lazy {
        MyFuncSettingView(requireContext()).apply {
            setupItem(R.drawable.ic_baseline_pest_control_rodent_24, "车机控制手机", "确保开启无障碍，方可实现车机控制手机，推荐务必设置", "必须设置", true)
            styleRightText()
            rootLayout.setOnClickListener(
                FuncSettingClickListener(
                    this,
                    1,
                    AccessibilityTipListener(this@SettingsFragment)
                )
            )
        }
    }

    private val popupPermissionLine by lazy {
        MyOneLineView(requireContext()).apply {
            setupItem(R.drawable.ic_outline_open_in_browser_24, "后台弹窗权限", "建议开启", true)
            rightText.setTextColor(ContextCompat.getColor(context, R.color.gold))
            rootLayout.setOnClickListener(
                OneLineClickListener(
                    this,
                    1,
                    ScreenCastGuideListener(this@SettingsFragment)
                )
            )
        }
    }

    /**
     * Pairs with the register call in onCreate, so events can reach the fragment for its whole
     * lifetime, including while it has no view.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Fills the header and pay button from the number chosen in onCreate or from an earlier
        // event.
        showDeviceNo(deviceNo)

        val currentDeviceNo = deviceNo
        val hostActivity = activity
        // The holder captures the device number as it is at this moment, so later changes to
        // deviceNo do not reach it.
        val callback = PayCallbackHolder(this, currentDeviceNo)

        // With no activity attached neither the cached token nor a login request reaches the
        // callback.
        if (hostActivity != null) {
            val refreshTime = PrefsHelper.getValue("SP_KEY_TOKEN_REFRESH_TIME", 0L)
            val token = PrefsHelper.getValue("SP_KEY_TOKEN", "")
            var tokenReused = false
            // Both stored values must be present; for example, a token refreshed 23 hours ago
            // gives 82,800,000 ms, which is under 86,400,000, so it is reused.
            if (token != null && refreshTime != null) {
                val cachedToken = token as String
                val refreshTimeMillis = refreshTime as Long
                // A stored token is reused for up to one day before logging in again
                if (!TextUtils.isEmpty(cachedToken) && System.currentTimeMillis() - refreshTimeMillis < 86400000L) {
                    // Stores the token in AppConfig.sdCardPath and hands it to the callback
                    // without any network request.
                    AppConfig.sdCardPath = cachedToken
                    callback.onToken(cachedToken)
                    tokenReused = true
                }
            }
            // Otherwise a login request is sent, with the same PayCallbackHolder passed to
            // LoginCallback.
            if (!tokenReused) {
                val request = PostRequest(hostActivity)
                val api = LoginApi()
                api.setPassword("YOUR_PASSWORD")
                api.setEmail("user@mail.example")
                request.api(api)
                request.request(LoginCallback(callback))
            }
        }

        (findCachedView(R.id.btn_exit) as CommonButtonImageView).setOnClickListener(ExitConfirmClick(this))
        (findCachedView(R.id.btn_pay) as CommonButtonView).setOnClickListener(PayDialogClickListener(this))

        // The rows are built once per fragment: a recreated view takes them from the old one.
        (autoStartSetting.parent as? ViewGroup)?.removeView(autoStartSetting)
        (phoneControlSetting.parent as? ViewGroup)?.removeView(phoneControlSetting)
        (findCachedView(R.id.ll_setting_car) as LinearLayout).addView(autoStartSetting)
        (findCachedView(R.id.ll_setting_car) as LinearLayout).addView(phoneControlSetting)

        (findCachedView(R.id.ll_setting_car) as LinearLayout).addView(MyFuncSettingView(requireContext()).apply {
            // Unlike the two lazy rows, this row is created anew on each onViewCreated.
            setupItem(R.drawable.ic_outline_build_circle_24, "投屏功能设置", "所有投屏相关的设置，点击进入了解~", "", true)
            rightText.setTextColor(ContextCompat.getColor(context, R.color.gold))
            rootLayout.setOnClickListener(
                FuncSettingClickListener(
                    this,
                    1,
                    ScreenCastOpenListener(this@SettingsFragment)
                )
            )
        })

        (findCachedView(R.id.ll_setting) as LinearLayout).apply {
            // The rows are added only while an activity is attached, and each listener keeps that
            // activity.
            activity?.let {
                addView(MyOneLineView(it).apply {
                    setupItem(
                        R.drawable.ic_outline_ondemand_video_24,
                        "使用视频教程",
                        "",
                        true
                    )
                    rootLayout.setOnClickListener(
                        OneLineClickListener(
                            this,
                            177,
                            VideoTutorialListener(it)
                        )
                    )
                })
                addView(MyOneLineView(it).apply {
                    setupItem(
                        R.drawable.ic_outline_install_mobile_24,
                        "APP下载地址链接",
                        "",
                        true
                    )
                    rootLayout.setOnClickListener(
                        OneLineClickListener(
                            this,
                            177,
                            InstallApkClickListener(it)
                        )
                    )
                })
                addView(MyOneLineView(it).apply {
                    setupItem(
                        R.drawable.ic_outline_settings_24_black,
                        "设置",
                        "",
                        true
                    )
                    rootLayout.setOnClickListener(
                        OneLineClickListener(
                            this,
                            177,
                            OpenSettingsListener(it)
                        )
                    )
                })
                addView(MyOneLineView(it).apply {
                    setupItem(
                        R.drawable.ic_outline_help_center_24,
                        "常见问题",
                        "",
                        true
                    )
                    rootLayout.setOnClickListener(
                        OneLineClickListener(
                            this,
                            177,
                            QuestionListener(it)
                        )
                    )
                })
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels the PaymentConfirmTask posted in onResume so it cannot fire while the fragment
        // is paused.
        if (PayState.paying) {
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    override fun onResume() {
        super.onResume()
        if (PayState.paying) {
            // Each resume while paying queues a check 1200 ms later; a pause before then removes
            // it again.
            mainHandler.postDelayed(PaymentConfirmTask(this), 1200L)
        }

        // Checked on every resume, so the label follows the user enabling the service in system
        // settings and coming back.
        val str = if (DeviceUtils.isAccessibilityServiceEnabled(requireContext(), MyCarControlService::class.java)) {
            "已开启"
        } else {
            "务必开启"
        }
        phoneControlSetting.apply { rightText.text = str }

        // Queued on the UI thread instead of running inside onResume, so the row can finish layout
        // first.
        phoneControlSetting.post(GuideStarter(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views of the destroyed hierarchy so findCachedView looks them up again in the next
        // one.
        clearViews()
        viewCache2.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshPayBtnViewEvent?) {
        // Delivered on the main thread; an empty number in the event keeps the current one, e.g.
        // event "" with deviceNo "A1" shows "A1".
        event?.let {
            val str = it.deviceNo
            showDeviceNo(if (str.isEmpty()) deviceNo else str)
        }
    }

    fun findCachedView(i1: Int): View? {
        // Null results are not cached, so an id that is missing is looked up again on each call.
        return viewCache2[i1] ?: view?.findViewById<View>(i1)?.also {
            viewCache2[i1] = it
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Prefers AppConfig.currentFilePath and falls back to the number saved under
        // KEY_DEVICE_ID.
        deviceNo = AppConfig.currentFilePath
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = PrefsHelper.getString2("KEY_DEVICE_ID", "")
        }
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_phone_setting, container, false)
    }

    override fun clearViews() {
        viewCache2.clear()
    }

    @JvmOverloads
    fun showDeviceNo(deviceNo: String, z: Boolean = false) {
        // Returns before deviceNo is stored, so calls without a live activity leave the number
        // unchanged.
        val hostActivity = activity ?: return
        if (hostActivity.isDestroyed) return

        this.deviceNo = deviceNo
        // Without a view the number is shown when onViewCreated runs again.
        if (view == null) return

        (findCachedView(R.id.tv_device_no) as AppCompatTextView).text =
            if (TextUtils.isEmpty(deviceNo)) "暂未连接到车机" else deviceNo

        val payDeviceId = PrefsHelper.getString2("KEY_SAVE_PAY_DEVICE_ID", "")

        // Activation needs a saved paid id, a non-empty number and a passing verifySignature
        // check.
        if (!TextUtils.isEmpty(payDeviceId) && !TextUtils.isEmpty(deviceNo) && DeviceUtils.verifySignature(
                deviceNo,
                payDeviceId
            )
        ) {
            needsPayment = false
            (findCachedView(R.id.btn_pay) as CommonButtonView).setText("已激活")
            if (z) {
                val currentActivity = activity
                if (currentActivity is PhoneHomeActivity) {
                    currentActivity.connectManager?.startDisplay()
                }
            }
        } else {
            needsPayment = true
            // Label choice: an empty number gives the connect label; otherwise recordState 3 gives
            // the free trial label with 3, and 0 or less gives the purchase label.
            val str: String = if (TextUtils.isEmpty(deviceNo)) {
                "连接车机"
            } else {
                if (AppConfig.recordState <= 0) {
                    "购买激活"
                } else {
                    "免费试用${AppConfig.recordState}次"
                }
            }
            (findCachedView(R.id.btn_pay) as CommonButtonView).setText(str)
        }
    }
}
