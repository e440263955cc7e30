/*
 * Click listener that calls showKeepBrightDialog(false) on ScreenCastFunctionsActivity. What false
 * selects is decided inside that method, not here.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class ScreenCastDisableClickListener implements View.OnClickListener {
    public final ScreenCastFunctionsActivity activity;

    @Override
    public final void onClick(View view) {
        ScreenCastFunctionsActivity screenCastFunctionsActivity = this.activity;
        screenCastFunctionsActivity.showKeepBrightDialog(false);
    }

    public ScreenCastDisableClickListener(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
        this.activity = screenCastFunctionsActivity;
    }
}
