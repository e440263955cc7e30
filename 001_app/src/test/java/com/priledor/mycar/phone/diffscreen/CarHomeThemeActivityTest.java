/*
 * Tests the car home screen the phone shows: its home and theme fragments, the clock panel, the
 * app grid filled from AppListManager, the grid's one-row fallback, and the music panel driven by
 * a media session through MusicNotificationListenerService. The helpers are public and static so
 * other tests can reuse them: idle advances the main looper's clock, and installLauncherApp
 * registers a package with a launcher activity in the shadow package manager. open launches
 * through CarHomeThemeActivity.start and builds the activity from the captured intent, so the
 * launch intent matches the app's. tearDown clears the static app list and music data, which would
 * otherwise carry into the next test.
 */
package com.priledor.mycar.phone.diffscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.media.MediaMetadata;
import android.media.session.*;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.diffscreen.music.MusicNotificationListenerService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.Config;

import java.lang.reflect.*;
import java.time.Duration;
import java.util.*;

import app.launch.AppListManager;
import app.mycar.phone.secondscreen.*;

// Instrumented so that the clock panel reads Robolectric's settable clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.priledor.mycar.phone.diffscreen")
public class CarHomeThemeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * controller and service are set only by the tests that use them, hence the null checks in
     * tearDown.
     */
    private ActivityController<CarHomeThemeActivity> controller;
    private ServiceController<MusicNotificationListenerService> service;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (service != null) service.destroy();
        // installedApps and musicData are static and outlive the activity, so they are cleared
        // after each test.
        AppListManager.installedApps.clear();
        MusicFragment.musicData = null;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static ComponentName installLauncherApp(String pkg, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the text the grid cell shows, which the first test matches on.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // An activity plus a MAIN/LAUNCHER filter is what a launcher query finds; the returned
        // component is what clicking the app must start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        return main;
    }

    /** As PhoneConnectManager opens it. */
    private CarHomeThemeActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CarHomeThemeActivity.start(home);
        controller = Robolectric.buildActivity(CarHomeThemeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // 100 ms of looper time lets the fragment transactions and posted work run before the test
        // looks at views.
        idle(100);
        return controller.get();
    }

    @Test
    public void opensWithClockMusicAndAppGridThatLaunchesAnApp() throws Exception {
        ComponentName main = installLauncherApp("com.example.zebra", "Zebra");
        // Calendar months count from zero, so 1 is the second month; hour 8 and minute 5 give the
        // 08:05 the clock must show.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2024, 1, 10, 8, 5).getTimeInMillis());

        CarHomeThemeActivity activity = open();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_car_home) instanceof CarHomeFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_car_theme) instanceof CarThemeFragment);

        // The clock: 2024-02-10 is a Saturday and the first day of the first lunar month.
        assertEquals("08:05", ((TextView) activity.findViewById(R.id.tv_time_hours)).getText().toString());
        assertEquals("星期六  农历1月1日", ((TextView) activity.findViewById(R.id.tv_time_details)).getText().toString());

        // The grid fills from AppListManager's list once its loader posts AppInfoListEvent.
        for (int i = 0; i < 300 && AppListManager.installedApps.isEmpty(); i++) Thread.sleep(10);
        // The loader fills the list off the main thread; the looper time lets its posted event
        // reach the grid.
        idle(100);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        View zebra = null;
        // Only children that have been laid out are scanned, so the app has to land on the visible
        // part of the grid.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if ("Zebra".contentEquals(((TextView) cell.findViewById(R.id.tv_setting_item)).getText())) zebra = cell;
        }
        // If no cell shows the label, zebra stays null and this click throws.
        zebra.performClick();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(main, launched.getComponent());
    }

    @Test
    public void aGridLowerThanOneCellGetsOneRow() {
        CarHomeThemeActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // A height of 1 px is below one cell; updateLayout must then use a single row whose item
        // height equals the grid height, 1.
        grid.getLayoutParams().height = 1;
        grid.requestLayout();
        idle(100);
        CarThemeFragment theme = (CarThemeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_car_theme);
        theme.updateLayout(); // as on an app-list event
        idle(100);
        assertEquals(1, grid.getMeasuredHeight());
        assertEquals(1, theme.getThemeAdapter().itemHeight);
    }

    @Test
    public void playerTrackShowsAndButtonsReachThePlayerAsMediaKeys() {
        // The player's session: flags say it takes transport controls; media buttons are recorded.
        List<String> keys = new ArrayList<>();
        // A dynamic proxy serves as the session: getFlags reports transport control support,
        // sendMediaButton records "action keycode" strings, and other calls return a primitive's
        // zero value or null.
        ISessionController session = (ISessionController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getFlags": return (long) MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS;
                        case "sendMediaButton":
                            KeyEvent key = (KeyEvent) args[1];
                            keys.add(key.getAction() + " " + key.getKeyCode());
                            return true;
                        case "getPackageName": return "com.example.player";
                        default: Class<?> type = method.getReturnType();
                            // A one-element array of a primitive type starts zero-filled, so
                            // Array.get returns that type's default value boxed, such as 0L or
                            // false.
                            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                    }
                });
        // The token wraps the proxy with this process's uid; registering the controller makes
        // MediaSessionManager list it as an active session.
        MediaController player = new MediaController(app, new MediaSession.Token(android.os.Process.myUid(), session));
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(player);

        service = Robolectric.buildService(MusicNotificationListenerService.class).create();
        // Binding with the notification listener interface must not return the service's own
        // binder, which is kept for the activity.
        assertNotSame(service.get().binder, service.get().onBind(new Intent(NotificationListenerService.SERVICE_INTERFACE)));
        // Binding to the service by component hands back its own binder, the one the activity
        // uses.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicNotificationListenerService.class), service.get().onBind(new Intent()));
        CarHomeThemeActivity activity = open();

        shadowOf(player).executeOnMetadataChanged(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Singer")
                .putLong(MediaMetadata.METADATA_KEY_DURATION, 180_000).build());
        // The player is playing at 5 s of a 180 s track.
        shadowOf(player).executeOnPlaybackStateChanged(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, 5_000, 1f).build());
        // A full second of looper time lets the music fragment pick up the metadata and playback
        // state.
        idle(1000);
        MusicFragment music = activity.findViewById(R.id.fl_music);
        assertEquals("Song", music.titleView.getText().toString());
        assertEquals("Singer", music.singerView.getText().toString());
        assertTrue(music.isPlaying);
        // While playing, the play/pause button must show the pause icon.
        assertEquals(R.drawable.ic_outline_pause_circle_outline_24, shadowOf(music.playPauseButton.getDrawable()).getCreatedFromResId());

        keys.clear();
        activity.findViewById(R.id.ivNext).performClick();
        activity.findViewById(R.id.ivLast).performClick();
        activity.findViewById(R.id.ivPlayOrPause).performClick();
        List<String> pressed = new ArrayList<>();  // each key goes down, then up
        for (int code : new int[]{KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE}) {
            pressed.add(KeyEvent.ACTION_DOWN + " " + code);
            pressed.add(KeyEvent.ACTION_UP + " " + code);
        }
        // Next, previous and play/pause must each arrive as a down then an up, in click order.
        assertEquals(pressed, keys);
    }
}
