/*
 * Base activity that registers itself on the default EventBus for its lifetime, draws content
 * under a transparent status bar, and closes itself without animation when a matching event
 * arrives. Registration happens in onCreate and is undone in onDestroy. Both steps check
 * isRegistered first, so calling either one again does nothing. handleCancel and checkBuilder
 * route their work through VersionBuilderManager.withBuilder.
 */
package app.version.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.version.builder.VersionBuilderManager
import app.version.event.CommonEvent
import com.allenliu.versionchecklib.v2.ui.DownloadFailedActivity
import com.allenliu.versionchecklib.v2.ui.DownloadingActivity
import com.allenliu.versionchecklib.v2.ui.UIActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity() {
    override fun onStop() {
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so this check keeps an already
        // registered activity from causing an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On Lollipop and later, the window draws its own bar backgrounds, so translucent
            // status is cleared and the status bar colour becomes transparent. KitKat only gets
            // the translucent status flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)//取消透明状态栏
                //设置系统栏颜色透明
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            // If no content view has been set yet, childCount is 0 and no view is changed. Each
            // direct ViewGroup child gets fitsSystemWindows, so its padding leaves room for the
            // bars the window now draws under, and clipToPadding keeps its children out of that
            // padding.
            val contentFrameLayout = findViewById<View>(android.R.id.content) as ViewGroup
            val childCount = contentFrameLayout.childCount
            for (i in 0 until childCount) {
                val view = contentFrameLayout.getChildAt(i)
                if (view is ViewGroup) {
                    view.fitsSystemWindows = true
                    view.clipToPadding = true
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread because it may call finish(). Only an event whose what is 104 closes
     * the activity. Any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun receiveEvent(commonEvent: CommonEvent<*>) {
        when (commonEvent.what) {
            104 -> {
                finish()
                EventBus.getDefault().cancelEventDelivery(commonEvent)
            }
        }
    }

    /**
     * Passing 0 for both animations removes the transition on every finish, including the one from
     * receiveEvent.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * The cancel listener is called only when it is non-null, and the block then yields null.
     */
    fun handleCancel() {
        VersionBuilderManager.withBuilder {
            onCancelListener?.onCancel()
            val isUiActivity = this@BaseActivity is UIActivity
            val isDownloadFailedActivity = this@BaseActivity is DownloadFailedActivity
            val isDownloadingActivity = this@BaseActivity is DownloadingActivity
            null
        }
    }

    /**
     * The block is empty, so any effect comes from withBuilder itself.
     */
    fun checkBuilder() {
        VersionBuilderManager.withBuilder { }
    }
}
