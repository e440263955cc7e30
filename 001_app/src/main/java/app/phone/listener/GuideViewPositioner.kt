/*
 * Positions a guide view 4dp below an anchor's bottom edge on screen, shows it and sets its hint
 * text. It is meant to be posted once the anchor has been laid out.
 */
package app.phone.listener

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.video.device.DeviceUtils
import com.priledor.mycar.R

class GuideViewPositioner(
    private val anchorView: View,  // 目标锚点 View
    private val guideView: View    // 引用指导 View
) : Runnable {
    override fun run() {
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)

        // The cast needs guideView's parent to be a FrameLayout; any other layout params type
        // throws.
        val params = guideView.layoutParams as FrameLayout.LayoutParams

        // 设置位置：锚点下方 4dp
        params.topMargin = location[1] + anchorView.measuredHeight + DeviceUtils.dpToPx(4f)

        guideView.layoutParams = params
        guideView.visibility = View.VISIBLE

        // 设置提示文字
        guideView.findViewById<TextView>(R.id.tv_guide_text)!!.text = "打开无障碍服务，实现在车机屏幕上反向控制手机"
    }
}
