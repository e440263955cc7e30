/*
 * Runs a payment order string through one of three routes and returns a formatted result string.
 * pay throttles calls, reads the payment_inst value and may strip a gateway URL prefix. doPay then
 * normalizes the bizcontext parameter and, if a listed wallet package is installed, binds to its
 * pay service; when that yields "failed" it may launch the wallet by URL scheme, and otherwise it
 * falls back to h5Pay. h5Pay posts the order to the mobile gateway and hands the returned action
 * list to h5PayByWap or h5PayByOpenWeb, which start H5PayActivity and block on the
 * PayServiceClient class monitor until a result lands in PayResults. Every route blocks the
 * calling thread.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.AlipayResultActivity;
import com.alipay.sdk.app.H5PayActivity;
import com.alipay.sdk.app.PayResultActivity;

import common.result.ResultStore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import vendor.payment.sdk.app.log.LogSession;
import vendor.payment.sdk.app.log.PayLogger;
import vendor.payment.sdk.codec.CodecUtils;
import vendor.payment.sdk.config.PayConfig;
import vendor.payment.sdk.config.SdkEnv;
import vendor.payment.sdk.flags.ConfigFlags;
import vendor.payment.sdk.net.HttpClient;
import vendor.payment.sdk.net.HttpResult;
import vendor.payment.sdk.net.impl.DefaultHttpClient;
import vendor.payment.sdk.protocol.ActionNode;
import vendor.payment.sdk.protocol.ActionType;
import vendor.payment.sdk.sys.SdkContext;
import vendor.payment.sdk.sys.UrlParamHelper;
import vendor.payment.sdk.tid.TidStore;
import vendor.payment.sdk.util.PayServiceClient;
import vendor.payment.sdk.util.PrefUtils;
import vendor.payment.sdk.util.SchemePayCallback;
import vendor.payment.sdk.util.TradeTokenParser;
import vendor.payment.sdk.util.Utils;
import vendor.payment.sdk.widget.LoadingDialog;
import vendor.payment.sdk.widget.LoadingShowTask;

public class PayTask {
    /**
     * Static, so the three-second throttle in pay applies across all PayTask instances. It starts
     * at -1 so that the first call is accepted.
     */
    public static long lastPayTime = -1L;

    public Activity activity;
    public LoadingDialog loadingDialog;

    /**
     * Sets the SdkContext singleton's context to the application context, creates the shared
     * LogSession only if none exists yet, and builds the loading dialog that pay and h5Pay may
     * show.
     */
    public PayTask(Activity activity) {
        new HashMap<>();
        this.activity = activity;
        SdkContext sdkContext = SdkContext.getInstance();
        Context context = this.activity;
        SdkEnv.init();
        sdkContext.context = context.getApplicationContext();
        if (PayLogger.instance == null) {
            PayLogger.instance = new LogSession(activity);
        }
        this.loadingDialog = new LoadingDialog(activity, "去支付宝付款");
    }

    /**
     * Opens the H5 pay page with params[0] as the URL, and with params[1] as a cookie only when
     * there are exactly two params. The thread waits on the PayServiceClient class monitor, then
     * returns PayResults.resultString, or the generic error when that is empty or the wait is
     * interrupted.
     */
    public final String h5PayByWap(ActionNode node) {
        String[] strArr = node.params;
        Intent intent = new Intent(this.activity, H5PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", strArr[0]);
        if (strArr.length == 2) {
            bundle.putString("cookie", strArr[1]);
        }
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        // Block until the H5 page reports its result
        synchronized (PayServiceClient.class) {
            try {
                PayServiceClient.class.wait();
            } catch (InterruptedException e2) {
                return PayResults.error();
            }
        }
        String str = PayResults.resultString;
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return PayResults.error();
    }

    /**
     * params[0] is the URL and params[1] the title; params[2] is decoded with CodecUtils and
     * parsed as JSON, whose "method" defaults to POST. The end code str from the gateway response
     * is only used when the page gives no usable SetResult.
     */
    public final String h5PayByOpenWeb(ActionNode node, String str) {
        boolean received;
        String string;
        JSONObject json;
        String[] strArr = node.params;
        Intent intent = new Intent(this.activity, H5PayActivity.class);
        try {
            json = Utils.parseJson(new String(CodecUtils.decode(strArr[2])));
            intent.putExtra("url", strArr[0]);
            intent.putExtra("title", strArr[1]);
            intent.putExtra("version", "v2");
            intent.putExtra("method", json.optString("method", "POST"));
        } catch (Throwable th) {
            PayLogger.logExceptionInfo("biz", "H5PayDataAnalysisError", th, Arrays.toString(strArr));
            return PayResults.error();
        }
        // Clears the shared result before starting the page, so a value left from an earlier
        // payment cannot be read after the wait.
        PayResults.resultReceived = false;
        PayResults.resultString = null;
        this.activity.startActivity(intent);
        synchronized (PayServiceClient.class) {
            try {
                PayServiceClient.class.wait();
                // Reads and then resets both shared fields while still holding the monitor, so the
                // next payment starts from an empty state.
                received = PayResults.resultReceived;
                string = PayResults.resultString;
                PayResults.resultReceived = false;
                PayResults.resultString = null;
            } catch (InterruptedException e2) {
                return PayResults.error();
            }
        }
        String str2 = "";
        if (received) {
            try {
                // The page's result is itself an encoded action list. Only the first SetResult
                // node is used: params[1] is the integer code, and params[0] and the URL-decoded
                // params[2] fill the other two fields of the formatted result.
                List<ActionNode> list = ActionNode.parseList(Utils.parseJson(new String(CodecUtils.decode(string))));
                for (int i = 0; i < list.size(); i++) {
                    ActionNode item = list.get(i);
                    if (item.type == ActionType.SetResult) {
                        String[] strArr2 = item.params;
                        int intValue = Integer.valueOf(strArr2[1]).intValue();
                        String str3 = strArr2[0];
                        String str4 = strArr2[2];
                        String decoded;
                        try {
                            decoded = URLDecoder.decode(str4, "utf-8");
                        } catch (UnsupportedEncodingException e3) {
                            PayLogger.logException("biz", "H5PayDataAnalysisError", e3);
                            // A failed URL decode keeps the SetResult node but with an empty third
                            // field.
                            decoded = "";
                        }
                        str2 = PayResults.format(intValue, str3, decoded);
                        break;
                    }
                }
            } catch (Throwable th) {
                PayLogger.logExceptionInfo("biz", "H5PayDataAnalysisError", th, string);
            }
        }
        // Reached when no result arrived, no SetResult node was found or parsing threw.
        if (!TextUtils.isEmpty(str2)) {
            return str2;
        }
        try {
            // Falls back to the gateway's end code, for example "6001" gives format(6001, "", "").
            // A null or non-numeric end code makes valueOf throw, and the result becomes code
            // 8000.
            return PayResults.format(Integer.valueOf(str), "", "");
        } catch (Throwable th2) {
            PayLogger.logExceptionInfo("biz", "H5PayDataAnalysisError", th2, "endCode: " + str);
            return PayResults.format(8000, "", "");
        }
    }

    /**
     * Normalizes the order, then tries the installed wallet's bind service, then the URL-scheme
     * launch, and finally H5. Both "failed" and "scheme_failed" are internal markers that send
     * control to h5Pay; they are never returned.
     */
    public final String doPay(String str) {
        String payInfo = str;
        UrlParamHelper helper = new UrlParamHelper(this.activity);
        // Orders starting with "new_external_info==" and empty orders are passed on unchanged. The
        // quoted form is chosen when the string contains a closing quote followed by "&", as in
        // key="v"&...
        if (!TextUtils.isEmpty(str) && !str.startsWith("new_external_info==")) {
            if (!str.contains("\"&")) {
                try {
                    // If no bizcontext parameter exists, one built by the helper is appended after
                    // "&". Otherwise the extracted text is swapped in place by splitting at its
                    // first occurrence, so the text before and after it is kept. Any exception
                    // keeps the original string.
                    String extract = helper.extract(str, "&", "bizcontext=");
                    if (TextUtils.isEmpty(extract)) {
                        payInfo = str + "&" + helper.append("bizcontext=", "");
                    } else {
                        int indexOf = str.indexOf(extract);
                        String substring = str.substring(0, indexOf);
                        String substring2 = str.substring(indexOf + extract.length());
                        payInfo = substring + helper.replace(extract, "bizcontext=", "") + substring2;
                    }
                } catch (Throwable th) {
                    payInfo = str;
                }
            } else {
                try {
                    String extract = helper.extract(str, "\"&", "bizcontext=\"");
                    if (TextUtils.isEmpty(extract)) {
                        payInfo = str + "&" + helper.append("bizcontext=\"", "\"");
                    } else {
                        // Appends the closing quote when the extract stops before it, so the quote
                        // is not duplicated after the replacement text.
                        if (!extract.endsWith("\"")) {
                            extract = extract + "\"";
                        }
                        int indexOf2 = str.indexOf(extract);
                        String substring3 = str.substring(0, indexOf2);
                        String substring4 = str.substring(indexOf2 + extract.length());
                        payInfo = substring3 + helper.replace(extract, "bizcontext=\"", "\"") + substring4;
                    }
                } catch (Throwable th) {
                    payInfo = str;
                }
            }
        }
        // Orders for this paymethod skip the wallet entirely and go straight to the H5 gateway
        // flow.
        if (payInfo.contains("paymethod=\"expressGateway\"")) {
            return h5Pay(payInfo);
        }
        List<PayConfig.LaunchApp> launchApps = PayConfig.getInstance().launchApps;
        List<PayConfig.LaunchApp> packages = Hooks.packages;
        String replace;
        // With no listed package installed, control goes to the else branch, which logs
        // LogCalledH5 and uses h5Pay.
        if (Utils.isInstalled(this.activity, packages)) {
            PayServiceClient client = new PayServiceClient(this.activity, new PayClientCallback(this));
            String packageName = "";
            int versionCode = 0;
            String result;
            // A labeled block. "break clientPay" jumps to the client cleanup at its end with
            // result already set, which skips binding and the scheme fallback.
            clientPay:
            {
                try {
                    List<PayConfig.LaunchApp> configuredApps = PayConfig.getInstance().launchApps;
                    List<PayConfig.LaunchApp> knownPackages = Hooks.packages;
                    Utils.PayPackage payPackage = Utils.findPayPackage(client.activity, knownPackages);
                    // A missing, erroneous or blocked package ends the client route with "failed".
                    if (payPackage == null || payPackage.hasError() || payPackage.isBlocked()) {
                        result = "failed";
                        break clientPay;
                    }
                    boolean blockedVersion;
                    PackageInfo info = payPackage.packageInfo;
                    if (info != null) {
                        try {
                            String versionName = info.versionName;
                            String[] versions = Utils.blockedVersions;
                            // The installed versionName is compared with the first two entries of
                            // Utils.blockedVersions. A matching version also gives "failed", and
                            // an error during the check counts as not blocked.
                            blockedVersion = TextUtils.equals(versionName, versions[0]) || TextUtils.equals(versionName, versions[1]);
                        } catch (Throwable th) {
                            blockedVersion = false;
                        }
                    } else {
                        blockedVersion = false;
                    }
                    if (blockedVersion) {
                        result = "failed";
                        break clientPay;
                    }
                    PackageInfo info2 = payPackage.packageInfo;
                    // A package other than the default wallet package is bound by its own name.
                    // Otherwise the first entry of Hooks.packages is used, and the default name
                    // only if that lookup throws.
                    if (info2 != null && !"com.eg.android.AlipayGphone".equals(info2.packageName)) {
                        packageName = payPackage.packageInfo.packageName;
                    } else {
                        try {
                            packageName = Hooks.packages.get(0).packageName;
                        } catch (Throwable th) {
                            packageName = "com.eg.android.AlipayGphone";
                        }
                    }
                    PackageInfo packageInfo = payPackage.packageInfo;
                    if (packageInfo != null) {
                        versionCode = packageInfo.versionCode;
                    } else {
                        versionCode = 0;
                    }
                    if (packageInfo != null) {
                        // Wake the wallet's pay process before binding to it
                        Intent intent = new Intent();
                        // Starts this activity in the wallet first and sleeps 200 ms before
                        // binding. A failed start is only logged.
                        intent.setClassName(packageInfo.packageName, "com.alipay.android.app.TransProcessPayActivity");
                        try {
                            client.activity.startActivity(intent);
                        } catch (Throwable th) {
                            PayLogger.logException("biz", "StartLaunchAppTransEx", th);
                        }
                        Thread.sleep(200L);
                    }
                } catch (Throwable th) {
                    PayLogger.logException("biz", "CheckClientSignEx", th);
                }

                Intent intent = new Intent();
                intent.setPackage(packageName);
                intent.setAction("com.eg.android.AlipayGphone.IAlixPay");
                // Package state is recorded before binding so that a ClientBindFailed log can show
                // the state before and after.
                String stateBefore = Utils.getPackageState(client.activity, packageName);
                bind:
                {
                    try {
                        // Flag 1 is BIND_AUTO_CREATE. A false return is turned into a throw, so
                        // both outcomes take the same "failed" path.
                        if (!client.activity.getApplicationContext().bindService(intent, client.connection, 1)) {
                            throw new Throwable("bindService fail");
                        }
                    } catch (Throwable th6) {
                        PayLogger.logException("biz", "ClientBindServiceFailed", th6);
                        result = "failed";
                        break bind;
                    }
                    synchronized (client.lock) {
                        // Waits only if the service is not connected yet. The configured timeout
                        // is used only within 1000 to 20000 ms: 5000 stays 5000, while 500 or
                        // 30000 become 3500. A null service after the wait means the bind did not
                        // complete.
                        if (client.service == null) {
                            try {
                                Object lock = client.lock;
                                int timeout = PayConfig.getInstance().timeout;
                                lock.wait(timeout < 1000 || timeout > 20000 ? 3500 : timeout);
                            } catch (InterruptedException e) {
                                PayLogger.logException("biz", "BindWaitTimeoutEx", e);
                            }
                        }
                    }
                    try {
                        if (client.service != null) {
                            PayServiceClient.Callback callback = client.callback;
                            if (callback != null) {
                                PayClientCallback clientCallback = (PayClientCallback) callback;
                            }
                            // Orientation 0 is landscape. It is forced to portrait for the call
                            // and recorded so that the finally block restores landscape.
                            if (client.activity.getRequestedOrientation() == 0) {
                                client.activity.setRequestedOrientation(1);
                                client.orientationChanged = true;
                            }
                            // Registers the client token and then calls pay, which returns the
                            // result string directly.
                            client.service.register(client.token);
                            result = client.service.pay(payInfo);
                        } else {
                            PayLogger.logEvent("biz", "ClientBindFailed", stateBefore + "|" + Utils.getPackageState(client.activity, packageName));
                            result = "failed";
                        }
                    } catch (Throwable th10) {
                        PayLogger.logException("biz", "ClientBindException", th10);
                        // An exception during the remote call returns the generic error rather
                        // than "failed", so there is no H5 fallback.
                        result = PayResults.error();
                    } finally {
                        // Cleanup always runs. Unregister and unbind errors are swallowed, and the
                        // client's fields are nulled, so this PayServiceClient cannot be reused.
                        try {
                            client.service.unregister(client.token);
                        } catch (Throwable th5) {
                        }
                        try {
                            client.activity.getApplicationContext().unbindService(client.connection);
                        } catch (Throwable th15) {
                        }
                        client.callback = null;
                        client.token = null;
                        client.connection = null;
                        client.service = null;
                        if (client.orientationChanged) {
                            Activity activity = client.activity;
                            if (activity != null) {
                                activity.setRequestedOrientation(0);
                                client.orientationChanged = false;
                            }
                        }
                    }
                }

                boolean flagged = PayConfig.getInstance().flagged;
                // The scheme fallback needs a "failed" result, the default package, versionCode
                // above 125 and the config flag set. Without the flag the case is only logged.
                if ("failed".equals(result) && "com.eg.android.AlipayGphone".equals(packageName) && versionCode > 125 && !flagged) {
                    PayLogger.logEvent("biz", "BSPNotStartByConfig", "");
                }
                if ("failed".equals(result) && "com.eg.android.AlipayGphone".equals(packageName) && versionCode > 125 && flagged) {
                    // Binding failed: fall back to paying through the wallet's URL scheme
                    Context context = client.activity;
                    if (context != null) {
                        boolean supported;
                        try {
                            Intent intent3 = new Intent("android.intent.action.MAIN", null);
                            intent3.setClassName(packageName, "com.alipay.android.msp.ui.views.MspContainerActivity");
                            // The scheme route is tried only if this container activity resolves
                            // in the wallet; otherwise it ends in "scheme_failed".
                            if (intent3.resolveActivityInfo(context.getPackageManager(), 0) != null) {
                                supported = true;
                            } else {
                                PayLogger.logEvent("biz", "BSPDetectFail", "");
                                supported = false;
                            }
                        } catch (Throwable th) {
                            PayLogger.logException("biz", "BSPDetectFail", th);
                            supported = false;
                        }
                        if (supported) {
                            // The latch, with a count of 1, and the client go to a
                            // SchemePayCallback that is registered under a random 32-character
                            // session key. await below returns only once that latch is counted
                            // down.
                            CountDownLatch latch = new CountDownLatch(1);
                            String session = Utils.randomString(32);
                            PayLogger.logEvent("biz", "BSPStart", session);
                            SchemePayCallback schemeCallback = new SchemePayCallback(client, latch);
                            AlipayResultActivity.a_4.put(session, schemeCallback);
                            try {
                                String replaced;
                                try {
                                    String[] parts = payInfo.split("&", -1);
                                    String prefix = "";
                                    String suffix = "";
                                    JSONObject object = null;
                                    String ctxArgs = null;
                                    // Rewrites "sc" in the JSON between the first "{" and last "}"
                                    // of the bizcontext part: "h5tonative" becomes
                                    // "h5tonative_scheme", and any other value, including missing,
                                    // becomes "h5tonative_sdkscheme".
                                    for (String part : parts) {
                                        if (!part.startsWith("bizcontext=")) {
                                            continue;
                                        }
                                        String bizContext = part.substring(part.indexOf("{"), part.lastIndexOf("}") + 1);
                                        int indexOf = part.indexOf(bizContext);
                                        prefix = part.substring(0, indexOf);
                                        suffix = part.substring(indexOf + bizContext.length());
                                        object = new JSONObject(bizContext);
                                        object.put("sc",
                                                object.optString("sc").equals("h5tonative")
                                                ? "h5tonative_scheme" : "h5tonative_sdkscheme");
                                        ctxArgs = part;
                                        break;
                                    }
                                    // No bizcontext part, or one that occurs more than once (so
                                    // that replace would rewrite every copy), throws. The catch
                                    // then sends the order unchanged and logs it as Base64.
                                    if (TextUtils.isEmpty(ctxArgs)) {
                                        throw new RuntimeException("empty ctx_args");
                                    }
                                    if (payInfo.indexOf(ctxArgs) != payInfo.lastIndexOf(ctxArgs)) {
                                        throw new RuntimeException("multi ctx_args");
                                    }
                                    replaced = payInfo.replace(ctxArgs, prefix + object.toString() + suffix);
                                } catch (Exception e3) {
                                    PayLogger.logExceptionInfo("biz", "BSPSCReplaceEx", e3,
                                            Base64.encodeToString(payInfo.getBytes(), 2));
                                    replaced = payInfo;
                                }
                                JSONObject object = new JSONObject();
                                object.put("sourcePid", Binder.getCallingPid());
                                object.put("external_info", replaced);
                                object.put("pkgName", client.activity.getPackageName());
                                object.put("session", session);
                                // The payload JSON is Base64 encoded without line wraps (flag 2)
                                // and URI-escaped into the scheme URL. Flag 268435456 is
                                // FLAG_ACTIVITY_NEW_TASK.
                                String url = "alipays://platformapi/startapp?appId=20000125&mqpSchemePay="
                                        + Uri.encode(Base64.encodeToString(object.toString()
                                        .getBytes("UTF-8"), 2));
                                Intent intent3 = new Intent();
                                intent3.setPackage(packageName);
                                intent3.addFlags(268435456);
                                intent3.setData(Uri.parse(url));
                                client.activity.startActivity(intent3);
                                PayConfig.getInstance().update(client.activity.getApplicationContext());
                                latch.await();
                                // After the wait, the callback's stored result is read. Its
                                // resultStatus is only logged: "unknown" if parsing throws and
                                // "null" if it is missing.
                                result = client.schemeResult;
                                String status = "unknown";
                                try {
                                    status = (String) ResultStore.parse(result).get("resultStatus");
                                    if (status == null) {
                                        status = "null";
                                    }
                                } catch (Throwable th) {
                                    PayLogger.logException("biz", "BSPStatEx", th);
                                }
                                PayLogger.logEvent("biz", "BSPDone-" + status, "");
                                // An empty scheme result is turned into "scheme_failed", which
                                // leads to the H5 fallback.
                                if (TextUtils.isEmpty(result)) {
                                    PayLogger.logEvent("biz", "BSPEmpty", "");
                                    result = "scheme_failed";
                                }
                                break clientPay;
                            } catch (InterruptedException e) {
                                PayLogger.logException("biz", "BSPWaiting", e);
                                result = PayResults.format(8000, "支付结果确认中", "");
                                break clientPay;
                            } catch (Throwable th) {
                                PayLogger.logException("biz", "BSPEx", th);
                            }
                        }
                    }
                    // Reached when the activity is missing, the container is unsupported or the
                    // launch threw.
                    result = "scheme_failed";
                }
            }
            client.activity = null;

            // A real client result is returned as-is. An empty one becomes the generic error.
            if (!TextUtils.equals(result, "failed") && !TextUtils.equals(result, "scheme_failed")) {
                if (TextUtils.isEmpty(result)) {
                    return PayResults.error();
                }
                // A not-logged-in reply from the package named hk.alipay.wallet is retried through
                // PayResultActivity. The wait object is stored under the order's hashCode, passed
                // as phonecashier.pay.hash, and the thread waits on it until notified, then
                // returns ResultStore.lastResult.
                if (result.contains("{\"isLogin\":\"false\"}")) {
                    PayLogger.logEvent("biz", "LogHkLoginByIntent", "");
                    Activity activity2 = this.activity;
                    Utils.PayPackage a2 = Utils.findPayPackage(activity2, packages);
                    if (a2 != null && !a2.hasError() && !a2.isBlocked() && TextUtils.equals(a2.packageInfo.packageName, "hk.alipay.wallet")) {
                        String valueOf = String.valueOf(payInfo.hashCode());
                        Object obj = new Object();
                        HashMap hashMap = PayResultActivity.a_4;
                        hashMap.put(valueOf, obj);
                        Intent intent2 = new Intent(activity2, PayResultActivity.class);
                        intent2.putExtra("orderSuffix", payInfo);
                        intent2.putExtra("externalPkgName", activity2.getPackageName());
                        intent2.putExtra("phonecashier.pay.hash", valueOf);
                        activity2.startActivity(intent2);

                        Object obj2 = hashMap.get(valueOf);
                        synchronized (obj2) {
                            try {
                                hashMap.get(valueOf).wait();
                            } catch (InterruptedException e5) {
                                String message = "PayTask:payResult: InterruptedException:" + e5;
                                return PayResults.error();
                            }
                        }
                        result = ResultStore.lastResult;
                    }
                }
                return result;
            }
            // Both failure markers log LogBindCalledH5 before the H5 fallback.
            replace = "LogBindCalledH5";
        } else {
            replace = "LogCalledH5";
        }

        PayLogger.logEvent("biz", replace, "");
        return h5Pay(payInfo);
    }

    /**
     * The pair is saved to TidStore only when both tid and client_key are non-empty. Errors are
     * only logged.
     */
    public final void parseTidAndClientKey(JSONObject obj) {
        try {
            String str = obj.optString("tid");
            String str2 = obj.optString("client_key");
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
                TidStore.getInstance(SdkContext.getInstance().context).save(str, str2);
            }
        } catch (Throwable th) {
            PayLogger.logException("biz", "ParserTidClientKeyEx", th);
        }
    }

    /**
     * Shows the loading dialog on its activity's UI thread, posts the order to the mobile gateway,
     * and reads end_code and the action list under form.onload.
     */
    public final String h5Pay(String str) {
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            Activity dialogActivity = dialog.activity;
            if (dialogActivity != null) {
                dialogActivity.runOnUiThread(new LoadingShowTask(dialog));
            }
        }
        ContactListener status = null;
        try {
            JSONObject jSONObject = null;
            HttpClient httpClient = new DefaultHttpClient();
            Context applicationContext = this.activity.getApplicationContext();
            if (applicationContext != null) {
                TextUtils.isEmpty("https://mobilegw.alipay.com/mgw.htm");
            }
            HttpResult post = httpClient.post(applicationContext, str, "https://mobilegw.alipay.com/mgw.htm", true);
            // An empty or non-JSON body leaves the object null, so the next line throws and the
            // generic handler gives code 4000.
            if (!TextUtils.isEmpty(post.body)) {
                try {
                    jSONObject = new JSONObject(post.body);
                } catch (Exception e2) {
                }
            }
            String endCode = jSONObject.optString("end_code", null);
            List<ActionNode> list = ActionNode.parseList(jSONObject.optJSONObject("form").optJSONObject("onload"));
            // Update actions are all applied before any pay action is dispatched, and the tid and
            // client key are saved before the loading dialog closes.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).type == ActionType.Update) {
                    ActionNode.update(list.get(i));
                }
            }
            parseTidAndClientKey(jSONObject);
            dismissLoading();
            // The first WapPay or OpenWeb node decides the route. A list with neither ends with
            // code 4000.
            for (int i = 0; i < list.size(); i++) {
                ActionNode node = list.get(i);
                ActionType type = node.type;
                if (type == ActionType.WapPay) {
                    return h5PayByWap(node);
                }
                if (type == ActionType.OpenWeb) {
                    return h5PayByOpenWeb(node, endCode);
                }
            }
        } catch (IOException e) {
            // Network I/O errors map to code 6002, and any other failure to 4000.
            status = ContactListener.create(6002);
            PayLogger.logNetException("net", e);
        } catch (Throwable th) {
            PayLogger.logException("biz", "H5PayDataAnalysisError", th);
        } finally {
            // Runs even after a successful dispatch. A second dismissLoading does nothing, because
            // the first one cleared the field.
            dismissLoading();
        }
        if (status == null) {
            status = ContactListener.create(4000);
        }
        return PayResults.format(status.code, status.memo, "");
    }

    /**
     * Synchronized per instance, but the throttle uses the static lastPayTime. For example, with a
     * call accepted at 10000 ms, a call at 12500 ms gets code 5000 and leaves the timestamp
     * unchanged, while a call at 13000 ms is accepted.
     */
    public synchronized String pay(String str, boolean z) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Reject calls made within 3 seconds of the previous one
        boolean tooFrequent;
        if (elapsedRealtime - lastPayTime >= 3000L) {
            lastPayTime = elapsedRealtime;
            tooFrequent = false;
        } else {
            tooFrequent = true;
        }
        if (tooFrequent) {
            ContactListener status = ContactListener.create(5000);
            return PayResults.format(status.code, status.memo, "");
        }
        // The loading dialog is shown only when z is true.
        if (z) {
            LoadingDialog dialog = this.loadingDialog;
            if (dialog != null) {
                Activity dialogActivity = dialog.activity;
                if (dialogActivity != null) {
                    dialogActivity.runOnUiThread(new LoadingShowTask(dialog));
                }
            }
        }
        String str2;
        // Takes the text after "payment_inst=" up to the next '&' (38). It then strips quotes,
        // lowercases and removes "alipay": for example "XYZ" becomes xyz. Without the key, an
        // empty string is stored.
        if (str.contains("payment_inst=")) {
            str2 = str.substring(str.indexOf("payment_inst=") + 13);
            int indexOf = str2.indexOf(38);
            if (indexOf > 0) {
                str2 = str2.substring(0, indexOf);
            }
            str2 = str2.replaceAll("\"", "").toLowerCase(Locale.getDefault()).replaceAll("alipay", "");
        } else {
            str2 = "";
        }
        Hooks.setPaymentInst(str2);
        // The flag is only ever set here, so it stays on for later calls unless something else
        // clears it. While it is on, a leading exterfaceAssign URL is cut off so that only its
        // query string goes to doPay.
        if (str.contains("service=alipay.acquire.mr.ord.createandpay")) {
            ConfigFlags.mrCreateAndPay = true;
        }
        if (ConfigFlags.mrCreateAndPay) {
            if (str.startsWith("https://wappaygw.alipay.com/home/exterfaceAssign.htm?")) {
                str = str.substring(str.indexOf("https://wappaygw.alipay.com/home/exterfaceAssign.htm?") + 53);
            } else if (str.startsWith("https://mclient.alipay.com/home/exterfaceAssign.htm?")) {
                str = str.substring(str.indexOf("https://mclient.alipay.com/home/exterfaceAssign.htm?") + 52);
            }
        }
        String result;
        try {
            // A trade token parsed from the result is saved to preferences. Failures there are
            // logged and do not change the result.
            result = doPay(str);
            Context applicationContext = this.activity.getApplicationContext();
            try {
                String tradeToken = TradeTokenParser.parse(result);
                if (!TextUtils.isEmpty(tradeToken)) {
                    PrefUtils.putString(applicationContext, "pref_trade_token", tradeToken);
                }
            } catch (Throwable th) {
                PayLogger.logException("biz", "SaveTradeTokenError", th);
            }
        } catch (Throwable th2) {
            // Any throwable from doPay, including a null order, becomes the generic error.
            result = PayResults.error();
        } finally {
            // Always refreshes config, closes the loading dialog and commits the log for this
            // order.
            PayConfig.getInstance().update(this.activity.getApplicationContext());
            dismissLoading();
            PayLogger.commit(this.activity.getApplicationContext(), str);
        }
        return result;
    }

    /**
     * Nulls the field after dismissing, so the dialog cannot be shown again by this PayTask and
     * later calls do nothing.
     */
    public void dismissLoading() {
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.loadingDialog = null;
        }
    }

}
