/*
 * Builds the general settings page: a back button and seven MyOneLineView rows added to ll_setting
 * in the order they are created in onCreate. Each row's root layout passes taps to
 * OneLineClickListener together with the row, a code and that row's own listener. The last row
 * shows the installed version name read from PackageManager.
 */
package com.priledor.mycar.phone.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.widget.MyOneLineView;

import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.OpenAboutClick;
import app.phone.listener.OpenFeedbackClick;
import app.phone.listener.OpenNotifyClick;
import app.phone.listener.UpdateCheckListener;
import app.phone.listener.SettingFinishListener;
import app.phone.listener.ClearCacheListener;
import app.phone.listener.SettingQqCopyListener;
import app.phone.listener.SettingQuestionListener;
import settings.ui.OneLineClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SettingActivity extends BaseLoadingActivity {
    public static final int flagNone;
    /**
     * Id-to-view map used by findViewCached; only views that were found are stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    static {
        flagNone = 0;
    }

    // Finds a view by id once and keeps it for later lookups.
    public View findViewCached(int i2) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(i2);
        if (view == null) {
            View w = getDelegate().findViewById(i2);
            // A missing id returns null without being stored, so a later call looks it up again.
            if (w == null) {
                return null;
            }
            map.put(Integer.valueOf(i2), w);
            return w;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        ((AppCompatImageView) findViewCached(R.id.btn_back)).setOnClickListener(new SettingFinishListener(this));
        // Every row fetches ll_setting through findViewCached. After the first lookup the stored
        // view is returned, so all seven rows go into the same container, in the order of these
        // blocks.
        LinearLayout linearLayout = (LinearLayout) findViewCached(R.id.ll_setting);
        MyOneLineView myOneLineView = new MyOneLineView(getContext());
        myOneLineView.setupItem(R.drawable.ic_outline_help_center_24, "常见问题", "", true);
        SettingQuestionListener settingQuestionListener = new SettingQuestionListener(this);
        // OneLineClickListener gets the row, the code 1 and the listener that handles the tap.
        myOneLineView.rootLayout.setOnClickListener(new OneLineClickListener(myOneLineView, 1, settingQuestionListener));
        linearLayout.addView(myOneLineView);
        LinearLayout linearLayout2 = (LinearLayout) findViewCached(R.id.ll_setting);
        MyOneLineView myOneLineView2 = new MyOneLineView(getContext());
        myOneLineView2.setupItem(R.drawable.ic_outline_feedback_24, "意见反馈", "", true);
        OpenFeedbackClick openFeedbackClick = new OpenFeedbackClick(this);
        myOneLineView2.rootLayout.setOnClickListener(new OneLineClickListener(myOneLineView2, 2, openFeedbackClick));
        linearLayout2.addView(myOneLineView2);
        LinearLayout linearLayout3 = (LinearLayout) findViewCached(R.id.ll_setting);
        MyOneLineView myOneLineView3 = new MyOneLineView(getContext());
        myOneLineView3.setupItem(R.drawable.ic_outline_group_24, "用户交流QQ群", "123456789", true);
        SettingQqCopyListener settingQqCopyListener = new SettingQqCopyListener(this);
        // The group row shows its number as right text, and a tap goes to SettingQqCopyListener
        // with code 177.
        myOneLineView3.rootLayout.setOnClickListener(new OneLineClickListener(myOneLineView3, 177, settingQqCopyListener));
        linearLayout3.addView(myOneLineView3);
        LinearLayout linearLayout4 = (LinearLayout) findViewCached(R.id.ll_setting);
        MyOneLineView myOneLineView4 = new MyOneLineView(getContext());
        myOneLineView4.setupItem(R.drawable.ic_outline_perm_contact_calendar_24, "关于我们", "", true);
        OpenAboutClick openAboutClick = new OpenAboutClick(this);
        // The about row and the privacy row below use the same code 177 as the group row.
        myOneLineView4.rootLayout.setOnClickListener(new OneLineClickListener(myOneLineView4, 177, openAboutClick));
        linearLayout4.addView(myOneLineView4);
        LinearLayout linearLayout5 = (LinearLayout) findViewCached(R.id.ll_setting);
        MyOneLineView myOneLineView5 = new MyOneLineView(getContext());
        myOneLineView5.setupItem(R.drawable.ic_outline_notifications_24, "隐私与通知", "", true);
        OpenNotifyClick openNotifyClick = new OpenNotifyClick(this);
        myOneLineView5.rootLayout.setOnClickListener(new OneLineClickListener(myOneLineView5, 177, openNotifyClick));
        linearLayout5.addView(myOneLineView5);
        LinearLayout linearLayout6 = (LinearLayout) findViewCached(R.id.ll_setting);
        MyOneLineView myOneLineView6 = new MyOneLineView(getContext());
        myOneLineView6.setupItem(R.drawable.ic_outline_cleaning_services_24, "清除缓存", "", true);
        // The cache row uses the shared ClearCacheListener.instance, not a listener built with
        // this activity.
        ClearCacheListener clearCacheListener = ClearCacheListener.instance;
        myOneLineView6.rootLayout.setOnClickListener(new OneLineClickListener(myOneLineView6, 109, clearCacheListener));
        linearLayout6.addView(myOneLineView6);
        LinearLayout linearLayout7 = (LinearLayout) findViewCached(R.id.ll_setting);
        MyOneLineView myOneLineView7 = new MyOneLineView(getContext());
        Context context = getContext();
        // Falls back to a fixed version name when the package info can't be read.
        String versionName = "100.1.0";
        // getPackageInfo throws if the package can't be found; the catch prints the stack trace
        // and the fallback name stays in place.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The right text is the version name with a V in front; for example, a version name of
        // 2.3.1 shows as V2.3.1.
        myOneLineView7.setupItem(R.drawable.ic_outline_system_update_24, "版本更新", "V" + versionName, true);
        UpdateCheckListener updateCheckListener = new UpdateCheckListener(this);
        // Taps on the version row go to UpdateCheckListener with code 109, the same code the cache
        // row uses.
        myOneLineView7.rootLayout.setOnClickListener(new OneLineClickListener(myOneLineView7, 109, updateCheckListener));
        linearLayout7.addView(myOneLineView7);
    }
}
