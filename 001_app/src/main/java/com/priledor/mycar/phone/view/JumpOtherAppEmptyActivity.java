/*
 * Full-screen trampoline activity that launches another app by package name and then closes
 * itself. onResume reads the OTHER_APP_PACKAGE_NAME extra, starts that app through AppListManager
 * on API 26 and later, and schedules JumpOtherAppFinishTask 500 ms later on a lazily created
 * main-thread handler. onStop cancels that task and finishes. While alive, the activity is listed
 * in ActivityStack.
 */
package com.priledor.mycar.phone.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.priledor.mycar.R;

import androidx.fragment.app.FragmentActivity;

import app.launch.AppListManager;
import kotlin.LazyKt;
import app.phone.listener.JumpOtherAppFinishClickListener;
import app.phone.listener.JumpOtherAppFinishTask;
import app.core.util.ActivityStack;

import java.util.LinkedHashMap;

public final class JumpOtherAppEmptyActivity extends FragmentActivity {

    public static final int DEFAULT_ID = 0;
    /**
     * Kotlin Lazy backed by MainHandlerProvider: the first getValue creates the Handler and later
     * calls return that same one. This is why the removeCallbacksAndMessages in onStop reaches the
     * task posted in onResume.
     */
    public final kotlin.Lazy mainHandler$delegate;

    public JumpOtherAppEmptyActivity() {
        new LinkedHashMap<>();
        this.mainHandler$delegate = LazyKt.lazy(MainHandlerProvider.INSTANCE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.activities.add(this);
        // 1 is Window.FEATURE_NO_TITLE and 1024 is FLAG_FULLSCREEN; the feature request has to
        // come before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_full_screen);
        View findViewById2 = findViewById(R.id.view_full_screen);
        findViewById2.setOnClickListener(new JumpOtherAppFinishClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.activities.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String stringExtra = intent.getStringExtra("OTHER_APP_PACKAGE_NAME");
        if (stringExtra == null) {
            return;
        }
        // Below API 26 nothing is launched, but the delayed task is still posted.
        if (Build.VERSION.SDK_INT >= 26) {
            AppListManager.launchApp(this, stringExtra);
        }
        ((Handler) this.mainHandler$delegate.getValue()).postDelayed(new JumpOtherAppFinishTask(this), 500L);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((Handler) this.mainHandler$delegate.getValue()).removeCallbacksAndMessages(null);
        // Because the activity finishes on stop, it does not stay in the back stack once the
        // launched app covers it.
        finish();
    }
}
