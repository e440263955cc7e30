/*
 * Click handler that reports one fixed mode to the owner's mode callback.
 */
package app.dialog2

import android.view.View

/**
 * The confirm button: hands the chosen mode (1 car, 2 phone) to the switcher's owner.
 */
class ModeChoiceClickListener(private val owner: ModeSwitcher, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // If onModeChanged is null, the click does nothing.
        owner.onModeChanged?.invoke(mode)
    }
}
