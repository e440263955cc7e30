package app.car.control;

import android.view.View;

import app.core.util.PrefsHelper;
import app.core.util.ToastUtil;

import com.priledor.mycar.car.CarSettingActivity;

/**
 * Toggles KEY_DEVICE_MODE between 1 and 2 after rapid taps, keeping its click count and window
 * start in CarSettingActivity's clickCount and firstClickTime fields.
 */
public final class DeviceModeToggleClickListener implements View.OnClickListener {
    public final CarSettingActivity term;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CarSettingActivity term = this.term;
        // The window starts at the first counted click, so six clicks within 2000 ms of it reach
        // clickCount 6 and toggle.
        if (term.clickCount == 0) {
            term.firstClickTime = System.currentTimeMillis();
        }
        // more than five clicks within two seconds toggles the device mode
        if (System.currentTimeMillis() - term.firstClickTime < 2000L) {
            if (++term.clickCount > 5) {
                term.clickCount = 0;
                // A stored 1 becomes 2; any other value, including the default -1 or 2, becomes 1.
                if (PrefsHelper.getInt2("KEY_DEVICE_MODE", -1) == 1) {
                    PrefsHelper.putInt("KEY_DEVICE_MODE", 2);
                } else {
                    PrefsHelper.putInt("KEY_DEVICE_MODE", 1);
                }
                ToastUtil.showToast("切换设备成功");
            }
        } else {
            // A late click only resets the count and is not counted itself; the next click starts
            // a new window.
            term.clickCount = 0;
        }
    }

    public DeviceModeToggleClickListener(CarSettingActivity term) {
        this.term = term;
    }
}
