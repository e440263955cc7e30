/*
 * Asks for screen-capture permission by attaching a headless permission fragment to the given
 * activity and starting the system capture consent screen from it. The fragment takes the shared
 * callback when the request is made, so the callback must be set before requestScreenCapture is
 * called. screenSize holds the display's pixel width and height, read once when the object is
 * first used.
 */
package app.capture

import android.content.Context
import android.content.res.Resources
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import androidx.fragment.app.FragmentActivity

object ScreenCaptureHelper {

    @JvmField
    var callback: PermissionCallback? = null

    val screenSize = EncodeConfig().apply {
        width = Resources.getSystem().displayMetrics.widthPixels
        height = Resources.getSystem().displayMetrics.heightPixels
    }

    @JvmStatic
    fun requestScreenCapture(activity: FragmentActivity) {

        val fragmentManager = activity.supportFragmentManager
        // Looking up the tag reuses a fragment already attached, so repeated requests don't stack
        // fragments; commitNow attaches a new one at once, so its activity is available to the
        // getSystemService call below.
        var requestFragment = fragmentManager.findFragmentByTag(
            "MediaPermissionFragment"
        )
        if (requestFragment != null) {
            // If some other fragment type holds this tag, this cast throws a ClassCastException.
            requestFragment as ScreenCapturePermissionFragment
        } else {
            requestFragment = ScreenCapturePermissionFragment()
            fragmentManager.beginTransaction()
                .add(requestFragment, "MediaPermissionFragment")
                .commitNow()
        }
        // The fragment gets the callback's value at this moment, so a later change to
        // ScreenCaptureHelper.callback does not reach this fragment.
        requestFragment.callback = callback
        // 1. 动态获取 MediaProjectionManager 服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestFragment.projectionManager = requestFragment.activity?.getSystemService(
                Context.MEDIA_PROJECTION_SERVICE
            ) as MediaProjectionManager
            val intent: Intent = requestFragment.projectionManager.createScreenCaptureIntent()
            // The consent result comes back to the fragment, not the activity, with request code
            // 111.
            @Suppress("DEPRECATION")
            requestFragment.startActivityForResult(intent, 111)
        }

    }
}
