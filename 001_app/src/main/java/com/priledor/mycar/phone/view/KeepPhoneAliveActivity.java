/*
 * Full-screen, untitled activity that keeps the display on. FLAG_KEEP_SCREEN_ON is added on every
 * resume and cleared on every pause, so it applies only while the activity is in front. The static
 * instance field and ActivityStack both hold the activity from onCreate until onDestroy, and a tap
 * on the full-screen view goes to KeepPhoneAliveFinishClickListener.
 */
package com.priledor.mycar.phone.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priledor.mycar.R;

import androidx.fragment.app.FragmentActivity;

import app.phone.listener.KeepPhoneAliveFinishClickListener;
import app.core.util.ActivityStack;

public class KeepPhoneAliveActivity extends FragmentActivity {

    public KeepPhoneAliveActivity() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Set in onCreate and reset to null in onDestroy, so that other code can reach the most
     * recently created activity.
     */
    public static FragmentActivity instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ActivityStack.activities.add(this);
        // Must come before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_full_screen);
        View findViewById2 = findViewById(R.id.view_full_screen);
        findViewById2.setOnClickListener(new KeepPhoneAliveFinishClickListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        instance = null;
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
