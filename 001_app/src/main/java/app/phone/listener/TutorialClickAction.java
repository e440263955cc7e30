/*
 * A click calls PhoneMustSettingTeachActivity.start from the held CastFunctionsActivity with type
 * 0, the same guide type PopupSettingClick opens. Nothing here dismisses the dialog that holds the
 * link.
 */
package app.phone.listener;

import com.priledor.mycar.activity.PhoneMustSettingTeachActivity;
import android.view.View;

import com.priledor.mycar.phone.view.CastFunctionsActivity;

/**
 * 《查看教程》 link of the keep-screen-on dialog: opens the brand guide for the background pop-up permission (type 0).
 */
public final class TutorialClickAction implements View.OnClickListener {
    public final CastFunctionsActivity activity;

    public TutorialClickAction(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PhoneMustSettingTeachActivity.start(activity, 0);
    }
}
