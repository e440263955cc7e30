package app.car.control;

import android.content.Intent;
import android.view.View;

import com.priledor.mycar.car.CarSettingActivity;

/**
 * With the last-click time fixed at 0, the 500 ms check is true on every click, so each click
 * sends the exit broadcast.
 */
public final class ExitBroadcastClickListener implements View.OnClickListener {
    public final CarSettingActivity term;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // click debounce against a last click time of 0
        if (System.currentTimeMillis() - 0L >= 500L) {
            this.term.sendBroadcast(new Intent("ACTION_CAR_EXIT_APPLICATION"));
        }
    }

    public ExitBroadcastClickListener(CarSettingActivity term) {
        this.term = term;
    }
}
