/*
 * A click on the keep-alive row calls PhoneMustSettingTeachActivity.start with the held
 * MustSettingActivity and the fixed type 1. The listener keeps no other state and ignores the
 * clicked view.
 */
package app.phone.listener;

import com.priledor.mycar.activity.PhoneMustSettingTeachActivity;
import android.view.View;

import com.priledor.mycar.phone.view.MustSettingActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

/**
 * Keep-alive row of the must-setting screen: opens the brand guide for running in the background (type 1).
 */
public final class KeepAliveSettingClick implements MyFuncSettingView.OnSettingClickListener {
    public final MustSettingActivity activity;

    public KeepAliveSettingClick(MustSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PhoneMustSettingTeachActivity.start(activity, 1);
    }
}
