/*
 * Click handler that asks the shared ModeSwitcher to animate over to mode 2.
 */
package app.dialog2

import android.view.View

class PhoneModeClickListener(private val modeSwitcher: ModeSwitcher) : View.OnClickListener {
    override fun onClick(v: View) {
        modeSwitcher.animateSwitch(2)
    }
}
