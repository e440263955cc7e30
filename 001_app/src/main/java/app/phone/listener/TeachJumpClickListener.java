/*
 * Each click hands the held guide activity to NavigationHelper.openPage. Unlike
 * OpenPermissionClickListener, this sets no transition and no return flag.
 */
package app.phone.listener;

import android.view.View;

import app.car.phone.helper.NavigationHelper;
import com.priledor.mycar.activity.PhoneMustSettingTeachActivity;

/**
 * "跳转去设置" of the background-setting guide: opens this app's page in the system settings.
 */
public final class TeachJumpClickListener implements View.OnClickListener {
    public final PhoneMustSettingTeachActivity activity;

    public TeachJumpClickListener(PhoneMustSettingTeachActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NavigationHelper.openPage(activity);
    }
}
