/*
 * Opens a screen that puts CarHomeFragment into fl_car_home and CarThemeFragment into fl_car_theme
 * of one layout. start() is the entry point other activities call, and the fragments are added
 * only on a first creation.
 */
package com.priledor.mycar.phone.diffscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priledor.mycar.R;

import app.mycar.phone.secondscreen.CarHomeFragment;
import app.mycar.phone.secondscreen.CarThemeFragment;
import app.phone.listener.BaseLoadingActivity;

/**
 * Car home theme shown on the phone (and so on the car): the music and clock panels
 * (CarHomeFragment) beside the grid of the phone's apps (CarThemeFragment).
 */
public final class CarHomeThemeActivity extends BaseLoadingActivity {

    /**
     * Launches from the caller's activity context with a plain explicit intent, so no extras or
     * flags reach onCreate.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CarHomeThemeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_home_theme);
        // After a re-creation the fragment manager restores both fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_car_home, new CarHomeFragment())
                    .add(R.id.fl_car_theme, new CarThemeFragment())
                    .commit();
        }
    }
}
