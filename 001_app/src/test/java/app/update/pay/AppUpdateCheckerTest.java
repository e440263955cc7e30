/*
 * Tests AppUpdateChecker against a local back end started by TestNet. loadConfig sets the version
 * and notes the server will serve, asks ByteCodec to fetch the config, and waits until the fetched
 * version matches. With a newer version, the checker shows a version dialog. Accepting it leads to
 * a download dialog and then an install intent for an APK. With the same version, the checker
 * returns false and shows a toast.
 */
package app.update.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.lan.comm.ByteCodec;
import backend.YunphoneServer;
import com.priledor.mycar.R;
import com.priledor.mycar.net.TestNet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {
    private YunphoneServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestNet.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestNet.stop(server);
    }

    /**
     * The wait is needed because the fetch is asynchronous. Without it, checkUpdate could read a
     * config left from an earlier load.
     */
    private void loadConfig(int version) throws Exception {
        server.setConfig(version, "9.90", "19.90", "修复已知问题");
        ByteCodec.getConfigFromNet(activity, null);
        TestNet.await(() -> ByteCodec.getMyCarConfig().getVersion() == version);
    }

    @Test
    public void aNewerVersionShowsTheDialogAndDownloadsTheApk() throws Exception {
        loadConfig(101); // the app is 1.0.0, i.e. 100
        assertTrue(AppUpdateChecker.INSTANCE.checkUpdate(activity, true, null));
        Dialog version = ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本 101", ((TextView) version.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复已知问题", ((TextView) version.findViewById(R.id.tv_msg)).getText().toString());

        // The commit button starts the download. A new dialog with a progress bar replaces the
        // version dialog as the latest dialog.
        version.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        Dialog downloading = ShadowDialog.getLatestDialog();
        ProgressBar bar = downloading.findViewById(R.id.pb);
        // The install intent arrives only after the download finishes, so the test peeks without
        // consuming until it appears.
        TestNet.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // After the install intent, the bar must be full and the download dialog closed.
        assertEquals(100, bar.getProgress());
        assertFalse(downloading.isShowing());
    }

    @Test
    public void theSameVersionIsReportedAsLatest() throws Exception {
        loadConfig(100);
        // A version equal to the app's counts as up to date, so the check returns false and shows
        // a toast instead of a dialog.
        assertFalse(AppUpdateChecker.INSTANCE.checkUpdate(activity, true, null));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
