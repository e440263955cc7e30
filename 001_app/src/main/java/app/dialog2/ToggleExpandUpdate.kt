/*
 * Applies one frame of the expand as the animated value goes from 0 to 1. The tapped button moves
 * toward a 120 dp square with larger text, the other button fades and collapses to zero height,
 * and the confirm row fades in and grows to its target height.
 */
package app.dialog2

import android.animation.ValueAnimator
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

class ToggleExpandUpdate(
    private val layoutParams: LinearLayout.LayoutParams,
    private val baseWidth: Int,
    private val widthDiff: Int,
    private val baseHeight: Int,
    private val heightDiff: Int,
    private val position: Int,
    private val margin: Int,
    private val layoutParams2: LinearLayout.LayoutParams,
    private val clickView: Ref.ObjectRef<TextView>,
    private val owner: ModeSwitcher,
    private val otherView: Ref.ObjectRef<TextView>,
    private val layoutParams3: LinearLayout.LayoutParams,
    private val confirmTargetHeight: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val delta = valueAnimator.animatedValue as Float

        layoutParams.width = (baseWidth + widthDiff * delta).toInt()
        layoutParams.height = (baseHeight - heightDiff * delta).toInt()
        // The right side reads the constructor's margin, because the local is not in scope in its
        // own initializer; it runs from 30 dp to 0, for example 15 dp at delta 0.5.
        val margin = (margin - margin * delta).toInt()
        // Either branch ends with the car button's top margin at 0.
        if (position == 1) {
            layoutParams.topMargin = margin
        } else {
            layoutParams2.topMargin = margin
        }
        clickView.element.layoutParams = layoutParams

        // Text grows from 20 to 25 dip, 22.5 at delta 0.5.
        clickView.element?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f + 5 * delta)
        owner.confirmLayout.alpha = delta

        otherView.element.alpha = 1 - delta
        // The other button's height scales down from the tapped button's measured height, not from
        // its own.
        layoutParams2.height = (baseHeight - baseHeight * delta).toInt()
        otherView.element.layoutParams = layoutParams2


        // Confirm row height goes from 0 to confirmTargetHeight (70 dp from animateSwitch).
        layoutParams3.height = (confirmTargetHeight * delta).toInt()
        owner.confirmLayout.alpha = delta
        owner.confirmLayout.layoutParams = layoutParams3

        // Marks the expand as done so the cancel button can start the collapse; canAnimate stays
        // false until that collapse ends.
        if (delta == 1f) {
            owner.animationFinished = true
        }
    }
}
