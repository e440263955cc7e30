/*
 * Removes one app from the chosen normal apps in NormalAppSettingActivity, matching by package
 * name. Every match in the all-apps adapter is unchecked and redrawn. The last match in
 * selectedApps is removed, with a removal notification, and the adapter's selectedCount drops by
 * one. The remaining selection is then written as JSON to preferences, and
 * ByteCodec.onNormalAppsChanged runs whether or not that save succeeded.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.bean.AppInfoBean;
import com.priledor.mycar.phone.bean.NormalAppsBean;
import com.priledor.mycar.phone.bean.NormalAppsSpBean;
import com.priledor.mycar.phone.view.NormalAppSettingActivity;

import app.core.util.PrefsHelper;
import app.lan.comm.ByteCodec;
import com.google.gson.Gson;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class RemoveNormalAppClickListener implements View.OnClickListener {
    public final NormalAppSettingActivity activity;
    public final AppInfoBean appInfo;

    @Override
    public final void onClick(View view) {
        NormalAppSettingActivity normalAppSettingActivity = this.activity;
        AppInfoBean appInfoBean = this.appInfo;
        // uncheck the removed app in the list of all apps
        Iterator<AppInfoBean> it = normalAppSettingActivity.getAllAppsAdapter().items.iterator();
        int selectedIndex = 0;
        int allIndex = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextAllIndex = allIndex + 1;
            // Guards the running index against int overflow, which would take more than
            // Integer.MAX_VALUE items.
            if (allIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            AppInfoBean bean = (AppInfoBean) next;
            // Objects.equals is used, so two null package names also count as a match.
            if (Objects.equals(appInfoBean.getPackageName(), bean.getPackageName())) {
                bean.setChecked(false);
                // Redraws only the changed row, not the whole list.
                normalAppSettingActivity.getAllAppsAdapter().notifyItemChanged(allIndex);
            }
            allIndex = nextAllIndex;
        }
        // find the removed app among the selected apps
        int removeIndex = -1;
        for (Object next : (List) normalAppSettingActivity.selectedApps.getValue()) {
            int nextSelectedIndex = selectedIndex + 1;
            if (selectedIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            AppInfoBean bean = (AppInfoBean) next;
            if (Objects.equals(appInfoBean.getPackageName(), bean.getPackageName())) {
                // Later matches overwrite earlier ones, so with duplicate package names the last
                // index wins. The value -1 means no match was found.
                removeIndex = selectedIndex;
            }
            selectedIndex = nextSelectedIndex;
        }
        if (removeIndex >= 0) {
            // The notification and the removal use the same index; for example, removing the
            // second of three selected apps uses index 1 for both.
            normalAppSettingActivity.getSelectedAppsAdapter().notifyItemRemoved(removeIndex);
            ((List) normalAppSettingActivity.selectedApps.getValue()).remove(removeIndex);
            // Decremented only when a selected entry was actually found and removed.
            normalAppSettingActivity.getAllAppsAdapter().selectedCount--;
        }
        // persist the remaining selected apps as JSON
        Iterable value = (List) normalAppSettingActivity.selectedApps.getValue();
        try {
            ArrayList<NormalAppsBean> list = new ArrayList<>();
            for (AppInfoBean bean : (Iterable<AppInfoBean>) value) {
                // Only the name and package are kept; the other three constructor values are fixed
                // at 0, false and 0.
                list.add(new NormalAppsBean(bean.getAppName(), bean.getPackageName(), 0, false, 0));
            }
            NormalAppsSpBean spBean = new NormalAppsSpBean(list);
            // Overwrites the whole stored list, so an empty selection saves a bean holding an
            // empty list.
            PrefsHelper.saveValue("SP_KEY_NORMAL_APP_JSON_STR", new Gson().toJson(spBean));
        } catch (Exception e1) {
            // Any serialization or save error is only logged, and the notify call below still
            // runs.
            e1.printStackTrace();
        }
        ByteCodec.onNormalAppsChanged();
    }

    public RemoveNormalAppClickListener(NormalAppSettingActivity normalAppSettingActivity, AppInfoBean appInfoBean) {
        this.activity = normalAppSettingActivity;
        this.appInfo = appInfoBean;
    }
}
