/*
 * Builds the list of normal apps from JSON saved in preferences, parsed with Gson into
 * NormalAppsSpBean. Each entry becomes an AppInfoBean with its name and package. A list is always
 * returned, empty when nothing usable is stored.
 */
package app.mycar.phone.secondscreen;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.priledor.mycar.phone.bean.AppInfoBean;
import com.priledor.mycar.phone.bean.NormalAppsBean;
import com.priledor.mycar.phone.bean.NormalAppsSpBean;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.util.PrefsHelper;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class NormalAppsLoader extends Lambda implements Function0 {
    public static final NormalAppsLoader INSTANCE = new NormalAppsLoader();

    @Override
    public Object invoke() {
        Iterable normalApps;
        Iterator iterator;
        ArrayList<AppInfoBean> normalAppInfoList = new ArrayList<>();

        try {
            String normalAppJsonStr = PrefsHelper.getString2("SP_KEY_NORMAL_APP_JSON_STR", "");
            // A null or empty string skips parsing and leaves the list empty.
            if (!TextUtils.isEmpty(normalAppJsonStr)) {
                Gson gson = new Gson();
                NormalAppsSpBean bean = gson.fromJson(normalAppJsonStr, NormalAppsSpBean.class);
                if (bean != null) {
                    normalApps = bean.getList();
                    if (normalApps != null) {
                        iterator = normalApps.iterator();

                        while (iterator.hasNext()) {
                            Object item = iterator.next();
                            NormalAppsBean app = (NormalAppsBean) item;
                            // The other constructor arguments are the same fixed values for every
                            // entry.
                            normalAppInfoList.add(new AppInfoBean(app.getName(), app.getAppPackageName(), null, true, 0));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or an entry of the wrong type stops the loop here. Entries added
            // before the failure stay in the returned list.
            e.printStackTrace();
        }

        return normalAppInfoList;
    }

    public NormalAppsLoader() {
        super(0);
    }
}
