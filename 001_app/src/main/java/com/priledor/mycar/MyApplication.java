/*
 * Sets up the application: multidex when the context is attached, then the shared instance and
 * analytics pre-initialization in onCreate, and HTTP configuration in initNetData. initNetData
 * reads instance, so it must run after onCreate has assigned it.
 */
package com.priledor.mycar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.hjq.http.EasyConfig;
import com.priledor.mycar.net.api.MyRequestHandler;
import com.priledor.mycar.net.api.ReleaseServer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.core.BaseApplication;
import app.settings.TimestampInterceptor;
import app.core.util.ToastUtil;
import com.base.util.log.LogUtils;

import java.io.File;
import java.util.Set;

import okhttp3.OkHttpClient;

public class MyApplication extends BaseApplication {
    public static MyApplication instance;
    public static boolean ready = false;

    // Installs the secondary dex files on VMs without native multidex support
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    public static void initNetData() {
        LogUtils.log("MyApplication initNetData 0 ");
        // API level 20 or below skips network setup entirely; on API 19, for example, the method
        // only logs and returns.
        if (Build.VERSION.SDK_INT <= 20) {
            LogUtils.log("MyApplication initNetData 初始化网络失败 1");
            return;
        }
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();


            ReleaseServer playServerInfo = new ReleaseServer();
            // Registers the built OkHttp client with EasyConfig, together with the server
            // settings, a request handler bound to the application, and a timestamp interceptor.
            EasyConfig.with(builder.build())
                    .setServer(playServerInfo)
                    .setHandler(new MyRequestHandler(instance))
                    .setInterceptor(new TimestampInterceptor())
                    .into();
            LogUtils.log("MyApplication initNetData 2" );
        } catch (Throwable e) {
            e.printStackTrace();
            ToastUtil.showToast("初始化网络失败：" + e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY","myCar");
    }


}
