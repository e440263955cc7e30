/*
 * Handles the cancel button: once the expand has finished, it plays the reverse animation on the
 * same pair of buttons, driven frame by frame by ToggleCollapseUpdate.
 */
package app.dialog2

import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.video.device.DeviceUtils
import kotlin.jvm.internal.Ref

class ToggleClickListener(private val owner: ModeSwitcher, private val position: Int) : View.OnClickListener {


    override fun onClick(v: View) {
        // Proceeds only after the expand's last frame has set the flag, and clears it at once so a
        // second tap during the collapse is ignored.
        if (owner.animationFinished) {
            owner.animationFinished = false
        } else {
            return
        }
        val clickView = Ref.ObjectRef<TextView>()
        clickView.element = owner.phoneButton
        val otherView = Ref.ObjectRef<TextView>()
        otherView.element = owner.carButton

        // Position 1 means the car button was the one expanded, matching animateSwitch.
        if (position == 1) {
            clickView.element = owner.carButton
            otherView.element = owner.phoneButton
        }
        val layoutParams = clickView.element.layoutParams as LinearLayout.LayoutParams

        // The collapse targets fixed sizes, not the size measured before the expand: the tapped
        // button goes from 120 by 120 dp to 200 by 60 dp (widthDiff 80 dp, heightDiff 60 dp).
        val baseWidth = DeviceUtils.dpToPx(120f)
        val baseHeight = DeviceUtils.dpToPx(120f)
        val widthDiff = DeviceUtils.dpToPx(200f) - baseWidth
        val heightDiff = baseHeight - DeviceUtils.dpToPx(60f)
        val baseMargin = DeviceUtils.dpToPx(30f)
        val marginDiff = DeviceUtils.dpToPx(60f)
        // Current top margin of the tapped button, which the expand left at 0 when the car button
        // was tapped.
        val totalMargin = layoutParams.topMargin

        val layoutParams2 = otherView.element.layoutParams as LinearLayout.LayoutParams
        val layoutParams3 = owner.confirmLayout.layoutParams as LinearLayout.LayoutParams
        val confirmTargetHeight = DeviceUtils.dpToPx(70f)

        // Made visible before the animation raises its alpha and height from 0.
        otherView.element.visibility = View.VISIBLE
        val animator = ValueAnimator.ofObject(
            FloatValueEvaluator,
            0f, 1f
        )
        // Arguments are positional and renamed on the way in: totalMargin becomes margin,
        // baseMargin (30 dp) becomes marginDiff, and marginDiff (60 dp) becomes targetHeight, the
        // final height of the other button.
        animator.addUpdateListener(
            ToggleCollapseUpdate(
                layoutParams,
                baseWidth,
                widthDiff,
                baseHeight,
                heightDiff,
                position,
                totalMargin,
                baseMargin,
                layoutParams2,
                clickView,
                otherView,
                marginDiff,
                layoutParams3,
                confirmTargetHeight,
                owner
            )
        )
        animator.duration = 300
        animator.start()

    }
}
