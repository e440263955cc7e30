/*
 * Drives a two-button choice panel. Tapping a button starts a 300 ms animation that grows the
 * tapped button toward a 120 dp square, fades and shrinks the other button, and reveals the
 * confirm/cancel row; cancel plays the reverse. ToggleExpandUpdate and ToggleCollapseUpdate apply
 * each frame. The two flags here set the order of calls: canAnimate is cleared when the expand
 * starts and set again at the end of the collapse, while animationFinished is set at the end of
 * the expand and gates the cancel button.
 */
package app.dialog2

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.video.device.DeviceUtils
import com.priledor.mycar.R
import kotlin.jvm.internal.Ref

class ModeSwitcher(mContext: Context, view: View) {

    private val rootView = view
    val phoneButton by lazy { rootView.findViewById<TextView>(R.id.btn_mode_phone) }
    val carButton by lazy { rootView.findViewById<TextView>(R.id.btn_mode_car) }
    private val confirmButton by lazy { rootView.findViewById<TextView>(R.id.btn_confirm) }
    private val cancelButton by lazy { rootView.findViewById<TextView>(R.id.btn_cancel) }
    val confirmLayout by lazy { rootView.findViewById<View>(R.id.ll_confirm) }

    /**
     * Set by ToggleExpandUpdate on the last frame and cleared by ToggleClickListener, so cancel
     * does nothing while the expand is still running.
     */
    var animationFinished: Boolean = false
    /**
     * Cleared by animateSwitch and set again by ToggleCollapseUpdate on its last frame, so a
     * second tap after the expand is ignored until cancel has run its collapse.
     */
    var canAnimate = true

    /**
     * 切换模式的回调
     */
    var onModeChanged: ((Int) -> Unit)? = null

    // 如果没有完成动画，不接收点击事件
    // 1 点车选手机  2 点手机选车
    fun animateSwitch(mode: Int) {
        // A tap is dropped while a switch or its undo is still pending.
        if (!canAnimate) {
            return
        }
        canAnimate = false
        val clickView = Ref.ObjectRef<TextView>()
        clickView.element = phoneButton
        val otherView = Ref.ObjectRef<TextView>()
        otherView.element = carButton

        if (mode == 1) {
            clickView.element = carButton
            otherView.element = phoneButton
        }

        // These are the tapped button's layout params; the update listener mutates this same
        // object on every frame and reassigns it so the view lays out again.
        val phoneLayoutParams = clickView.element.layoutParams as LinearLayout.LayoutParams
        // 动画的最终宽度
        val baseWidth = DeviceUtils.dpToPx(120f)
        // view的测量高度
        val baseHeight = clickView.element.measuredHeight
        // view的测量宽度
        val measuredWidth = clickView.element.measuredWidth
        // Width and height both end at 120 dp. For example, a button measured at 200 by 60 dp
        // gives widthDiff -80 dp and heightDiff -60 dp, so at the halfway frame it is 160 by 90
        // dp.
        val widthDiff = baseWidth - measuredWidth
        // 当前高度和目标高度的差值
        val heightDiff = baseHeight - baseWidth
        // Starting top margin of the car button; the expand eases it from 30 dp to 0, whichever
        // button was tapped.
        val baseMargin = DeviceUtils.dpToPx(30f)
        // 让底部两个按钮完全显示出来的高度.

        confirmLayout.visibility = View.VISIBLE
        // The confirm row is made visible before the animator starts, and its height then grows
        // from 0 to 70 dp.
        val confirmLayoutParams = confirmLayout.layoutParams as LinearLayout.LayoutParams
        val confirmTargetHeight = DeviceUtils.dpToPx(70f)

        val carLayoutParams = otherView.element.layoutParams as LinearLayout.LayoutParams

        val animator = ValueAnimator.ofObject(
            FloatValueEvaluator,
            0f, 1f
        )
        animator.addUpdateListener(
            ToggleExpandUpdate(
                phoneLayoutParams,
                measuredWidth,
                widthDiff,
                baseHeight,
                heightDiff,
                mode,
                baseMargin,
                carLayoutParams,
                clickView,
                this,
                otherView,
                confirmLayoutParams,
                confirmTargetHeight
            )
        )
        animator.duration = 300
        animator.start()
        // Listeners are bound on each call with the current mode and replace earlier ones, so
        // cancel collapses the same button that was expanded.
        confirmButton.setOnClickListener(ModeChoiceClickListener(this, mode))
        cancelButton.setOnClickListener(
            ToggleClickListener(this, mode)
        )


    }
}
