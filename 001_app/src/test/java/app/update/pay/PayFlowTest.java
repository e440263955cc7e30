/*
 * Runs the purchase and reactivation flows against a local back end, where every device check
 * refuses. setUp starts the server, builds a host activity and logs in through TestNet. An order
 * request goes through CreateOrderCallback, which reports each outcome into a list. The first
 * order comes back unpaid. After AliPay.answerPaidOnceForTest, a second order shows a confirm
 * dialog. Confirming it leads to a second dialog, the result list stays unchanged and the saved
 * payment state is cleared. The reset screen test submits a pay code and expects a failure toast
 * with no saved device.
 */
package app.update.pay;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.core.AppConfig;
import app.core.util.PrefsHelper;
import app.dialog.ConfirmDialog;
import backend.YunphoneServer;
import com.hjq.http.EasyHttp;
import com.priledor.mycar.R;
import com.priledor.mycar.net.TestNet;
import com.priledor.mycar.net.api.PayApi;
import com.priledor.mycar.phone.view.ResetPayStateActivity;
import com.xgr.alipay.alipay.AliPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

/** Purchase and activation against the loopback back end: the licence gate refuses throughout. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    private YunphoneServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestNet.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TestNet.login(activity);
    }

    @After
    public void tearDown() {
        TestNet.stop(server);
    }

    /**
     * Returns the sure-button label of the newest dialog. It fails unless that dialog is a
     * ConfirmDialog that is still showing.
     */
    private static String sureText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.btn_sure)).getText().toString();
    }

    @Test
    public void orderIsCreatedBillingAnswersUnpaidAndAPaidAnswerIsStillRefusedByTheDeviceCheck() throws Exception {
        // A non-zero record state is set first, so the later check that it is 0 shows the flow
        // reset it.
        AppConfig.recordState = 3;
        List<Boolean> results = new ArrayList<>();
        PayApi api = new PayApi().setAmount("9.90").setBody("车机投屏宝").setOrderNo("mycar#20240101120000").setDeviceNo("car-1");
        EasyHttp.post(activity).api(api).request(new CreateOrderCallback(activity, results::add, "car-1"));
        TestNet.await(() -> !results.isEmpty());
        assertEquals(List.of(false), results);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The server keeps each order it received. The first one must carry the order number given
        // to PayApi.
        assertTrue(server.orders().get(0).contains("out_trade_no=mycar#20240101120000"));

        AliPay.answerPaidOnceForTest();
        EasyHttp.post(activity).api(api).request(new CreateOrderCallback(activity, results::add, "car-1"));
        TestNet.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("已支付", sureText());
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.btn_sure).performClick();
        // The click must replace the dialog. Waiting on a different latest dialog keeps the next
        // label check from reading the first dialog again.
        TestNet.await(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals("已支付", sureText());
        // The list still holds only the first false. The paid path must not report a second
        // result.
        assertEquals(List.of(false), results);
        assertEquals(0, AppConfig.recordState);
        // The default is x, so an empty result can only come from a stored empty value, not from a
        // missing key.
        assertEquals("", PrefsHelper.getString2("KEY_SAVE_PAY_DEVICE_ID", "x"));
    }

    @Test
    public void resetPayStateIsRefused() throws Exception {
        PrefsHelper.saveValue("KEY_DEVICE_ID", "car-1");
        ResetPayStateActivity screen = Robolectric.buildActivity(ResetPayStateActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_pay_code)).setText("2024010122001");
        screen.findViewById(R.id.btn_reset_pay_state).performClick();
        TestNet.await(() -> "重新激活失败".equals(ShadowToast.getTextOfLatestToast()));
        // Here the default is empty, so the check passes whether the key was cleared or never
        // written.
        assertEquals("", PrefsHelper.getString2("KEY_SAVE_PAY_DEVICE_ID", ""));
    }
}
