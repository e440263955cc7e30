/*
 * Compares the installed app version with the version in the cached MyCarConfigBean and, when the
 * config is newer, starts a download-only update through AllenVersionChecker. checkUpdate fills a
 * UIData bundle and plugs in three pieces: DefaultUpdateStyle for the prompt, UpdateDialogStyle
 * for the progress dialog and UpdateCancelHandler for cancel. It then starts the mission.
 * UpdateDialog is the shared dialog shell that both styles build.
 */
package app.update.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Window;

import app.core.util.ToastUtil;
import app.lan.comm.ByteCodec;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.elvishew.xlog.XLog;
import com.priledor.mycar.phone.bean.MyCarConfigBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class AppUpdateChecker {
    public static final AppUpdateChecker INSTANCE = new AppUpdateChecker();

    public final boolean checkUpdate(Context context, boolean showToastIfLatest, Function0<Unit> onCancel) {
        try {
            // The cancel action is boxed in a Ref.ObjectRef so that UpdateCancelHandler reads it
            // at the moment the user cancels.
            Ref.ObjectRef<Function0<Unit>> onCancelTemp = new Ref.ObjectRef<>();
            onCancelTemp.element = onCancel;
            com.base.util.log.LogUtils.log("checkAndUpdate update start 0 ");
            // Dots are stripped and the rest is parsed as one integer: "2.1.0" becomes 210, and
            // the fallback "100.1.0" becomes 10010. A name containing letters throws
            // NumberFormatException, which lands in the catch and returns false.
            int verName = Integer.parseInt(StringsKt.replace(getVersionName(context), ".", "", false));
            MyCarConfigBean mc = ByteCodec.getMyCarConfig();
            // A null config counts as up to date, so the latest-version toast still shows when
            // requested.
            if (mc != null && mc.getVersion() > verName) {
                com.base.util.log.LogUtils.log("checkAndUpdate update show");

                UIData bundle = UIData.create();

                String download = mc.getApkUrl();
                bundle.setDownloadUrl(download);
                String title = "检测到新版本 " + mc.getVersion();
                bundle.setTitle(title);
                String content = mc.getUpdateContent();
                bundle.setContent(content);
                DownloadBuilder builder = AllenVersionChecker.getInstance().downloadOnly(bundle);
                builder.setCustomVersionDialogListener(DefaultUpdateStyle.INSTANCE);
                builder.setCustomDownloadingDialogListener(new UpdateDialogStyle());
                builder.setOnCancelListener(new UpdateCancelHandler(onCancelTemp));
                // Returns true only here, once the update dialog flow has started; every other
                // path, errors included, returns false.
                builder.executeMission(context);
                return true;
            } else {
                if (showToastIfLatest) {
                    ToastUtil.showToast("已是最新版本");
                }
                com.base.util.log.LogUtils.log("checkAndUpdate update start 1 ");
            }
        } catch (Exception ac) {
            ac.printStackTrace();
            XLog.e("checkAndUpdate Exception = " + ac);
        }
        return false;
    }

    //读取版本号
    public final String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            return versionName;
        } catch (Exception ac) {
            ac.printStackTrace();
        }
        // Used only when the package lookup throws; checkUpdate turns it into 10010.
        return "100.1.0";
    }

    /**
     * Dialog shell with no border of its own. The theme comes from i and the content layout from
     * i2. The window is dimmed to 60% behind it and given a transparent background, so the layout
     * draws its own shape. A touch outside does not close it.
     */
    public static final class UpdateDialog extends Dialog {
        public UpdateDialog(Context context, int i, int i2) {
            super(context, i);
            Window window = getWindow();
            if (window != null) {
                window.setDimAmount(0.6f);
            }

            Window window2 = getWindow();
            if (window2 != null) {
                window2.setBackgroundDrawableResource(android.R.color.transparent);
            }

            setContentView(i2);
            setCanceledOnTouchOutside(false);
        }
    }
}
