/*
 * Positions a tip view just below an anchor view and shows it with a fixed guide text. The top
 * margin is the anchor's on-screen top plus its measured height plus 4 dp, so the anchor must
 * already be measured, and the tip's layout params must be FrameLayout ones or the cast throws.
 */
package app.phone.listener

import android.widget.FrameLayout
import android.widget.TextView
import android.view.View
import app.video.device.DeviceUtils
import com.priledor.mycar.R

class GuideTipRunnable(val anchorView: View, val tipView: View) : Runnable {
    override fun run() {
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val params = (tipView.layoutParams as FrameLayout.LayoutParams)
        params.topMargin = location[1] + DeviceUtils.dpToPx(4f) + anchorView.getMeasuredHeight() + 0
        tipView.layoutParams = params
        tipView.setVisibility(View.VISIBLE)
        (tipView.findViewById<TextView>(R.id.tv_guide_text))!!.apply {
            text = "防止APP切到后台可能被系统杀死，导致连接投屏中断，请务必开启该设置"
        }
    }
}
