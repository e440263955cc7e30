/*
 * Builds and shows a two-step first-run guide on the settings screen, highlighting the auto-start
 * setting and then the phone-control setting. It reads the fragment's activity, its root view and
 * both setting views, and does nothing if any of them is null. Each step uses the same overlay
 * layout and confirm button on a dark translucent background, and taps elsewhere do not cancel it.
 */
package app.phone.listener;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.video.device.DeviceUtils;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.widget.MyFuncSettingView;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public final class GuideStarter implements Runnable {
    public final SettingsFragment owner;

    public GuideStarter(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FragmentActivity baseActivity = this.owner.getActivity();
        View guideTargetView = this.owner.getView();
        MyFuncSettingView phoneControlView = this.owner.getPhoneControlSetting();
        MyFuncSettingView autoStartView = this.owner.getAutoStartSetting();
        // A null here means the fragment is not attached or its views do not exist yet, so
        // returning avoids a guide with nothing to highlight.
        if (guideTargetView == null || baseActivity == null || phoneControlView == null || autoStartView == null) {
            return;
        }
        // Two highlighted steps under the label "guide1", shown at most once
        Builder guideBuilder = NewbieGuide.with(baseActivity).setLabel("guide1").setShowCounts(1).alwaysShow(false);
        HighLight.Shape shape = HighLight.Shape.ROUND_RECTANGLE;
        // The first page highlights the auto-start view as a rounded rectangle with two 10 dp
        // extents. Because setEverywhereCancelable(false) ignores taps elsewhere, btn_guide_ok
        // inside view_guide_1 is the control that moves the guide on.
        guideBuilder.addGuidePage(GuidePage.newInstance()
                .addHighLight(autoStartView, shape, DeviceUtils.dpToPx(10.0f), DeviceUtils.dpToPx(10.0f), null)
                .setLayoutRes(R.layout.view_guide_1, R.id.btn_guide_ok)
                .setOnLayoutInflatedListener(new ViewAnimListener(autoStartView))
                .setEverywhereCancelable(false)
                .setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.black_tran80)));
        // The second page repeats the same layout and color for the phone-control view, with a
        // different inflation listener.
        guideBuilder.addGuidePage(GuidePage.newInstance()
                .addHighLight(phoneControlView, shape, DeviceUtils.dpToPx(10.0f), DeviceUtils.dpToPx(10.0f), null)
                .setLayoutRes(R.layout.view_guide_1, R.id.btn_guide_ok)
                .setOnLayoutInflatedListener(new ViewHideListener(phoneControlView))
                .setEverywhereCancelable(false)
                .setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.black_tran80)));
        // Shown only when alwaysShow is set or the stored count is still below showCounts.
        guideBuilder.show();
    }
}
