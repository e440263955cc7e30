/*
 * Click listener that closes NormalAppSettingActivity. The finish call reaches
 * BaseLoadingActivity's override, so the usual slide transition plays on the way out.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.NormalAppSettingActivity;

public final class NormalAppFinishClickListener implements View.OnClickListener {
    public final NormalAppSettingActivity activity;

    @Override
    public final void onClick(View view) {
        BaseLoadingActivity baseLoadingActivity = this.activity;
        baseLoadingActivity.finish();
    }

    public NormalAppFinishClickListener(NormalAppSettingActivity normalAppSettingActivity) {
        this.activity = normalAppSettingActivity;
    }
}
