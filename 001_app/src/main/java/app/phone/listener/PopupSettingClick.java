/*
 * A click calls PhoneMustSettingTeachActivity.start with the held activity and type 0. That is the
 * same guide TutorialClickAction opens from the keep-screen-on dialog. No state is kept.
 */
package app.phone.listener;

import com.priledor.mycar.activity.PhoneMustSettingTeachActivity;
import android.view.View;

import com.priledor.mycar.phone.view.MustSettingActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

/**
 * Background pop-up row of the must-setting screen: opens the brand guide for that setting (type 0).
 */
public final class PopupSettingClick implements MyFuncSettingView.OnSettingClickListener {
    public final MustSettingActivity activity;

    public PopupSettingClick(MustSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PhoneMustSettingTeachActivity.start(activity, 0);
    }
}
