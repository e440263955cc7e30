/*
 * Hosts the phone side's main screen: a two-page pager (home and mine) driven by a bottom
 * TabLayout whose tabs use custom views, plus the startup of connection work. onCreate fetches
 * remote config, runs an update check and creates a PhoneConnectManager. It then starts the LAN
 * broadcast receiver and send thread, but only when no USB accessory is attached, no device IP is
 * known and PushService is not pushing. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so its exit and config-refresh subscribers only fire between those
 * calls. onStart, onRestart, onResume and onStop each send an app-data broadcast carrying
 * "onResume" or "onStop".
 */
package com.priledor.mycar.phone.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.priledor.base.event.ConfigDataRefreshEvent;
import com.priledor.base.event.ExitAppEvent;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.diffscreen.CarHomeThemeActivity;
import com.priledor.mycar.phone.push.PushService;
import com.priledor.mycar.widget.CustomNoScrollViewPager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import io.netty.util.internal.logging.InternalLoggerFactory;
import io.netty.util.internal.logging.JdkLoggerFactory;

import com.base.util.log.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import app.video.device.DeviceUtils;
import app.core.usb.UsbHelper;
import app.core.util.PrefsHelper;
import app.core.util.ActivityStack;
import app.dialog.ConfirmDialog;
import app.lan.LanCommExecutors;
import app.callback.DataCallback;
import app.broadcast.BroadcastManager;
import app.broadcast.UdpBroadcastReceiver;
import app.lan.comm.PhoneConnectManager;
import app.lan.comm.LanCommManager;
import app.lan.comm.ByteCodec;
import app.update.pay.AppUpdateChecker;
import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.ExitAppClickListener2;
import app.phone.listener.PhoneHomeTabListener;
import app.phone.listener.PhoneMainFragment;
import app.phone.listener.SettingsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneHomeActivity extends BaseLoadingActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Tab titles, index-aligned with pages; createTabView reads titles by position, so both lists
     * must be filled before the tabs get their custom views.
     */
    public List<String> titles = new ArrayList<>();
    public List<Fragment> pages = new ArrayList<>();

    /**
     * Created with the activity rather than in onCreate, so the field is non-null whenever
     * onDestroy, onResume or updateTab call its banner methods.
     */
    public PhoneMainFragment homeFragment = new PhoneMainFragment();
    public SettingsFragment mineFragment = new SettingsFragment();

    public TabLayout tabLayout;
    public CustomNoScrollViewPager viewPager;
    /**
     * Set by the first back press and cleared by a Timer 2000 ms later on the Timer's own thread;
     * a back press while it is true goes on to exit.
     */
    public boolean exitPending = false;
    /**
     * Assigned in onCreate; onDestroy null-checks it before clearing its handler.
     */
    public PhoneConnectManager connectManager;
    /** Whether the update check on the back end's config has shown its dialog in this process. */
    public static boolean updateShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_main);
        EventBus.getDefault().register(this);
        LogUtils.log("PhoneHomeActivity onCreate 0");

        // Resets this stored flag to false each time the activity is created.
        PrefsHelper.saveValue("KEY_SP_IS_WITH_RTSP", Boolean.FALSE);

        // Same broadcast that onStart and onResume send, so a fresh launch emits "onResume" from
        // here and again from each of those two callbacks.
        Intent intent = new Intent("com.example.mycarBROADCAST_INTENT_KEY_APP_DATA");
        intent.putExtra("com.example.mycarINTENT_KEY_APP_DATA", "onResume");
        sendBroadcast(intent);
        // A failure in the config fetch is printed and reported to Bugly as a caught exception,
        // and onCreate carries on.
        try {
            ByteCodec.getConfigFromNet(this, null);
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new RuntimeException("getConfigFromNet：" + e));
        }
        // The boolean result is not kept here, so updateShown is left unchanged by this call.
        AppUpdateChecker.INSTANCE.checkUpdate(context, false, null);

        //启动手机连接管理
        connectManager = new PhoneConnectManager(this);
        LogUtils.log("PhoneConnectManager start 0");
        // While PushService is pushing, the car-home theme screen opens in a new task with a slide
        // animation if its stored switch is on; otherwise the handler is cleared and message 1 is
        // posted after 300 ms.
        if (PushService.pushing) {
            if (PrefsHelper.getBoolean2("KEY_SP_IS_OPEN_CAR_HOME_THEME", false)) {
                Intent themeIntent = new Intent(connectManager.activity, CarHomeThemeActivity.class);
                themeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                connectManager.activity.startActivity(themeIntent);
                connectManager.activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
            }
        } else {
            // Removing all callbacks and messages first leaves exactly one delayed message 1
            // queued, even if earlier ones were pending.
            connectManager.handler.removeCallbacksAndMessages(null);
            connectManager.handler.sendEmptyMessageDelayed(1, 300L);
        }

        viewPager = (CustomNoScrollViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_view);
        pages.add(homeFragment);
        pages.add(mineFragment);
        titles.add("首页");
        titles.add("我的");
        // The adapter hands back the same fragment instances held in pages, and
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page in the RESUMED state.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }
        });
        // setupWithViewPager makes one tab per adapter page, so getTabAt(0) and getTabAt(1) are
        // non-null because pages holds two fragments.
        tabLayout.setupWithViewPager(viewPager);
        //去除选中时下划线
        tabLayout.setSelectedTabIndicator(null);
        //给tabLayout加上自定义布局
        TabLayout.Tab tabOne = tabLayout.getTabAt(0);
        // Tab 0 gets the selected home icon and tab 1 the normal person icon, matching the pager's
        // starting page 0.
        tabOne.setCustomView(createTabView(0, R.drawable.ic_baseline_home_24_select));
        TabLayout.Tab tabTwo = tabLayout.getTabAt(1);
        tabTwo.setCustomView(createTabView(1, R.drawable.ic_baseline_person_24_normal));
        PhoneHomeTabListener tabListener = new PhoneHomeTabListener(this);
        tabLayout.addOnTabSelectedListener(tabListener);

        //启动局域网通信
        LogUtils.log("PhoneLanCommManager start 0");
        //检查是否已接入USB配件
        boolean hasAccessory = false;
        // UsbHelper.usbManager is a shared static, filled from the system service only when it is
        // still null.
        if (UsbHelper.usbManager == null) {
            Object systemService = context.getSystemService(Context.USB_SERVICE);
            if (systemService != null) {
                UsbHelper.usbManager = (UsbManager) systemService;
            }
        }
        UsbManager usbManager = UsbHelper.usbManager;
        UsbAccessory[] accessoryList;
        // An accessory counts as present only when the manager exists and its list is non-null
        // with at least one entry.
        if (usbManager != null && (accessoryList = usbManager.getAccessoryList()) != null && accessoryList.length > 0) {
            hasAccessory = true;
        }
        // Each branch that skips LAN startup logs its own marker (11, 12, 13) so the chosen case
        // can be read from the log.
        if (hasAccessory) {
            LogUtils.log("PhoneLanCommManager start 11");
        } else if (!TextUtils.isEmpty(LanCommManager.deviceIp)) {
            LogUtils.log("PhoneLanCommManager start 12");
        } else if (!PushService.pushing) {
            // Once a non-empty local IP is stored, later onCreate calls in this process take the
            // "start 12" branch instead of starting the receiver and sender again.
            LanCommManager.deviceIp = DeviceUtils.getLocalIpAddress();
            // Switches Netty's internal logging to java.util.logging.
            InternalLoggerFactory.setDefaultFactory(JdkLoggerFactory.INSTANCE);
            ThreadPoolExecutor executor = LanCommExecutors.executor;
            BroadcastManager broadcastManager = BroadcastManager.Holder.INSTANCE;
            DataCallback callback = (DataCallback) LanCommManager.broadcastListener.getValue();
            // The contains check keeps the same callback from being registered twice.
            if (!broadcastManager.listeners.contains(callback)) {
                broadcastManager.listeners.add(callback);
            }
            if (broadcastManager.listeners.size() > 0 || broadcastManager.pending.size() > 0) {
                // Locking on the class and checking INSTANCE inside the lock creates and starts at
                // most one receiver, even if this runs on several threads.
                synchronized (UdpBroadcastReceiver.class) {
                    if (UdpBroadcastReceiver.INSTANCE == null) {
                        (UdpBroadcastReceiver.INSTANCE = new UdpBroadcastReceiver()).start();
                    }
                }
            }
            LogUtils.log("PhoneLanCommManager start 1");
            // A new sender thread is started each time this branch runs.
            new Thread(new LanCommManager.SendWorker()).start();
        } else {
            LogUtils.log("PhoneLanCommManager start 13");
        }

        LogUtils.log("PhoneHomeActivity onCreate 1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner and drops every pending handler message so none is delivered to the
        // destroyed activity.
        homeFragment.pauseBanner();
        if (connectManager != null) {
            connectManager.handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First press shows "press again to exit" and arms exitPending for 2 s. A second press
        // within that window opens a confirm dialog if PushService.serviceRunning, and otherwise
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!exitPending) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitPending = true;
                    // Each arming creates a new Timer, whose thread clears the flag after 2000 ms.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 2000);
                    return true;
                } else if (PushService.serviceRunning) {
                    ConfirmDialog dialog = new ConfirmDialog(context);
                    // The dialog width is 65% of the screen width, truncated to int: a 1080 px
                    // wide screen gives 702 px.
                    double widthPx = context.getResources().getDisplayMetrics().widthPixels * 0.65;
                    dialog.setDialogWidth((int) widthPx);
                    dialog.setSureText("退出");
                    dialog.setTitleText("正在投屏中，确认是否退出");
                    dialog.setSureListener(ExitAppClickListener2.INSTANCE);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    return true;
                }
                // After finish(), the event still goes on to super.onKeyDown instead of returning
                // true here.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Restyles a tab's custom view: selected gives black text and the _select icon, unselected
     * gives grey text and the _normal icon, with home icons for position 0 and person icons
     * otherwise. The banner call depends only on position, resuming for tab 0 and pausing for any
     * other. Tabs without a custom view skip the restyle.
     */
    public static void updateTab(PhoneHomeActivity activity, TabLayout.Tab tab, boolean isSelected) {
        int position = tab.getPosition();
        if (position == 0) {
            activity.homeFragment.resumeBanner();
        } else {
            activity.homeFragment.pauseBanner();
        }

        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView tvTitle = tabView.findViewById(R.id.id_tv_title);
            ImageView ivTitle = tabView.findViewById(R.id.id_iv_title);
            if (isSelected) {
                tvTitle.setTextColor(ContextCompat.getColor(activity.context, R.color.black));
                ivTitle.setImageDrawable(ContextCompat.getDrawable(activity.context, position == 0 ? R.drawable.ic_baseline_home_24_select : R.drawable.ic_baseline_person_24_select));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity.context, R.color.grey));
                ivTitle.setImageDrawable(ContextCompat.getDrawable(activity.context, position == 0 ? R.drawable.ic_baseline_home_24_normal : R.drawable.ic_baseline_person_24_normal));
            }
        }
    }



    /**
     * 创建tab的自定义布局
     */
    public final View createTabView(int position, int icon) {
        //自定义的tab的布局view
        View tabView = LayoutInflater.from(context).inflate(R.layout.bottom_tab_item, null);
        TextView tvTitle = (TextView) tabView.findViewById(R.id.id_tv_title);
        ImageView ivTitle = (ImageView) tabView.findViewById(R.id.id_iv_title);
        ivTitle.setImageResource(icon);
        // titles must already hold an entry at this position, or get throws
        // IndexOutOfBoundsException.
        tvTitle.setText(titles.get(position));
        // The starting text colour marks position 0 as the selected tab.
        tvTitle.setTextColor(ContextCompat.getColor(context, position == 0 ? R.color.black : R.color.grey));

        // The custom view's own click handler switches the pager to this tab's position.
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });

        return tabView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitAppEvent(ExitAppEvent event) {
        LogUtils.log("PhoneHomeAct onExitAppEvent");
        // Any ExitAppEvent received while registered ends the whole process through ActivityStack.
        ActivityStack.scheduleKillProcess();
    }

    /**
     * onCreate's update check reads the config before its fetch has answered, so the check runs
     * again when the config arrives, until it has shown its dialog once in this process.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigDataRefreshEvent(ConfigDataRefreshEvent event) {
        if (!updateShown) {
            // updateShown becomes true only when checkUpdate returns true; a false result lets the
            // next refresh event try again.
            updateShown = AppUpdateChecker.INSTANCE.checkUpdate(context, false, null);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart, onStart and onResume all send "onResume", so coming back from the background
        // sends it three times in a row; only onStop sends "onStop".
        Intent intent = new Intent("com.example.mycarBROADCAST_INTENT_KEY_APP_DATA");
        intent.putExtra("com.example.mycarINTENT_KEY_APP_DATA", "onResume");
        sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (homeFragment != null) {
            homeFragment.resumeBanner();
        }
        Intent intent = new Intent("com.example.mycarBROADCAST_INTENT_KEY_APP_DATA");
        intent.putExtra("com.example.mycarINTENT_KEY_APP_DATA", "onResume");
        sendBroadcast(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        Intent intent = new Intent("com.example.mycarBROADCAST_INTENT_KEY_APP_DATA");
        intent.putExtra("com.example.mycarINTENT_KEY_APP_DATA", "onStop");
        sendBroadcast(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent("com.example.mycarBROADCAST_INTENT_KEY_APP_DATA");
        intent.putExtra("com.example.mycarINTENT_KEY_APP_DATA", "onResume");
        sendBroadcast(intent);
    }

}
