/*
 * Click handler that works on plain views and on MyFuncSettingView rows alike. It opens
 * AdbSettingActivity with its fixed step type.
 */
package app.phone.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priledor.mycar.activity.AdbSettingActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

/**
 * Opens the ADB setup step of the given type (0 developer mode, 1 USB debugging, 2 wireless
 * debugging, activated from the computer) in AdbSettingActivity.
 */
public final class AdbStepClick implements View.OnClickListener, MyFuncSettingView.OnSettingClickListener {
    public final Activity activity;
    public final int type;

    public AdbStepClick(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, AdbSettingActivity.class);
        // The type travels under the key INTENT_KEY_TYPE, so the receiving activity has to read
        // that same key.
        intent.putExtra("INTENT_KEY_TYPE", type);
        activity.startActivity(intent);
    }
}
