/*
 * Click handler for the drag-move button in the portrait settings panel. Each click flips the
 * shared drag flag in LoadingFloatHelper, applies it to the float builder and recolours the
 * button. Turning drag on highlights the button. Turning it off restores the primary colour and
 * saves the float view's screen position to preferences.
 */
package app.car.control;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.core.util.PrefsHelper;
import com.priledor.mycar.R;

public final class DragToggleClickListener implements View.OnClickListener {
    public final View floatView;
    public final FloatViewController owner;

    @Override
    public final void onClick(View view) {
        FloatViewController floatViewController = this.owner;
        View dragButton = this.floatView;
        // The flag is static, so PortSettingsClickListener setting it to false on close also sets
        // the starting point of the next toggle here.
        LoadingFloatHelper.dragEnabled = !LoadingFloatHelper.dragEnabled;
        floatViewController.easyFloatBuilder.setDragEnable(LoadingFloatHelper.dragEnabled);
        if (LoadingFloatHelper.dragEnabled) {
            dragButton.setBackgroundColor(ContextCompat.getColor(floatViewController.carService, R.color.port_settings_selected_color));
            return;
        }
        dragButton.setBackgroundColor(ContextCompat.getColor(floatViewController.carService, R.color.primary));
        // Remember where the float window was left
        int[] location = new int[2];
        // getLocationOnScreen fills x at index 0 and y at index 1, for example {120, 480}, and
        // those two values are stored under the X and Y keys.
        floatViewController.floatView.getLocationOnScreen(location);
        PrefsHelper.putInt("KEY_SP_FLOAT_LAST_POSITION_X", location[0]);
        PrefsHelper.putInt("KEY_SP_FLOAT_LAST_POSITION_Y", location[1]);
    }

    public DragToggleClickListener(FloatViewController floatViewController, View view) {
        this.owner = floatViewController;
        this.floatView = view;
    }
}
