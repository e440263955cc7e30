/*
 * Opens a bottom-sheet dialog with two wheel pickers, one over AppConfig.bitrateOptions and one
 * over AppConfig.resolutionOptions. Each picker starts from an index saved in preferences. Each
 * index lives in a Ref.IntRef that goes both to that wheel's select listener and to the confirm
 * button's listener. The confirm listener also receives a RestartPushRunnable for the activity and
 * the dialog itself. Nothing is shown when the activity is already destroyed.
 */
package app.phone.listener;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

import app.core.AppConfig;
import app.core.util.PrefsHelper;
import kotlin.jvm.internal.Ref;
import settings.ui.BottomSheetStateListener;
import settings.ui.ResolutionSelectListener;
import settings.ui.SettingsConfirmClickListener;
import settings.ui.WhSizeSelectListener;

public final class VideoRateDialogListener implements MyFuncSettingView.OnSettingClickListener{
    public final ScreenCastFunctionsActivity activity;
    @Override
    public final void onClick(View view) {
        final ScreenCastFunctionsActivity activity = this.activity;
        // The runnable is passed to the confirm listener below together with both index holders
        // and the dialog.
        RestartPushRunnable restartPushRunnable = new RestartPushRunnable(activity);
        // A destroyed activity has no window to attach a dialog to, so the click is ignored.
        if (activity.isDestroyed()) {
            return;
        }
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(R.layout.dialog_pick_video_rate);
        View view2 = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (view2 != null) {
            // Clearing the sheet container's background leaves only the inflated layout's own
            // background visible.
            view2.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        }
        WheelView wheelView1 = (WheelView) bottomSheetDialog.getDelegate().findViewById(R.id.video_rate_picker);
        // The boxed index lets the wheel's listener and the confirm listener share one mutable
        // value.
        Ref.IntRef whSizeRef = new Ref.IntRef();
        whSizeRef.element = PrefsHelper.getInt2("KEY_DISPLAY_WH_SIZE_INDEX", 1);
        // A stored index outside the option list falls back to 1; with four options, a saved 5 or
        // -1 becomes 1.
        if (whSizeRef.element >= AppConfig.bitrateOptions.size() || whSizeRef.element < 0) {
            whSizeRef.element = 1;
        }
        // Each wheel is set up only if the layout contains it, but its index holder is still
        // created and handed to the confirm listener.
        if (wheelView1 != null) {
            wheelView1.setCyclic(false);
            wheelView1.setAdapter(new ArrayWheelAdapter(AppConfig.bitrateOptions));
            wheelView1.setOnItemSelectedListener(new WhSizeSelectListener(whSizeRef));
            // The current item is set after the adapter so the index refers to the options just
            // loaded.
            wheelView1.setCurrentItem(whSizeRef.element);
        }
        WheelView wheelView2 = (WheelView) bottomSheetDialog.getDelegate().findViewById(R.id.video_resolution_picker);
        Ref.IntRef resolutionRef = new Ref.IntRef();
        resolutionRef.element = PrefsHelper.getInt2("KEY_DISPLAY_VIDEO_RESOLUTION_INDEX", 1);
        // Same bounds rule as the first wheel: an index outside resolutionOptions resets to 1.
        if (resolutionRef.element >= AppConfig.resolutionOptions.size() || resolutionRef.element < 0) {
            resolutionRef.element = 1;
        }
        if (wheelView2 != null) {
            wheelView2.setCyclic(false);
            wheelView2.setAdapter(new ArrayWheelAdapter(AppConfig.resolutionOptions));
            wheelView2.setOnItemSelectedListener(new ResolutionSelectListener(resolutionRef));
            wheelView2.setCurrentItem(resolutionRef.element);
        }
        View view3 = bottomSheetDialog.getDelegate().findViewById(R.id.btn_sure);
        if (view3 != null) {
            view3.setOnClickListener(new SettingsConfirmClickListener(whSizeRef, resolutionRef, restartPushRunnable, bottomSheetDialog));
        }
        // The state listener is given the dialog and registered on the sheet's behavior before
        // show.
        BottomSheetStateListener stateListener = new BottomSheetStateListener(bottomSheetDialog);
        BottomSheetBehavior behavior = bottomSheetDialog.getBehavior();
        // addBottomSheetCallback skips a callback that is already present, so it cannot fire twice.
        behavior.addBottomSheetCallback(stateListener);
        bottomSheetDialog.show();
    }

    public VideoRateDialogListener(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }
}
