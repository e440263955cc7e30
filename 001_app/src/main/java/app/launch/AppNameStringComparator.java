/*
 * Gives the same pinyin-based name order. AppListManager applies it to system apps.
 */
package app.launch;

import android.icu.text.Collator;
import android.os.Build;

import com.github.promeg.pinyinhelper.Pinyin;
import com.priledor.mycar.phone.bean.AppInfoBean;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class AppNameStringComparator implements Comparator<AppInfoBean> {
    public static final AppNameStringComparator INSTANCE = new AppNameStringComparator();

    @Override
    public final int compare(AppInfoBean appInfoBean, AppInfoBean appInfoBean2) {
        List<AppInfoBean> list = AppListManager.installedApps;
        String d = Pinyin.toPinyin(appInfoBean.getAppName(), "");
        String d2 = Pinyin.toPinyin(appInfoBean2.getAppName(), "");
        return Build.VERSION.SDK_INT >= 24 ? Collator.getInstance(Locale.CHINA).compare(d, d2) : d.compareTo(d2);
    }
}
