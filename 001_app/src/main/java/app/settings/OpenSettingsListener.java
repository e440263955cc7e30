/*
 * Click handler that opens CarSettingActivity from the given MainActivity, using the activity's
 * mContext as the intent's context.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priledor.mycar.MainActivity;
import com.priledor.mycar.car.CarSettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenSettingsListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        Context context = activity.mContext;
        // An unset mContext throws instead of starting the activity, so clicks must come after
        // MainActivity sets it.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        activity.startActivity(new Intent(context, CarSettingActivity.class));
    }

    public OpenSettingsListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
