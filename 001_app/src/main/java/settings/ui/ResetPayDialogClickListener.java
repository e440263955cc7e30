package settings.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.priledor.mycar.phone.view.ResetPayStateActivity;

import androidx.fragment.app.FragmentActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ResetPayDialogClickListener implements View.OnClickListener {
    public final BottomSheetDialog bottomSheetDialog;
    public final FragmentActivity activity;

    public ResetPayDialogClickListener(BottomSheetDialog bottomSheetDialog, FragmentActivity activity) {
        this.bottomSheetDialog = bottomSheetDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = this.bottomSheetDialog;
        Activity activity = this.activity;
        // The sheet is hidden rather than dismissed before the activity opens the reset screen.
        dialog.hide();
        activity.startActivity(new Intent(activity, ResetPayStateActivity.class));
    }
}
