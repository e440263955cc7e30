package app.car.control;

import android.widget.TextView;

import app.FloatWindow;

import com.priledor.mycar.R;
import com.priledor.mycar.car.CarService;

/**
 * Updates the confirm dialog only while it is showing. It hides the QR/IP block (8 is GONE) and
 * shows the detected device name.
 */
public final class ShowConfirmDialogTask implements Runnable {
    public final CarService car;

    @Override // java.lang.Runnable
    public final void run() {
        CarService car = this.car;
        if (FloatWindow.isShowing("FLOAT_CONFIRM_DIALOG")) {
            TextView view = (TextView) car.confirmDialogView.findViewById(R.id.tv_message_confirm);
            car.confirmDialogView.findViewById(R.id.contain_qr_code_ip_address).setVisibility(8);
            view.setText("检测到" + CarService.deviceName
                    + "\n点击开启车机投屏宝");
        }
    }

    public ShowConfirmDialogTask(CarService car) {
        this.car = car;
    }
}
