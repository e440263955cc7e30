/*
 * Runs the whole app in Robolectric the way a user would start it, and logs every window's visible
 * text as it changes. It starts a local YunphoneServer on a free port and publishes its URL as the
 * mycar.server property. It grants the overlay permission and launches MainActivity, then answers
 * the privacy dialog and the mode choice from system properties. After that it loops for the
 * configured number of seconds. Each round advances the main looper, builds any activities and
 * services the app asked to start, and prints windows whose text has changed. Robolectric only
 * records start requests, so this loop is what makes later screens appear.
 */
package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.priledor.mycar.MainActivity;
import com.priledor.mycar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import backend.YunphoneServer;

/**
 * The app's host here: starts it from its launcher as a user would and prints each screen as it
 * appears (every window: activities, dialogs, floats). Choices come from -Dmycar.agree (true) and
 * -Dmycar.mode (phone|car); it keeps running for -Dmycar.seconds (60). See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final Set<Object> printed = new LinkedHashSet<>();

    @Test
    public void run() throws Exception {
        // Port 0 lets the server take any free port. The URL is set before MainActivity is built,
        // so any code that reads the property during startup already sees it.
        System.setProperty("mycar.server", YunphoneServer.start(0).baseUrl());
        ShadowSettings.setCanDrawOverlays(true); // the overlay permission, granted by the user
        String mode = System.getProperty("mycar.mode", "phone");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showWindows();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The dialog is answered only if one is showing. When consent was already given on an
        // earlier run, this step is skipped.
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(Boolean.parseBoolean(System.getProperty("mycar.agree", "true"))
                    ? R.id.btn_agree : R.id.btn_disagree).performClick();
        }
        // The mode choice is made only if the selection screen exists and the activity is not
        // already leaving. This happens, for example, after a disagree click or when a saved mode
        // has already routed away.
        if (main.findViewById(R.id.btn_confirm) != null && !main.isFinishing()) {
            showWindows();
            main.findViewById(mode.equals("car") ? R.id.btn_mode_car : R.id.btn_mode_phone).performClick();
            main.findViewById(R.id.btn_confirm).performClick();
        }
        // The default of 60 seconds gives an end time 60000 ms from now.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("mycar.seconds", 60);
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper 100 ms of virtual time and also sleeps 100 ms of real
            // time. This lets both posted work and background threads, such as network calls, make
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            startWhatWasStarted();
            showWindows();
            Thread.sleep(100);
        }
    }

    private void startWhatWasStarted() {
        Intent intent;
        // Drains every recorded activity start. Each is built and set up like a real launch. A
        // failure is only printed, so one bad intent, for example one with no component, does not
        // stop the run.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(type, intent).setup();
            } catch (Exception e) {
                System.out.println("(not opened: " + intent + ": " + e + ")");
            }
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // A service gets create and then startCommand with flags 0 and start id 1, which
                // matches a first start.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                System.out.println("== service " + type.getSimpleName() + " started");
            } catch (Exception e) {
                System.out.println("(not started: " + intent + ": " + e + ")");
            }
        }
    }

    /** Prints each window whose texts have changed since it was last printed. */
    private void showWindows() {
        // Walks every root view the window manager holds, so dialogs and overlay floats are
        // covered, not only activities.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            StringBuilder text = new StringBuilder();
            collect(root, text);
            CharSequence title = ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle();
            // Windows without a title, such as overlay floats, are all given the name float.
            String name = title == null || title.length() == 0 ? "float" : title.toString();
            // The printed set is keyed by the name plus the text. A window is printed again only
            // when that pair is new, so a window that goes back to text it showed before stays
            // silent.
            if (text.length() > 0 && printed.add(name + text)) {
                System.out.println("== " + name + text);
            }
        }
    }

    /**
     * Appends visible text depth first, in child order. Clickable text is wrapped in brackets so
     * buttons stand out.
     */
    private static void collect(View view, StringBuilder out) {
        // A view that is GONE or INVISIBLE hides its whole subtree, so its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.isClickable() ? "\n  [" : "\n  ").append(((TextView) view).getText()).append(view.isClickable() ? "]" : "");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
