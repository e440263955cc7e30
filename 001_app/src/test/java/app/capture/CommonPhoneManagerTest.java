/*
 * Drives NetPhoneService's receive path with encoded car commands and checks which activity each
 * command starts. Command 33 must open CarHomeThemeActivity with both fragments in place, and
 * command 31 must open JumpOtherAppEmptyActivity, which then launches the named app. JUnit makes a
 * new instance per test, so each test gets a freshly created service, which tearDown destroys.
 */
package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.diffscreen.CarHomeThemeActivity;
import com.priledor.mycar.phone.diffscreen.CarHomeThemeActivityTest;
import com.priledor.mycar.phone.push.NetPhoneService;
import com.priledor.mycar.phone.view.JumpOtherAppEmptyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;

import app.lan.comm.ByteCodec;
import app.mycar.phone.secondscreen.CarHomeFragment;
import app.mycar.phone.secondscreen.CarThemeFragment;

/** Car commands 33 and 31 as NetPhoneService hands each LAN message to its CommonPhoneManager. */
@RunWith(RobolectricTestRunner.class)
public class CommonPhoneManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceController<NetPhoneService> service = Robolectric.buildService(NetPhoneService.class).create();

    @After
    public void tearDown() {
        service.destroy();
    }

    /**
     * Wraps the UTF-8 payload with the command type and hands it to the service's helper as if it
     * came off the LAN. It then idles the main looper so the posted work runs before the next
     * started activity is read, which is null if nothing was started.
     */
    private Intent received(int cmd, String payload) {
        service.get().getHelper().onDataReceived(ByteCodec.encodeWithType(cmd, payload.getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void command33OpensTheCarHomeThemeWithBothPanels() {
        Intent opened = received(33, "");
        assertEquals(CarHomeThemeActivity.class.getName(), opened.getComponent().getClassName());
        // Building the activity from the intent the command produced runs onCreate with no saved
        // state, which is the branch that adds the fragments.
        FragmentManager fragments = Robolectric.buildActivity(CarHomeThemeActivity.class, opened).setup().get()
                .getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.fl_car_home) instanceof CarHomeFragment);
        assertTrue(fragments.findFragmentById(R.id.fl_car_theme) instanceof CarThemeFragment);
    }

    @Test
    public void command31OpensTheNamedApp() {
        // Registers an installed package with a launcher activity, so the jump screen has a
        // component to resolve.
        ComponentName main = CarHomeThemeActivityTest.installLauncherApp("com.example.zebra", "Zebra");
        Intent jump = received(31, "com.example.zebra");
        assertEquals(JumpOtherAppEmptyActivity.class.getName(), jump.getComponent().getClassName());
        // Setting up the jump activity is what starts the app's launcher component, which must be
        // the one installed above.
        Robolectric.buildActivity(JumpOtherAppEmptyActivity.class, jump).setup();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
