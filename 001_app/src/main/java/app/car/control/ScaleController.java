/*
 * Scales the car service's video surface by a factor and saves a ratio for the current phone and
 * car orientation pair to preferences. The surface always takes showWidth and showHeight times the
 * factor. If the phone is in landscape, only a ratio is saved. If it is in portrait, the video
 * container and home panel are also resized, and the ratio is saved only when the new size fits
 * the screen. It ends by posting LayoutRunnable to resize the panel buttons.
 */
package app.car.control;

import android.view.ViewGroup;

import com.priledor.mycar.car.CarService;

import app.core.AppConfig;
import app.core.util.PrefsHelper;
import app.video.device.DeviceUtils;

public class ScaleController implements FloatListener {
    public final CarService service;

    public ScaleController(CarService service) {
        this.service = service;
    }

    public void applyScale(float factor) {
        CarService service = this.service;
        int i = service.showWidth;
        // A showWidth of 0 means no video size is known yet, and nothing changes.
        if (i != 0) {
            float f = (float) i;
            Float protoValue = factor;
            // The cast drops fractions. Example: 1280×720 at 0.99 gives 1267×712.
            int surfaceWidth = (int) (protoValue * f);
            int surfaceHeight = (int) (protoValue * ((float) service.showHeight));
            ViewGroup.LayoutParams params = service.surfaceView.getLayoutParams();
            params.width = surfaceWidth;
            params.height = surfaceHeight;
            service.surfaceView.setLayoutParams(params);
            // TouchListener turns touch positions into percents of these sizes.
            AppConfig.surfaceWidth = surfaceWidth;
            AppConfig.surfaceHeight = surfaceHeight;

            int realScreenHeight = DeviceUtils.getDisplayHeight();
            int realScreenWidth = DeviceUtils.getRealScreenWidth();

            if (CarService.isPhoneLandscape()) {
                if (CarService.isLandscape(service.context)) {
                    // The larger of the two ratios is saved. Example: 1267×712 on 1920×1080 gives
                    // max(0.659, 0.660) = 0.660.
                    Float sp = Math.max((float) surfaceHeight / (float) realScreenHeight, (float) surfaceWidth / (float) realScreenWidth);
                    PrefsHelper.saveValue("KEY_SP_SCALE_PHONE_H_CAR_H", sp);
                } else {
                    Float sp2 = (float) surfaceWidth / (float) realScreenWidth;
                    PrefsHelper.saveValue("KEY_SP_SCALE_PHONE_H_CAR_V", sp2);
                }
            } else if (CarService.isLandscape(service.context)) {
                // Only a surface smaller than the screen in both sizes is applied to the container
                // and saved.
                if (surfaceWidth < realScreenWidth && surfaceHeight < realScreenHeight) {
                    ViewGroup.LayoutParams params2 = service.videoContainer.getLayoutParams();
                    params2.width = surfaceWidth;
                    params2.height = surfaceHeight;
                    service.videoContainer.setLayoutParams(params2);
                    ViewGroup.LayoutParams params3 = service.homeFuncView.getLayoutParams();
                    params3.height = surfaceHeight;
                    service.homeFuncView.setLayoutParams(params3);
                    Float sp3 = (float) surfaceHeight / (float) realScreenHeight;
                    PrefsHelper.saveValue("KEY_SP_SCALE_PHONE_V_CAR_H", sp3);
                }
            } else if (surfaceWidth < realScreenWidth - service.homeFuncView.getMeasuredWidth() && surfaceHeight < realScreenHeight) {
                ViewGroup.LayoutParams params4 = service.videoContainer.getLayoutParams();
                params4.width = surfaceWidth;
                params4.height = surfaceHeight;
                service.videoContainer.setLayoutParams(params4);
                ViewGroup.LayoutParams params5 = service.homeFuncView.getLayoutParams();
                params5.height = surfaceHeight;
                service.homeFuncView.setLayoutParams(params5);
                // The width ratio is doubled. Example: 800 px on a 1920 px screen saves 0.833.
                Float sp4 = (float) surfaceWidth * 2.0f / ((float) realScreenWidth);
                PrefsHelper.saveValue("KEY_SP_SCALE_PHONE_V_CAR_V", sp4);
            }
            FloatViewController floatViewController = service.videoHelper;
            // Posted so the button sizing runs later on the panel's thread.
            floatViewController.homeFuncView.post(new LayoutRunnable(floatViewController));
        }
    }
}
