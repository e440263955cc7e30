/*
 * Click handler for the hide button; it acts on the video size saved in the service. With no saved
 * height it calls hideVideoView. Otherwise, if layout is not yet enabled, it enables it and
 * restores the saved size to the video container, surface and home bar. It then shows the settings
 * controls again, resets the button's colour, text and icon, clears the saved size and turns off
 * dragging. Last, it refreshes the video display.
 */
package app.car.control;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.priledor.base.widgets.CarSettingItemView;
import com.priledor.mycar.R;
import com.priledor.mycar.car.CarService;

public final class HideButtonClickListener implements View.OnClickListener {
    public final CarService carService;

    @Override
    public final void onClick(View view) {
        CarService service = this.carService;
        // A saved height of 0 means no size is stored, so the view is hidden rather than restored.
        if (service.savedVideoHeight == 0) {
            service.hideVideoView();
            return;
        }
        // When layoutEnabled is already true and a size is saved, the click does nothing.
        if (!CarService.layoutEnabled) {
            CarService.layoutEnabled = true;
            CarSettingItemView carSettingItemView = (CarSettingItemView) service.floatView.findViewById(R.id.btn_hide);
            carSettingItemView.setBackgroundColor(ContextCompat.getColor(service.context, R.color.primary));
            carSettingItemView.titleView.setText("隐藏");
            carSettingItemView.iconView.setImageResource(R.drawable.ic_outline_desktop_access_disabled_24);
            // Each view's LayoutParams are changed and set back, which requests a new layout. For
            // example, a saved 720x1280 sets both the container and the surface to 720 by 1280,
            // while the home bar takes only the 1280 height.
            ViewGroup.LayoutParams layoutParams = service.videoContainer.getLayoutParams();
            layoutParams.width = service.savedVideoWidth;
            layoutParams.height = service.savedVideoHeight;
            service.videoContainer.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = service.surfaceView.getLayoutParams();
            layoutParams2.width = service.savedVideoWidth;
            layoutParams2.height = service.savedVideoHeight;
            service.surfaceView.setLayoutParams(layoutParams2);
            ViewGroup.LayoutParams layoutParams3 = service.homeFuncView.getLayoutParams();
            layoutParams3.height = service.savedVideoHeight;
            service.homeFuncView.setLayoutParams(layoutParams3);
            service.floatView.findViewById(R.id.fl_port_common_settings_container).setVisibility(View.VISIBLE);
            service.floatView.findViewById(R.id.btn_settings).setVisibility(View.VISIBLE);
            service.floatView.findViewById(R.id.btn_car_theme).setVisibility(View.VISIBLE);
            // Zeroing the saved size makes the next click take the hideVideoView branch.
            service.savedVideoHeight = 0;
            service.savedVideoWidth = 0;
            service.videoFloatWindow.setDragEnable(false);
            service.refreshVideoDisplayView();
        }
    }

    public HideButtonClickListener(CarService service) {
        this.carService = service;
    }
}
