/*
 * Sends the log report with a fixed contact string when its button is clicked. It shows the
 * activity's loading state first and passes a SettingsInitLambda to handle completion.
 */
package app.car.control;

import android.view.View;

import com.priledor.mycar.car.CarSettingActivity;

import app.mail.LogReporter;

public final class ConnectSubmitListener implements View.OnClickListener {

    public final CarSettingActivity activity;

    public final String connect;

    public long lastClickTime;

    public ConnectSubmitListener(CarSettingActivity activity, String connect) {
        this.activity = activity;
        this.connect = connect;
    }

    @Override
    public final void onClick(View v) {
        // click debounce measured against the last accepted click
        if (System.currentTimeMillis() - lastClickTime >= 500L) {
            // Only accepted clicks move the mark. Example: accepted at 0 ms, taps at 300 and 600
            // ms; the 300 ms tap is ignored and the 600 ms tap sends.
            lastClickTime = System.currentTimeMillis();
            activity.showLoading();
            LogReporter.sendLog(activity.getContext(), connect, new SettingsInitLambda(activity));
        }
    }
}
