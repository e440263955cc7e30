package app.phone.listener;

import android.view.View;

import com.contrarywind.view.WheelView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

import java.util.List;

import app.core.AppConfig;
import app.core.util.PrefsHelper;
import j.h.a.a.a;
import j.n.a.b.i.c;
import kotlin.jvm.internal.Intrinsics;
import l.q.c.p;
import settings.ui.BottomSheetStateListener;
import settings.ui.ResolutionSelectListener;
import settings.ui.SettingsConfirmClickListener;
import settings.ui.WhSizeSelectListener;

/**
 * Opens a bottom sheet with two wheels, one over AppConfig.bitrateOptions and one over
 * AppConfig.resolutionOptions. The confirm button receives both chosen indices.
 */
public final class VideoRateDialogListener implements MyFuncSettingView.OnSettingClickListener{
    public final ScreenCastFunctionsActivity activity;
    @Override
    public final void onClick(View view) {
        final ScreenCastFunctionsActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        RestartPushRunnable restartPushRunnable = new RestartPushRunnable(activity);
        // A dialog cannot be attached to a destroyed activity, so nothing is built or shown then.
        if (activity.isDestroyed()) {
            return;
        }
        final c bottomSheetDialog = new c(activity);
        bottomSheetDialog.setContentView(R.layout.dialog_pick_video_rate);
        View view2 = bottomSheetDialog.a().e(R.id.design_bottom_sheet);
        if (view2 != null) {
            view2.setBackgroundColor(i.h.c.a.b(activity, R.color.transparent));
        }
        WheelView wheelView1 = (WheelView) bottomSheetDialog.a().e(R.id.video_rate_picker);
        // One holder is shared by the wheel's select listener and the confirm listener, so
        // confirming reads the latest selection.
        p whSizeRef = new p();
        whSizeRef.a = PrefsHelper.getInt2("KEY_DISPLAY_WH_SIZE_INDEX", 1);
        // A stored index outside the list falls back to 1. For example, 5 with three options
        // becomes 1, so the list needs at least two entries.
        if (whSizeRef.a >= AppConfig.bitrateOptions.size() || whSizeRef.a < 0) {
            whSizeRef.a = 1;
        }
        if (wheelView1 != null) {
            wheelView1.setCyclic(false);
            wheelView1.setAdapter(new a(AppConfig.bitrateOptions));
            wheelView1.setOnItemSelectedListener(new WhSizeSelectListener(whSizeRef));
            // Set after the adapter, so the index refers to the loaded options.
            wheelView1.setCurrentItem(whSizeRef.a);
        }
        WheelView wheelView2 = (WheelView) bottomSheetDialog.a().e(R.id.video_resolution_picker);
        p resolutionRef = new p();
        resolutionRef.a = PrefsHelper.getInt2("KEY_DISPLAY_VIDEO_RESOLUTION_INDEX", 1);
        // Same range guard as above, applied to resolutionOptions.
        if (resolutionRef.a >= AppConfig.resolutionOptions.size() || resolutionRef.a < 0) {
            resolutionRef.a = 1;
        }
        if (wheelView2 != null) {
            wheelView2.setCyclic(false);
            wheelView2.setAdapter(new a(AppConfig.resolutionOptions));
            wheelView2.setOnItemSelectedListener(new ResolutionSelectListener(resolutionRef));
            wheelView2.setCurrentItem(resolutionRef.a);
        }
        View view3 = bottomSheetDialog.a().e(R.id.btn_sure);
        if (view3 != null) {
            view3.setOnClickListener(new SettingsConfirmClickListener(whSizeRef, resolutionRef, restartPushRunnable, bottomSheetDialog));
        }
        BottomSheetStateListener stateListener = new BottomSheetStateListener(bottomSheetDialog);
        BottomSheetBehavior behavior = bottomSheetDialog.d();
        List mCallbacks = behavior.I;
        // Skip registration if this callback is already present, so it cannot fire twice.
        if (!mCallbacks.contains(stateListener)) {
            behavior.I.add(stateListener);
        }
        bottomSheetDialog.show();
    }

    public VideoRateDialogListener(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }
}
