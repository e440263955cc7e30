/*
 * Cancel action for the RTC prompt. It stores video transfer type 0 in preferences and turns the
 * activity's RTC switch off, so the saved setting and the switch agree.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

import app.core.util.PrefsHelper;

public final class ResetTransTypeClickListener implements View.OnClickListener {
    public final ScreenCastFunctionsActivity activity;
    @Override
    public final void onClick(View view) {
        PrefsHelper.saveValue("KEY_SP_VIDEO_TRANS_TYPE", 0);
        activity.getRtcView().setSwitchStatus(false);
    }

    public ResetTransTypeClickListener(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }
}
