/*
 * Controls the car video float window. The constructor looks up its buttons and containers once;
 * the class then tracks the display mode and the port-settings state and sends one-byte key codes
 * to the phone. Click listeners such as the ShowBar and FullScreen ones call updateFullSettings or
 * launchFullScreenActivity, then sendKey. setMode resets the shared scale and switches between the
 * home function bar (mode 0) and the full settings bar. The full settings bar's auto-hide is timed
 * on a lazily created main-thread handler. The static scale and controlsEnabled are shared with
 * ZoomInClickListener and ShowControlsTask.
 */
package app.car.control;

import kotlin.LazyKt;

import com.lzf.easyfloat.EasyFloat;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.usb.UsbHelper;
import app.core.util.PrefsHelper;
import app.lan.comm.ByteCodec;
import com.priledor.base.widgets.CarSettingItemView;
import com.priledor.mycar.R;
import com.priledor.mycar.car.CarFullScreenActivity;
import com.priledor.mycar.car.CarService;

import kotlin.Lazy;

public final class FloatViewController {
    /**
     * The zoom factor, shared by all instances. ZoomInClickListener multiplies it by 1.01 per
     * click, and setMode resets it to 1.0.
     */
    public static float scale = 1.0f;
    /**
     * ShowControlsTask sets this to true. setMode(0) shows the home function bar only while it is
     * true.
     */
    public static boolean controlsEnabled;
    public final CarService carService;
    public final View floatView;
    public final View glView;
    public final View homeFuncView;
    public final EasyFloat.Builder easyFloatBuilder;
    /**
     * MainHandlerFactory fills this on the first getMainHandler call, giving one Handler on the
     * main looper per controller.
     */
    public final Lazy handlerLazy;
    /**
     * 0 shows the home function bar and hides the full settings bar; any other value hides the
     * home bar and shows the auto-hiding full settings bar.
     */
    public int mode;
    /**
     * PortSettingsClickListener flips this to track whether the portrait settings panel is open.
     */
    public boolean portSettingsOpen;
    public final View hideButton;
    public final View settingsButton;
    public final CarSettingItemView themeButton;
    public final View backTaskButton;
    public final View homeButton;
    public final View backButton;
    public final View fullBackButton;
    public final View fullHomeButton;
    public final View fullSwitchAppButton;
    public final View fullCarThemeButton;
    public final View fullLargeScreenButton;
    public final View fullSmallScreenButton;
    public final View fullHideScreenButton;
    public final View fullSettingsContainer;

    // Key codes go over LAN when connected, otherwise over USB
    public final void sendKey(int keyCode) {
        // The int is narrowed to one byte, so codes above 127 wrap to negative bytes; for example,
        // 200 becomes -56.
        int[] keyCodes = {keyCode};
        byte[] data = new byte[keyCodes.length];
        for (int index = 0; index < 1; index++) {
            data[index] = (byte) keyCodes[index];
        }
        CarLanCommManager carLanCommManager = CarLanCommManager.instance;
        // The static connected flag is read at call time, so the choice of transport can change
        // between calls.
        if (CarLanCommManager.connected) {
            carLanCommManager.sendData(data);
        } else {
            UsbHelper.INSTANCE.send(data);
        }
    }

    public final void updateFullSettings() {
        if (this.mode == 0) {
            this.fullSettingsContainer.setVisibility(View.GONE);
            return;
        }
        // Clearing every pending callback first restarts the 6000 ms countdown on each call, so
        // repeated taps keep the bar up. It also removes anything else posted to this handler.
        getMainHandler().removeCallbacksAndMessages(null);
        this.fullSettingsContainer.setVisibility(View.VISIBLE);
        // HideViewTask is posted to run 6000 ms later unless a later call removes it first.
        getMainHandler().postDelayed(new HideViewTask(this), 6000);
    }

    public final Handler getMainHandler() {
        return (Handler) this.handlerLazy.getValue();
    }

    public final void setMode(int i) {
        this.mode = i;
        scale = 1.0f;
        if (i == 0) {
            if (controlsEnabled) {
                this.homeFuncView.setVisibility(View.VISIBLE);
            }
        } else {
            // A non-zero mode hides the home bar whether or not controls are enabled.
            this.homeFuncView.setVisibility(View.GONE);
        }
        // Runs after mode is stored, so the full settings bar follows the new mode.
        updateFullSettings();
    }

    public FloatViewController(CarService service, View view, EasyFloat.Builder floatWindowBuilder) {
        this.carService = service;
        this.floatView = view;
        this.easyFloatBuilder = floatWindowBuilder;
        this.homeFuncView = view.findViewById(R.id.ll_home_func);
        this.hideButton = view.findViewById(R.id.btn_hide);
        this.settingsButton = view.findViewById(R.id.btn_settings);
        this.themeButton = (CarSettingItemView) view.findViewById(R.id.btn_car_theme);
        this.backTaskButton = view.findViewById(R.id.btn_back_task);
        this.homeButton = view.findViewById(R.id.btn_home);
        this.backButton = view.findViewById(R.id.btn_back);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_normal_apps);
        view.findViewById(R.id.video_view_contain);
        this.glView = view.findViewById(R.id.my_gl_view);
        this.fullBackButton = view.findViewById(R.id.btn_full_back);
        this.fullHomeButton = view.findViewById(R.id.btn_full_home);
        this.fullSwitchAppButton = view.findViewById(R.id.btn_full_switch_app);
        this.fullCarThemeButton = view.findViewById(R.id.btn_full_car_theme);
        this.fullLargeScreenButton = view.findViewById(R.id.btn_full_large_screen);
        this.fullSmallScreenButton = view.findViewById(R.id.btn_full_small_screen);
        this.fullHideScreenButton = view.findViewById(R.id.btn_full_hide_screen);
        this.fullSettingsContainer = view.findViewById(R.id.ll_car_video_full_setting_container);
        // The handler is not created here; LazyKt defers it until getMainHandler is first called.
        this.handlerLazy = LazyKt.lazy(MainHandlerFactory.INSTANCE);
    }

    public final void launchFullScreenActivity() {
        // All three must hold: the phone screen is showing, the full-screen activity is not
        // already in front, and the keep-status-bar preference (default false) is off. Otherwise
        // the call does nothing.
        if (CarService.phoneScreenShown && !CarFullScreenActivity.isInForeground && !PrefsHelper.getBoolean2("SP_KEY_STATUS_BAR_KEEP_SHOW", false)) {
            Intent intent = new Intent(this.carService, CarFullScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.carService.startActivity(intent);
        }
    }
}
