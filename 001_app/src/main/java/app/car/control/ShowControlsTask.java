/*
 * A Runnable that switches the UI from the start-up dialogs to the live video. It hides the
 * confirm and loading floats, shows the video float, and reveals and refreshes the service's main
 * view. It then marks controls enabled, locks dragging, shows the home function bar and paints the
 * video container black.
 */
package app.car.control;

import android.view.View;

import com.lzf.easyfloat.EasyFloat;

import androidx.core.content.ContextCompat;

import com.priledor.mycar.R;
import com.priledor.mycar.car.CarService;

public final class ShowControlsTask implements Runnable {
    public final CarService carService;

    @Override
    public final void run() {
        CarService service = this.carService;
        EasyFloat.hide("FLOAT_CONFIRM_DIALOG");
        EasyFloat.hide("FLOAT_LOADING_DIALOG");
        EasyFloat.show("FLOAT_VIDEO_DIALOG");
        service.mainView.setVisibility(View.VISIBLE);
        service.refreshVideoDisplayView();
        FloatViewController floatViewController = service.videoHelper;
        // Setting this static flag lets later setMode(0) calls show the home function bar again.
        FloatViewController.controlsEnabled = true;
        floatViewController.easyFloatBuilder.setDragEnable(false);
        floatViewController.homeFuncView.setVisibility(View.VISIBLE);
        service.videoContainer.setBackgroundColor(ContextCompat.getColor(service.context, R.color.black));
    }

    public ShowControlsTask(CarService service) {
        this.carService = service;
    }
}
