/*
 * A click opens a bottom sheet with two wheels, bitrate and resolution, each starting at its
 * stored index. Each Ref.IntRef holder is shared by two parties. The first is its wheel's select
 * listener. The second is SettingsConfirmClickListener, which gets both holders along with
 * showScreenInfo and the dialog. This class itself writes no preference.
 */
package app.phone.listener;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.CastFunctionsActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

import java.util.List;

import app.core.AppConfig;
import app.core.util.PrefsHelper;
import kotlin.jvm.internal.Ref;
import settings.ui.BottomSheetStateListener;
import settings.ui.ResolutionSelectListener;
import settings.ui.SettingsConfirmClickListener;
import settings.ui.WhSizeSelectListener;

/**
 * Video-quality row of the cast-function screen, as VideoRateDialogListener: the bitrate ×
 * resolution picker; confirming stores both indexes and refreshes the row's text.
 */
public final class VideoQualityClickAction implements MyFuncSettingView.OnSettingClickListener {
    public final CastFunctionsActivity activity;

    public VideoQualityClickAction(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A destroyed activity cannot host a dialog, so the click is ignored.
        if (activity.isDestroyed()) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_pick_video_rate);
        // The sheet's background is made transparent so the layout's own background shows. The
        // lookup can return null, hence the check.
        View sheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.setBackgroundColor(activity.getColor(R.color.transparent));
        }
        Ref.IntRef whSizeRef = new Ref.IntRef();
        // Each wheel gets its own holder, so the two selections stay apart until confirm reads
        // both.
        WheelView rates = wheel(dialog, R.id.video_rate_picker, "KEY_DISPLAY_WH_SIZE_INDEX", AppConfig.bitrateOptions, whSizeRef);
        if (rates != null) {
            rates.setOnItemSelectedListener(new WhSizeSelectListener(whSizeRef));
        }
        Ref.IntRef resolutionRef = new Ref.IntRef();
        WheelView resolutions = wheel(dialog, R.id.video_resolution_picker, "KEY_DISPLAY_VIDEO_RESOLUTION_INDEX", AppConfig.resolutionOptions, resolutionRef);
        if (resolutions != null) {
            resolutions.setOnItemSelectedListener(new ResolutionSelectListener(resolutionRef));
        }
        View sure = dialog.getDelegate().findViewById(R.id.btn_sure);
        if (sure != null) {
            sure.setOnClickListener(new SettingsConfirmClickListener(whSizeRef, resolutionRef, activity::showScreenInfo, dialog));
        }
        dialog.getBehavior().addBottomSheetCallback(new BottomSheetStateListener(dialog));
        dialog.show();
    }

    /** Puts the stored index (1 when out of range) in ref and fills the wheel with the options. */
    private WheelView wheel(BottomSheetDialog dialog, int id, String key, List<String> options, Ref.IntRef ref) {
        // wheel() uses a default of 1 when the key is absent. With three options, a stored 5 or -1
        // becomes 1, while a stored 2 stays 2. This clamping happens before setCurrentItem and
        // before the holder reaches any listener.
        ref.element = PrefsHelper.getInt2(key, 1);
        if (ref.element >= options.size() || ref.element < 0) {
            ref.element = 1;
        }
        WheelView wheel = (WheelView) dialog.getDelegate().findViewById(id);
        if (wheel != null) {
            // Non-cyclic, so scrolling stops at the first and last options.
            wheel.setCyclic(false);
            wheel.setAdapter(new ArrayWheelAdapter(options));
            wheel.setCurrentItem(ref.element);
        }
        return wheel;
    }
}
