/*
 * Shows a screen with a back button and a reset-pay-state button, wiring each to its own click
 * listener in onCreate. Views are fetched through findCachedView, which keeps each found view in a
 * map keyed by id.
 */
package com.priledor.mycar.phone.view;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.base.widgets.CommonButtonView;
import com.priledor.mycar.R;

import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.CloseResetPayClick;
import app.phone.listener.ResetPayClick;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ResetPayStateActivity extends BaseLoadingActivity {
    public static final int DEFAULT_INDEX = 0;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reset_pay_state);

        // Both casts rely on the layout declaring these ids with these view types; a missing id
        // gives null, and setOnClickListener then throws NullPointerException.
        AppCompatImageView btnBack = (AppCompatImageView) this.findCachedView(R.id.btn_back);
        btnBack.setOnClickListener(new CloseResetPayClick(this));
        CommonButtonView btnResetPay = (CommonButtonView) this.findCachedView(R.id.btn_reset_pay_state);
        btnResetPay.setOnClickListener(new ResetPayClick(this));
    }

    /**
     * A view is cached on its first successful lookup; a miss returns null without being cached
     * and is looked up again on the next call.
     */
    public View findCachedView(int viewId) {
        Map<Integer, View> viewCache = this.viewCache;
        View itemView = viewCache.get(viewId);
        if (itemView == null) {
            itemView = getDelegate().findViewById(viewId);
            if (itemView == null) {
                return null;
            }
            viewCache.put(viewId, itemView);
        }

        return itemView;
    }
}
