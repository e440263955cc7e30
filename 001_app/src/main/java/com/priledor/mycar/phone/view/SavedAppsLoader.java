/*
 * Restores the saved list of frequently used apps from preferences as checked AppInfoBean entries,
 * keeping the stored order. An empty string, a null parse result, a null inner list or a parse
 * failure each yield an empty list instead of an error.
 */
package com.priledor.mycar.phone.view;

import android.text.TextUtils;

import com.priledor.mycar.phone.bean.AppInfoBean;
import com.priledor.mycar.phone.bean.NormalAppsBean;
import com.priledor.mycar.phone.bean.NormalAppsSpBean;

import com.google.gson.Gson;

import app.core.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SavedAppsLoader extends Lambda implements Function0 {
    public SavedAppsLoader() {
        super(0);
    }

    @Override
    public Object invoke() {
        ArrayList<AppInfoBean> list = new ArrayList();
        try {
            String jsonStr = PrefsHelper.getString2("SP_KEY_NORMAL_APP_JSON_STR", "");
            if (!TextUtils.isEmpty(jsonStr)) {
                NormalAppsSpBean normalAppsSpBean = new Gson().fromJson(jsonStr, NormalAppsSpBean.class);
                if (normalAppsSpBean != null) {
                    List<NormalAppsBean> arrayList2 = normalAppsSpBean.getList();
                    if (arrayList2 != null) {
                        for (NormalAppsBean appsBean : arrayList2) {
                            // Each entry keeps only name and package; it is marked checked, with
                            // null and 0 for the remaining fields.
                            AppInfoBean info = new AppInfoBean(appsBean.getName(), appsBean.getAppPackageName(), null, true, 0);
                            list.add(info);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return list;
    }
    /**
     * Shared instance; each invoke still builds and returns a new list.
     */
    public final static SavedAppsLoader INSTANCE = new SavedAppsLoader();
}
