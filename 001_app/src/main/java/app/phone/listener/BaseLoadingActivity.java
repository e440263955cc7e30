/*
 * Base activity that sets a white status bar with dark icons, keeps itself in
 * ActivityStack.activities from onCreate to onDestroy, and manages one reusable loading dialog.
 * showLoading and dismissLoading share the loadingShowing flag, so a repeated show call stacks
 * nothing and dismiss does nothing unless a dialog is marked shown. The overridden startActivity,
 * both startActivityForResult forms and finish each play the same slide transition right after the
 * call.
 */
package app.phone.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.priledor.mycar.R;

import app.core.util.ActivityStack;
import app.dialog2.LoadingDialogFragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.gyf.immersionbar.ImmersionBar;
import kotlin.jvm.internal.Intrinsics;

public class BaseLoadingActivity extends AppCompatActivity {
    public Context context;
    public LoadingDialogFragment loadingDialog;
    public boolean loadingShowing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
        ActivityStack.activities.add(this);
        // Set only here, so getContext throws until onCreate has run.
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed after super.onDestroy, so the stack stops holding a destroyed activity.
        ActivityStack.activities.remove(this);
    }

    public final Context getContext() {
        Context context = this.context;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }

    public final void showLoading() {
        // Returns early if a dialog is already marked shown or the activity is destroyed, because
        // a destroyed activity cannot host the dialog.
        if (!this.loadingShowing && !isDestroyed()) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialogFragment();
            }
            // Set before the show call, so a repeat call returns at the check above even while the
            // dialog is still appearing.
            this.loadingShowing = true;
            LoadingDialogFragment loadingDialogFragment = this.loadingDialog;
            if (loadingDialogFragment != null) {
                loadingDialogFragment.setLoadingText("提交中");
            }
            LoadingDialogFragment loadingDialogFragment2 = this.loadingDialog;
            if (loadingDialogFragment2 != null) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                // The tag is the same for every subclass.
                loadingDialogFragment2.showLoading(supportFragmentManager, "FeedbackActivity");
            }
        }
    }

    public final void dismissLoading() {
        LoadingDialogFragment loadingDialogFragment = this.loadingDialog;
        // Does nothing when no dialog was ever created or none is marked shown.
        if (loadingDialogFragment != null && this.loadingShowing) {
            if (loadingDialogFragment != null) {
                loadingDialogFragment.dismiss();
            }
            this.loadingShowing = false;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Placed after the start call so the slide animation applies to the transition that call
        // began.
        overridePendingTransition(R.anim.common_slide_left_in, R.anim.common_slide_right_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.common_slide_left_in, R.anim.common_slide_right_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.common_slide_left_in, R.anim.common_slide_right_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        super.startActivityForResult(intent, requestCode, bundle);
        overridePendingTransition(R.anim.common_slide_left_in, R.anim.common_slide_right_out);
    }
}
