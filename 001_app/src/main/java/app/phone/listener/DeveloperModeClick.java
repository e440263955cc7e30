/*
 * Counts rapid taps on the about screen, keeping the count and the window start time on the
 * activity. On the sixth tap within two seconds of the first, it flips KEY_DEVICE_MODE between 1
 * and 2 and shows a toast.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.AboutActivity;

import app.core.util.PrefsHelper;
import app.core.util.ToastUtil;

/**
 * Toggles the device mode between 1 and 2 after six taps within two seconds of the first one.
 */
public final class DeveloperModeClick implements View.OnClickListener {

    public final AboutActivity activity;

    public DeveloperModeClick(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AboutActivity a = activity;
        if (a.counter == 0) {
            a.lastTime = System.currentTimeMillis();
        }
        // A tap 2000 ms or more after the window start resets the count to zero and is not counted
        // itself, so the next tap opens a new window.
        if (System.currentTimeMillis() - a.lastTime < 2000L) {
            a.counter++;
            // The switch happens when the count reaches 6. For example, six taps between 0 and
            // 1500 ms switch the mode, and the count starts over.
            if (a.counter > 5) {
                a.counter = 0;
                int mode = PrefsHelper.getInt2("KEY_DEVICE_MODE", -1);
                // Any stored value other than 1, including the default -1 when nothing is stored,
                // switches the mode to 1.
                if (mode == 1) {
                    PrefsHelper.putInt("KEY_DEVICE_MODE", 2);
                } else {
                    PrefsHelper.putInt("KEY_DEVICE_MODE", 1);
                }
                ToastUtil.showToast("切换设备成功");
            }
        } else {
            a.counter = 0;
        }
    }
}
