/*
 * On click, reads the new-message row's switch status from the held activity and writes it under
 * KEY_SP_IS_OPEN_NEW_MSG_NOTIFY. The stored value is whatever getSwitchStatus returns at that
 * moment.
 */
package app.phone.listener;

import app.core.util.PrefsHelper;
import android.view.View;

import com.priledor.mycar.phone.view.CastFunctionsActivity;

/**
 * New-message switch of the cast-function screen: stores the switch state.
 */
public final class NewMessageSwitchListener implements View.OnClickListener {
    public final CastFunctionsActivity activity;

    public NewMessageSwitchListener(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PrefsHelper.saveValue("KEY_SP_IS_OPEN_NEW_MSG_NOTIFY", activity.getNewMessageSetting().getSwitchStatus());
    }
}
