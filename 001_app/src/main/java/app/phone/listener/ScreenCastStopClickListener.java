/*
 * Broadcasts an onStop message from ScreenCastFunctionsActivity, then opens the page through
 * NavigationHelper with a slide transition. Finally it sets pendingKeepBrightDialog on the
 * activity.
 */
package app.phone.listener;

import android.content.Intent;
import android.view.View;

import app.car.phone.helper.NavigationHelper;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class ScreenCastStopClickListener implements View.OnClickListener {
    public final ScreenCastFunctionsActivity activity;

    @Override
    public final void onClick(View view) {
        ScreenCastFunctionsActivity screenCastFunctionsActivity = this.activity;
        // An implicit broadcast, so any receiver registered for this action gets the string extra
        // "onStop".
        Intent intent = new Intent("com.priledor.mycarBROADCAST_INTENT_KEY_APP_DATA");
        intent.putExtra("com.priledor.mycarINTENT_KEY_APP_DATA", "onStop");
        screenCastFunctionsActivity.sendBroadcast(intent);
        NavigationHelper.openPage(screenCastFunctionsActivity);
        // Placed right after openPage, so the transition applies to whatever navigation that call
        // began.
        screenCastFunctionsActivity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
        screenCastFunctionsActivity.pendingKeepBrightDialog = true;
    }

    public ScreenCastStopClickListener(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
        this.activity = screenCastFunctionsActivity;
    }
}
