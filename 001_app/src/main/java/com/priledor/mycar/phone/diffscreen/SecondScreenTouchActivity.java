/*
 * Shows an activity whose single view passes its touches to ActivityDismissTouchListener, which is
 * given this activity. The activity keeps itself in the shared ActivityStack list from onCreate
 * until onDestroy.
 */
package com.priledor.mycar.phone.diffscreen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priledor.mycar.R;

import androidx.fragment.app.FragmentActivity;

import app.core.util.ActivityStack;
import app.mycar.phone.secondscreen.ActivityDismissTouchListener;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SecondScreenTouchActivity extends FragmentActivity {

    public static final int defaultFlag = 0;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.activities.add(this);
        // Window features must be requested before setContentView, so these raw feature and flag
        // values are set first.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_full_screen);
        View fullScreenView = this.findViewById(R.id.view_full_screen);
        fullScreenView.setOnTouchListener(new ActivityDismissTouchListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the add in onCreate so the shared list does not keep a destroyed activity.
        ActivityStack.activities.remove(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public final Lazy mainHandler = LazyKt.lazy(MainHandlerProvider.INSTANCE);
}
