package app.phone.listener;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.video.device.DeviceUtils;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

/**
 * Runs the two-step highlight guide over the fragment's auto-start and phone-control rows.
 */
public final class GuideStarter implements Runnable {
    public final PhoneSettingFragment owner;

    public GuideStarter(PhoneSettingFragment owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = PhoneSettingFragment.defaultMode;
        FragmentActivity baseActivity = this.owner.getHostActivity();
        View guideTargetView = this.owner.guideTargetView;
        MyFuncSettingView phoneControlView = this.owner.getPhoneControlSetting();
        MyFuncSettingView autoStartView = (MyFuncSettingView) this.owner.autoStartSettingLazy.getValue();
        // If any view or the host activity is not available yet, the run just returns and nothing
        // is scheduled again.
        if (guideTargetView == null || baseActivity == null || phoneControlView == null || autoStartView == null) {
            return;
        }
        // Two highlighted steps under the label "guide1", shown at most once
        j.g.a.a.a.a guideBuilder = new j.g.a.a.a.a(baseActivity);
        guideBuilder.b = "guide1";
        guideBuilder.d = 1;
        guideBuilder.c = false;
        j.g.a.a.d.a step1 = new j.g.a.a.d.a();
        j.g.a.a.d.b.a shape = j.g.a.a.d.b.a.ROUND_RECTANGLE;
        // Both steps use the same rounded-rectangle highlight with 10dp passed twice, the same
        // guide layout and OK button, and the same black_tran80 dim colour.
        step1.a(autoStartView, shape, DeviceUtils.dpToPx(10.0f), DeviceUtils.dpToPx(10.0f), null);
        int[] clickIds = {R.id.btn_guide_ok};
        step1.d = R.layout.view_guide_1;
        step1.e = clickIds;
        step1.f = new ViewAnimListener(autoStartView);
        step1.b = false;
        step1.c = ContextCompat.getColor(baseActivity, R.color.black_tran80);
        guideBuilder.e.add(step1);
        j.g.a.a.d.a step2 = new j.g.a.a.d.a();
        step2.a(phoneControlView, shape, DeviceUtils.dpToPx(10.0f), DeviceUtils.dpToPx(10.0f), null);
        int[] clickIds2 = {R.id.btn_guide_ok};
        step2.d = R.layout.view_guide_1;
        step2.e = clickIds2;
        step2.f = new ViewHideListener(phoneControlView);
        step2.b = false;
        step2.c = ContextCompat.getColor(baseActivity, R.color.black_tran80);
        guideBuilder.e.add(step2);
        // The label is set just above, so this throw only happens if that assignment is removed.
        if (TextUtils.isEmpty(guideBuilder.b)) {
            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
        }
        j.g.a.a.a.c help = new j.g.a.a.a.c(guideBuilder);
        int shown = help.i.getInt(help.b, 0);
        // The guide is posted only when help.c is true or the stored count is still below help.d.
        if (help.c || shown < help.d) {
            help.h.post(new j.g.a.a.a.b(help, shown));
        }
    }
}
