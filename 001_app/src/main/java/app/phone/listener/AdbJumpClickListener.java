/*
 * Reads the step type from AdbSettingActivity at click time. It then either starts a system
 * settings screen or copies the activity's URL for that type to the clipboard.
 */
package app.phone.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.core.util.ToastUtil;
import com.priledor.mycar.activity.AdbSettingActivity;

/**
 * Button of an ADB setup step: type 0 opens the device info page (where developer mode is
 * turned on), type 1 the developer options; type 2 copies the step's page link for the computer.
 */
public final class AdbJumpClickListener implements View.OnClickListener {
    public final AdbSettingActivity activity;

    public AdbJumpClickListener(AdbSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Read on every click, so the button follows the activity's current step.
        int type = activity.getType();
        if (type == 2) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // urls is indexed by type, so it must hold an entry at index 2. The clip label
            // adb_link is not shown to the user.
            cmb.setPrimaryClip(ClipData.newPlainText("adb_link", activity.urls.get(type)));
            ToastUtil.showToast("复制成功");
            return;
        }
        // Any type other than 0 and 2 opens the developer options, the same as type 1.
        activity.startActivity(new Intent(type == 0 ? Settings.ACTION_DEVICE_INFO_SETTINGS : Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
    }
}
