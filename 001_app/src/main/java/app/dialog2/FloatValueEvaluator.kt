/*
 * Interpolates a Float linearly between a start and an end value for a property animator.
 */
package app.dialog2

import android.animation.TypeEvaluator

/**
 * Linear evaluator for the mode buttons' 0..1 animation fraction.
 */
object FloatValueEvaluator : TypeEvaluator<Float> {
    /**
     * Example: fraction 0.25 from 1 to 0 gives 1 + 0.25 × (0 − 1) = 0.75.
     */
    override fun evaluate(fraction: Float, startValue: Float, endValue: Float): Float =
        startValue + fraction * (endValue - startValue)
}
