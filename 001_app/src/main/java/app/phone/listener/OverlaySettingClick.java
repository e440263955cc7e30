/*
 * A click asks EasyFloat's PermissionUtils for the overlay permission on behalf of the held
 * MustSettingActivity. Each click hands the outcome to a fresh FloatingWindowPermissionCallback,
 * so this listener keeps no result.
 */
package app.phone.listener;

import com.lzf.easyfloat.permission.PermissionUtils;
import android.view.View;

import com.priledor.mycar.phone.view.MustSettingActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

/**
 * Overlay row of the must-setting screen: asks for the overlay permission.
 */
public final class OverlaySettingClick implements MyFuncSettingView.OnSettingClickListener {
    public final MustSettingActivity activity;

    public OverlaySettingClick(MustSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PermissionUtils.requestPermission(activity, new FloatingWindowPermissionCallback());
    }
}
