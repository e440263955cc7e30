/*
 * Shows the car question screen from its layout, with a back button that finishes the activity.
 * The floating window tagged FLOAT_CONFIRM_DIALOG is hidden in onCreate and shown again in
 * onDestroy, so it stays out of view for as long as this screen exists.
 */
package com.priledor.mycar.car;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.mycar.R;

import com.lzf.easyfloat.core.FloatingWindowManager;

import app.phone.listener.BaseLoadingActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CarQuestionActivity extends BaseLoadingActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_question);
        FloatingWindowManager.INSTANCE.visible(false, "FLOAT_CONFIRM_DIALOG", false);
        ((AppCompatImageView) getCachedView(R.id.btn_back)).setOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks a view up through the AppCompat delegate and caches it by id; a missing view is not
     * cached, so the next call for that id searches again and returns null again until the view
     * exists.
     */
    private View getCachedView(int viewId) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(viewId);
        if (view == null) {
            View findViewById =
                    getDelegate().findViewById(viewId);
            if (findViewById != null) {
                map.put(viewId, findViewById);
                view = findViewById;
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FloatingWindowManager.INSTANCE.visible(true, "FLOAT_CONFIRM_DIALOG", true);
    }
}
