/*
 * Applies one frame of the collapse as the animated value goes from 0 to 1: the tapped button
 * widens and flattens, the other button fades in and grows back, and the confirm row shrinks and
 * fades out.
 */
package app.dialog2

import android.animation.ValueAnimator
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

class ToggleCollapseUpdate(
    private val layoutParams: LinearLayout.LayoutParams,
    private val baseWidth: Int,
    private val widthDiff: Int,
    private val baseHeight: Int,
    private val heightDiff: Int,
    private val position: Int,
    private val margin: Int,
    private val marginDiff: Int,
    private val layoutParams2: LinearLayout.LayoutParams,
    private val clickView: Ref.ObjectRef<TextView>,
    private val otherView: Ref.ObjectRef<TextView>,
    private val targetHeight: Int,
    private val layoutParams3: LinearLayout.LayoutParams,
    private val confirmTargetHeight: Int,
    private val owner: ModeSwitcher
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val delta = valueAnimator.animatedValue as Float

        // With the sizes from ToggleClickListener, at delta 0.5 the tapped button is 160 dp wide
        // and 90 dp high.
        layoutParams.width = (baseWidth + widthDiff * delta).toInt()
        layoutParams.height = (baseHeight - heightDiff * delta).toInt()
        // Either branch moves the car button's top margin back toward 30 dp, as the tapped view
        // from its current margin or as the other view from 0.
        if (position == 1) {
            layoutParams.topMargin = (margin + marginDiff * delta).toInt()
        } else {
            layoutParams2.topMargin = (marginDiff * delta).toInt()
        }
        clickView.element.layoutParams = layoutParams

        // Text shrinks from 25 to 20 dip, the reverse of the expand.
        clickView.element?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f - 5 * delta)
        otherView.element.alpha = delta

        // targetHeight is the other button's final height, 60 dp as passed by ToggleClickListener.
        layoutParams2.height = (targetHeight * delta).toInt()
        otherView.element.layoutParams = layoutParams2


        layoutParams3.height = (confirmTargetHeight - confirmTargetHeight * delta).toInt()
        owner.confirmLayout.alpha = 1 - delta
        owner.confirmLayout.layoutParams = layoutParams3

        // The last frame is what reopens animateSwitch for a new tap.
        if (delta == 1f) {
            owner.canAnimate = true
        }
    }
}
