/*
 * onCreate sets the full-screen window flag and routes taps on the single view to
 * FullScreenCloseListener. The static isInForeground is true only between onResume and onPause, so
 * other code can check whether this screen is showing.
 */
package com.priledor.mycar.car;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.priledor.mycar.R;

import app.car.control.FullScreenCloseListener;

/**
 * Shown behind the video float while both the car and the phone are landscape, so the car's status
 * bar is hidden; a tap closes it.
 */
public class CarFullScreenActivity extends FragmentActivity {
    public static boolean isInForeground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen);
        findViewById(R.id.view_full_screen).setOnClickListener(new FullScreenCloseListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeground = false;
    }
}
