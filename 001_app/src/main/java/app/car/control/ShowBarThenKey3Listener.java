/*
 * Click handler that refreshes the full settings bar, which restarts its auto-hide timer when not
 * in mode 0, and then sends key code 3 to the phone over LAN or USB.
 */
package app.car.control;

import android.view.View;

public final class ShowBarThenKey3Listener implements View.OnClickListener {
    public final FloatViewController owner;

    @Override
    public final void onClick(View view) {
        FloatViewController floatViewController = this.owner;
        floatViewController.updateFullSettings();
        floatViewController.sendKey(3);
    }

    public ShowBarThenKey3Listener(FloatViewController floatViewController) {
        this.owner = floatViewController;
    }
}
