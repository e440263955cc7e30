/*
 * Rebuilds the app list saved as JSON in preferences under SP_KEY_NORMAL_APP_JSON_STR, turning
 * each stored name and package into an AppInfoBean. Missing data gives an empty list. A read or
 * parse error is printed, and the entries added before it are still returned.
 */
package app.mycar.phone.secondscreen;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.priledor.mycar.phone.bean.AppInfoBean;
import com.priledor.mycar.phone.bean.NormalAppsBean;
import com.priledor.mycar.phone.bean.NormalAppsSpBean;

import app.core.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NormalAppsLoader2 extends Lambda implements Function0 {
    
    public static final NormalAppsLoader2 instance = new NormalAppsLoader2();

    public NormalAppsLoader2() {
        super(0);
    }

    @Override
    public final Object invoke() {
        List<AppInfoBean> list = new ArrayList<>();
        try {
            String normalApps = PrefsHelper.getString2("SP_KEY_NORMAL_APP_JSON_STR", "");
            // A missing key yields the default empty string, so nothing is parsed and the list
            // stays empty.
            if (!TextUtils.isEmpty(normalApps)) {
                NormalAppsSpBean normalAppsSpBean = new Gson().fromJson(normalApps, NormalAppsSpBean.class);
                if (normalAppsSpBean != null) {
                    List<NormalAppsBean> normalList = normalAppsSpBean.getList();
                    if (null != normalList) {
                        Iterator<NormalAppsBean> iterator = normalList.iterator();
                        while (iterator.hasNext()) {
                            NormalAppsBean normalAppsBean = iterator.next();
                            // Only the name and package come from storage; the other three
                            // arguments are the same constants for every entry.
                            AppInfoBean appInfoBean = new AppInfoBean(normalAppsBean.getName(),
                                    normalAppsBean.getAppPackageName(), null, true, 0);
                            list.add(appInfoBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
