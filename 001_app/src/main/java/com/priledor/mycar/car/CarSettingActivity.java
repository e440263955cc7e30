/*
 * onCreate binds each control to its listener. Back finishes the screen, and the title feeds
 * DeviceModeToggleClickListener. Log report opens ContactDialogListener, and reset and exit get
 * their own listeners. The two switches start from stored preferences, both defaulting to false,
 * and pass changes to shared single-instance listeners.
 */
package com.priledor.mycar.car;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.priledor.mycar.R;

import app.car.control.ContactDialogListener;
import app.car.control.CrashSwitchListener;
import app.car.control.DeviceModeToggleClickListener;
import app.car.control.ExitDialogClickListener;
import app.car.control.FinishClickListener;
import app.car.control.KeepStatusBarCheckListener;
import app.car.control.ResetClickListener;
import app.core.util.PrefsHelper;
import app.phone.listener.BaseLoadingActivity;

/**
 * The car's settings screen (opened by the car float's settings button and by the mode
 * selector): log report with contact, the switches, restart, exit, and the hidden 6-tap
 * device-mode toggle on the title.
 */
public final class CarSettingActivity extends BaseLoadingActivity {
    /** Tap count and first-tap time of the device-mode toggle (DeviceModeToggleClickListener). */
    public int clickCount;
    public long firstClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_setting);
        findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.tv_setting_title).setOnClickListener(new DeviceModeToggleClickListener(this));
        CompoundButton crashSwitch = findViewById(R.id.switch_crash);
        // The checked state is set before the listener is attached, so restoring the stored value
        // does not fire CrashSwitchListener.
        crashSwitch.setChecked(PrefsHelper.getBoolean2("SP_KEY_OPEN_APP_CRASH_SWITCH", false));
        crashSwitch.setOnCheckedChangeListener(CrashSwitchListener.instance);
        CompoundButton statusBarSwitch = findViewById(R.id.switch_keep_status_bar);
        // The same order applies here: KeepStatusBarCheckListener gets no call for the restored
        // value.
        statusBarSwitch.setChecked(PrefsHelper.getBoolean2("SP_KEY_STATUS_BAR_KEEP_SHOW", false));
        statusBarSwitch.setOnCheckedChangeListener(KeepStatusBarCheckListener.INSTANCE);
        findViewById(R.id.btn_report_log).setOnClickListener(new ContactDialogListener(this));
        // ResetClickListener.instance is one shared object, unlike the listeners built with this
        // activity.
        findViewById(R.id.btn_reset).setOnClickListener(ResetClickListener.instance);
        findViewById(R.id.btn_exit).setOnClickListener(new ExitDialogClickListener(this));
    }
}
