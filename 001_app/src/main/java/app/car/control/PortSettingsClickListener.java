/*
 * Toggles the portrait settings panel of the service's float view controller. Opening relabels and
 * highlights the settings button, hides the theme and hide buttons, shows the panel and wires its
 * zoom, drag-move and quit buttons. Closing reverses those view changes, forces dragging off and
 * resets the drag button's colour. The open state is kept in the controller's portSettingsOpen,
 * and the drag state in LoadingFloatHelper's static flag.
 */
package app.car.control;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.priledor.base.widgets.CarSettingItemView;
import com.priledor.mycar.R;
import com.priledor.mycar.car.CarService;

public final class PortSettingsClickListener implements View.OnClickListener {
    public final CarService carService;

    @Override
    public final void onClick(View view) {
        FloatViewController floatViewController = this.carService.videoHelper;
        // This is looked up before the branch because both paths change the drag-move button.
        View dragMoveButton = floatViewController.floatView.findViewById(R.id.btn_port_video_drag_move);
        if (floatViewController.portSettingsOpen) {
            floatViewController.portSettingsOpen = false;
            // Closing always turns drag off, whatever DragToggleClickListener last set, and the
            // builder call below applies it.
            LoadingFloatHelper.dragEnabled = false;
            ((CarSettingItemView) floatViewController.floatView.findViewById(R.id.btn_settings)).titleView.setText("设置");
            floatViewController.floatView.findViewById(R.id.btn_car_theme).setVisibility(View.VISIBLE);
            floatViewController.floatView.findViewById(R.id.btn_hide).setVisibility(View.VISIBLE);
            floatViewController.floatView.findViewById(R.id.btn_settings).setBackgroundColor(ContextCompat.getColor(floatViewController.carService, R.color.primary));
            floatViewController.easyFloatBuilder.setDragEnable(LoadingFloatHelper.dragEnabled);
            floatViewController.floatView.findViewById(R.id.car_video_port_settings_container).setVisibility(View.GONE);
            // This clears any highlight DragToggleClickListener left on the drag button.
            dragMoveButton.setBackgroundColor(ContextCompat.getColor(floatViewController.carService, R.color.primary));
            return;
        }
        floatViewController.portSettingsOpen = true;
        ((CarSettingItemView) floatViewController.floatView.findViewById(R.id.btn_settings)).titleView.setText("关闭设置");
        floatViewController.floatView.findViewById(R.id.btn_settings).setBackgroundColor(ContextCompat.getColor(floatViewController.carService, R.color.port_settings_selected_color));
        floatViewController.floatView.findViewById(R.id.btn_car_theme).setVisibility(View.GONE);
        floatViewController.floatView.findViewById(R.id.btn_hide).setVisibility(View.GONE);
        floatViewController.floatView.findViewById(R.id.car_video_port_settings_container).setVisibility(View.VISIBLE);
        // Listeners are attached on every open. setOnClickListener replaces the earlier listener,
        // so repeated opens do not stack handlers.
        floatViewController.floatView.findViewById(R.id.btn_port_large_screen).setOnClickListener(ZoomInClickListener.INSTANCE);
        floatViewController.floatView.findViewById(R.id.btn_port_small_screen).setOnClickListener(ZoomClickListener.instance);
        // A new toggle is made on each open, but it reads and writes the shared static drag flag.
        dragMoveButton.setOnClickListener(new DragToggleClickListener(floatViewController, dragMoveButton));
        View quitButton = floatViewController.floatView.findViewById(R.id.btn_port_quit_app);
        // A short tap only shows a hint toast; long presses go to a LongClickListener bound to
        // this controller.
        quitButton.setOnClickListener(QuitHintClickListener.INSTANCE);
        quitButton.setOnLongClickListener(new LongClickListener(floatViewController));
    }

    public PortSettingsClickListener(CarService service) {
        this.carService = service;
    }
}
