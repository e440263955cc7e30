/*
 * Picks phone or car mode at launch and opens the matching screen. onCreate first needs privacy
 * consent: a non-cancellable dialog's agree callback calls initSdkAndRoute, and so does the
 * already-agreed path. initSdkAndRoute runs SDK setup once per process, then routes by the stored
 * device mode and the manufacturer, or shows a mode picker. Both start methods finish this
 * activity.
 */
package com.priledor.mycar

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.priledor.mycar.car.CarMainActivity
import com.priledor.mycar.phone.view.PhoneHomeActivity
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import androidx.fragment.app.FragmentActivity
import com.base.util.log.LogUtils
import com.blankj.utilcode.util.Utils
import com.elvishew.xlog.XLog
import com.gyf.immersionbar.ImmersionBar
import app.core.util.ActivityStack
import app.core.util.PrefsHelper
import app.car.control.LoggingExceptionHandler
import app.launch.AppListManager
import app.launch.LogInitializer
import app.dialog2.ModeSwitcher
import app.dialog2.PhoneModeClickListener
import app.dialog2.CarModeClickListener
import app.dialog2.PrivacyDialog
import app.settings.OpenSettingsListener

class MainActivity : FragmentActivity() {
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    lateinit var mContext: Context
    /**
     * Set when the privacy path has already inflated the layout, so routing doesn't call
     * setContentView again and leave viewCache holding views of a replaced layout.
     */
    var privacyDialogShown = false
    /**
     * View lookups by id; never cleared, so entries stay valid only while the content view isn't
     * replaced.
     */
    val viewCache = mutableMapOf<Int, View>()

    private fun initSdkAndRoute() {
        // 初始化SDK（只执行一次）
        if(!MyApplication.ready){
            // The flag is set before the setup calls, so a later MainActivity in the same process
            // skips them.
            MyApplication.ready = true
            LogInitializer.initLogger(this)
            LogUtils.log("initCarSdk...")
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
            try {
                val javaUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                // The previously installed default handler is passed into LoggingExceptionHandler.
                Thread.setDefaultUncaughtExceptionHandler(LoggingExceptionHandler(javaUncaughtExceptionHandler))
            } catch (e: Exception) {
                XLog.e("initSdk car === $e")
            }
            MyApplication.initNetData()
            UMConfigure.init(MyApplication.instance,  "YOUR_UMENG_APP_KEY", "myCar", UMConfigure.DEVICE_TYPE_PHONE, "")
            AppListManager.loadAppsAsync()
        }

        // 路由
        LogUtils.log("MainActivity init 0")
        // 设备模式：1 为车机，2 为手机
        val mode = PrefsHelper.getInt2("KEY_DEVICE_MODE", -1)
        val manufacturer = Build.MANUFACTURER
        val blandName = manufacturer.lowercase()

        // E.g. manufacturer "Xiaomi" lowercases to "xiaomi", which is listed, so with mode -1 or 2
        // it goes to the phone home; a stored mode 1 overrides the brand.
        val isRealDevice = (mode != 1) && listOf(
            "oneplus","huawei","lenovo","realme","xiaomi","zte",
            "iqoo","oppo","vivo","honor","meizu","redmi","samsung").contains(blandName)

        val isCarDevice = mode == 1 || blandName == "byd-auto"

        // The brand check runs first; a listed brand reaches the car branch only when mode is 1,
        // because isRealDevice is then false.
        if (isRealDevice) {
            startPhoneHome()
        }else if (isCarDevice) {
            startCarMain()
        }else {
            if (mode == 2){
                startPhoneHome()
            }
            else {
                if(!privacyDialogShown) setContentView(R.layout.dialog_select_device)

                (findCachedView(R.id.ll_select_device) as RelativeLayout).visibility = View.VISIBLE
                val modeSwitcher = ModeSwitcher(mContext, findCachedView(R.id.ll_select_device) as RelativeLayout)
                // Any picked mode other than 1 opens the phone home.
                modeSwitcher.onModeChanged = { mode ->
                    if (mode == 1) startCarMain()
                    else startPhoneHome()
                }
                modeSwitcher.phoneButton.setOnClickListener(PhoneModeClickListener(modeSwitcher))
                modeSwitcher.carButton.setOnClickListener(CarModeClickListener(modeSwitcher))
                (findCachedView(R.id.btn_car_normal_settings) as ImageView).setOnClickListener(OpenSettingsListener(this))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy.
        ActivityStack.activities.add(this)

        mContext = this
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true, 0.2f)
            .init()

        val isAgreed = PrefsHelper.getValue("KEY_IS_AGREE_PRIVACY", false) as Boolean
        if (!isAgreed) {
            setContentView(R.layout.dialog_select_device)
            // 隐藏其他内容
            (findCachedView(R.id.ll_select_device) as RelativeLayout).visibility = View.GONE
            privacyDialogShown = true

            // 处理隐私对话框
            val privacyDialog = PrivacyDialog(this)
            // The flag is saved before routing so the next launch takes the already-agreed branch.
            privacyDialog.agreeCallback = {
                PrefsHelper.saveValue("KEY_IS_AGREE_PRIVACY", true)
                // 同意后继续初始化流程
                initSdkAndRoute()
            }
            // Neither outside touches nor the back key dismiss the dialog.
            privacyDialog.setCanceledOnTouchOutside(false)
            privacyDialog.setCancelable(false)
            privacyDialog.show()
        } else {
            // 已同意隐私协议，继续初始化
            initSdkAndRoute()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.activities.remove(this)
    }

    fun startPhoneHome() {
        LogUtils.log("MainActivity startPhone 0")
        startActivity(Intent(mContext, PhoneHomeActivity::class.java))
        // Finishing keeps this routing screen off the back stack.
        finish()
    }

    // 缓存 findViewById 的结果
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The return exits findCachedView itself, so a missing id is not cached and is looked
            // up again on the next call.
            findViewById<View>(id) ?: return null
        }
    }

    fun startCarMain() {
        LogUtils.log("MainActivity startCar 0")
        startActivity(Intent(mContext, CarMainActivity::class.java))
        finish()
    }
}
