/*
 * onCreate sets the layout, hooks the hint text and the logo to their click listeners, and wraps
 * the menu button in a MenuHolder. It then calls handleClick at once. handleClick asks for the
 * overlay permission and starts CarService only if it is granted, as a foreground service on API
 * 26 and later.
 */
package com.priledor.mycar.car;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lzf.easyfloat.permission.PermissionUtils;
import com.priledor.mycar.R;

import app.car.control.CarMainClickListener;
import app.car.control.CarMainClickListener2;
import app.car.control.MainMenuClickListener;
import app.phone.listener.BaseLoadingActivity;

/**
 * The car's home screen: starts CarService, whose floats show the phone's screen over whatever is
 * in front. Tapping the screen starts it again, which shows the floats again if they were hidden.
 */
public class CarMainActivity extends BaseLoadingActivity {

    /**
     * Being an inner class, MenuHolder keeps the outer activity and hands itself to
     * MainMenuClickListener.
     */
    public final class MenuHolder {
        public final CarMainActivity activity = CarMainActivity.this;
        public final View menuView;

        public MenuHolder(View menuView) {
            this.menuView = menuView;
            menuView.setOnClickListener(new MainMenuClickListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_main);
        findViewById(R.id.tv_car_main_hint).setOnClickListener(new CarMainClickListener(this));
        findViewById(R.id.iv_car_main_logo).setOnClickListener(new CarMainClickListener2(this));
        // The holder is not stored; the listener it sets on the view is what keeps it reachable.
        new MenuHolder(findViewById(R.id.btn_car_main_menu));
        handleClick();
    }

    /** The floats are overlay windows: they need the overlay permission first. */
    public void handleClick() {
        PermissionUtils.requestPermission(this, granted -> {
            if (granted) {
                Intent intent = new Intent(this, CarService.class);
                if (Build.VERSION.SDK_INT >= 26) {
                    // From API 26 an app in the background cannot start a plain service, so
                    // startForegroundService is used. The service must then call startForeground
                    // promptly.
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        });
    }
}
