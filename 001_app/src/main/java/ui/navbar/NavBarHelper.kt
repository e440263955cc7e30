/*
 * Reads display and navigation-bar sizes from Android system services, resources and settings, and
 * keeps no state. The visible height builds on the raw bar height. It returns 0 early when that
 * height is unknown or when one of several vendor-specific settings is non-zero. Otherwise it
 * decides by comparing the real display metrics with the app-usable ones.
 */
package ui.navbar

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import ui.system.SystemPropertyReader

object NavBarHelper {
    /**
     * 获取屏幕真实分辨率，即包括状态栏和导航栏在内的分辨率
     */
    fun getRealScreenSize(context: Context): Point {
        val point = Point()
        val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealSize(point)
        return point
    }

    /**
     * 获取导航栏高度
     */
    fun getNavBarHeight(context: Context): Int {
        val resources: Resources = context.getResources()
        // getIdentifier returns 0 when the platform defines no such dimen, and the method then
        // reports a height of 0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * 获取可见的导航栏高度
     */
    fun getVisibleNavBarHeight(context: Context): Int {
        val navBarHeight = getNavBarHeight(context)
        if (navBarHeight == 0) {
            return 0
        }

        //华为导航栏显示逻辑
        val manufacturer = Build.MANUFACTURER
        // Manufacturer matching is case-sensitive. This branch matches only the upper-case form,
        // while the later check tries both cases.
        if (manufacturer.contains("HUAWEI")) {
            val showNav: Int
            val sdkInt = Build.VERSION.SDK_INT
            // Before Lollipop the setting is read from the System table, and from Lollipop on from
            // Global. A non-zero value makes the method report 0.
            showNav = if (sdkInt < Build.VERSION_CODES.LOLLIPOP) {
                Settings.System.getInt(context.contentResolver, "navigationbar_is_min", 0)
            } else {
                Settings.Global.getInt(context.contentResolver, "navigationbar_is_min", 0)
            }
            if (showNav != 0) {
                return 0
            }
        }

        //MIUI 设置 判断导航栏是否显示
        if (!TextUtils.isEmpty(SystemPropertyReader.getProperty("ro.miui.ui.version.name"))) {
            val visible = Settings.Global.getInt(
                context.contentResolver,
                "force_fsg_nav_bar",
                0
            ) != 0
            if (visible) {
                return 0
            }
        }

        //VIVO 设置 判断导航栏是否显示
        if (manufacturer.contains("VIVO") || manufacturer.contains("vivo")) {
            val visible = Settings.Secure.getInt(
                context.contentResolver,
                "navigation_gesture_on",
                0
            ) != 0
            if (visible) {
                return 0
            }
        }
        
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        val realHeight = metrics.heightPixels
        val realWidth = metrics.widthPixels
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels
        // Real metrics include the system bars and plain metrics exclude them. The bar counts only
        // if bar plus usable height does not exceed the real height and some dimension differs.
        // Real 2400, usable 2256 and bar 144 give 2400, which is not above 2400, and the height
        // differs, so 144. With the bar at the side, the heights match and 144 + 2400 > 2400, so
        // 0. Equal sizes both ways also give 0.
        val hasNav = !(navBarHeight + displayHeight > realHeight || realWidth - displayWidth <= 0 && realHeight - displayHeight <= 0)
        return if (hasNav) navBarHeight else 0
    }
}
