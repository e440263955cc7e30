/*
 * Click handler that first opens the full-screen activity, when that method's conditions allow,
 * and then sends key code 18 through the owner's LAN-or-USB path.
 */
package app.car.control;

import android.view.View;

public final class FullScreenThenKey18Listener implements View.OnClickListener {
    public final FloatViewController owner;

    @Override
    public final void onClick(View view) {
        FloatViewController floatViewController = this.owner;
        floatViewController.launchFullScreenActivity();
        floatViewController.sendKey(18);
    }

    public FullScreenThenKey18Listener(FloatViewController floatViewController) {
        this.owner = floatViewController;
    }
}
