package app.car.control;

import android.content.Intent;
import android.view.View;

import com.priledor.mycar.car.CarSettingActivity;

/**
 * Sends the exit broadcast, at most once per 500 ms.
 */
public final class ExitBroadcastClickListener implements View.OnClickListener {
    public final CarSettingActivity term;
    public long lastClickTime;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // click debounce against the last accepted click
        if (System.currentTimeMillis() - lastClickTime >= 500L) {
            lastClickTime = System.currentTimeMillis();
            this.term.sendBroadcast(new Intent("ACTION_CAR_EXIT_APPLICATION"));
        }
    }

    public ExitBroadcastClickListener(CarSettingActivity term) {
        this.term = term;
    }
}
