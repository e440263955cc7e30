/*
 * Screen with a back button wired to InstallApkFinishListener and a copy-link button wired to
 * InstallLinkCopyListener; both listeners receive this activity.
 */
package com.priledor.mycar.phone.view;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.base.widgets.CommonButtonView;
import com.priledor.mycar.R;

import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.InstallApkFinishListener;
import app.phone.listener.InstallLinkCopyListener;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InstallApkActivity extends BaseLoadingActivity {

    public static final int DEFAULT_ID = 0;
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    /**
     * Caches each found view by id so that repeat lookups skip findViewById. A missing id is not
     * cached and yields null, which the casts in onCreate would turn into a NullPointerException,
     * so activity_install_apk must define both ids.
     */
    public View findCachedView(int i) {
        Map<Integer, View> viewMap = this.cachedViews;
        View view = viewMap.get(i);
        if (view == null) {
            View findViewById = getDelegate().findViewById(i);
            if (findViewById == null) {
                return null;
            }
            viewMap.put(i, findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_apk);
        AppCompatImageView btn_back = (AppCompatImageView) findCachedView(R.id.btn_back);
        btn_back.setOnClickListener(new InstallApkFinishListener(this));

        CommonButtonView btn_cope_link = (CommonButtonView) findCachedView(R.id.btn_cope_link);
        btn_cope_link.setOnClickListener(new InstallLinkCopyListener(this));
    }
}
