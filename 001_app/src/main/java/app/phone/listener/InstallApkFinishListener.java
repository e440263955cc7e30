/*
 * Click listener that closes InstallApkActivity. Because finish resolves to BaseLoadingActivity's
 * override, the slide transition plays on exit.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.InstallApkActivity;

public final class InstallApkFinishListener implements View.OnClickListener {
    public final InstallApkActivity activity;

    @Override
    public final void onClick(View view) {
        BaseLoadingActivity baseLoadingActivity = this.activity;
        baseLoadingActivity.finish();
    }

    public InstallApkFinishListener(InstallApkActivity installApkActivity) {
        this.activity = installApkActivity;
    }
}
