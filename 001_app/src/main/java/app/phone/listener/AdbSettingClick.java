/*
 * MyFuncSettingView row handler that starts AdbServerSettingActivity from the must-setting screen
 * through its static start helper.
 */
package app.phone.listener;

import com.priledor.mycar.phone.view.AdbServerSettingActivity;
import android.view.View;

import com.priledor.mycar.phone.view.MustSettingActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

/**
 * ADB row of the must-setting screen: opens the ADB service setup.
 */
public final class AdbSettingClick implements MyFuncSettingView.OnSettingClickListener {
    public final MustSettingActivity activity;

    public AdbSettingClick(MustSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AdbServerSettingActivity.start(activity);
    }
}
