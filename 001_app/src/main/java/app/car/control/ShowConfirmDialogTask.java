/*
 * Updates the confirm dialog's text only while FLOAT_CONFIRM_DIALOG is showing, so the task does
 * nothing if it runs after the dialog is gone.
 */
package app.car.control;

import android.view.View;
import android.widget.TextView;

import com.lzf.easyfloat.EasyFloat;

import com.priledor.mycar.R;
import com.priledor.mycar.car.CarService;

public final class ShowConfirmDialogTask implements Runnable {
    public final CarService car;

    @Override // java.lang.Runnable
    public final void run() {
        CarService car = this.car;
        if (EasyFloat.isShow("FLOAT_CONFIRM_DIALOG")) {
            TextView view = (TextView) car.confirmView.findViewById(R.id.tv_message_confirm);
            // The QR code and IP address block is hidden and the message is rebuilt around
            // CarService.modeName.
            car.confirmView.findViewById(R.id.contain_qr_code_ip_address).setVisibility(View.GONE);
            view.setText("检测到" + CarService.modeName
                    + "\n点击开启车机投屏宝");
        }
    }

    public ShowConfirmDialogTask(CarService car) {
        this.car = car;
    }
}
