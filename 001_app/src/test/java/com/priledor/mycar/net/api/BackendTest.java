/*
 * Checks the app's HTTP layer against the loopback back end. A login must keep its token both in
 * AppConfig.sdCardPath and in the SP_KEY_TOKEN pref; the feedback screen then posts with that
 * token, and a stale token makes the post fail with TokenException and clears the stored one. A
 * second test calls MyRequestHandler directly with hand-built OkHttp responses to show which
 * exception each kind of failure becomes. setUp starts a fresh server and a plain FragmentActivity
 * that owns the requests, and tearDown stops the server.
 */
package com.priledor.mycar.net.api;

import static org.junit.Assert.*;

import androidx.fragment.app.FragmentActivity;

import app.core.AppConfig;
import app.core.util.PrefsHelper;
import backend.YunphoneServer;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.*;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import android.widget.EditText;

import com.priledor.mycar.MyApplication;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.FeedbackActivity;
import com.priledor.mycar.net.TestNet;
import com.priledor.mycar.net.exception.ResultException;
import com.priledor.mycar.net.exception.TokenException;
import com.priledor.mycar.phone.bean.HttpData;
import com.priledor.mycar.phone.bean.LoginBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.*;
import java.util.*;

import okhttp3.*;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private YunphoneServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws IOException {
        server = TestNet.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestNet.stop(server);
    }

    /**
     * Results and failures go into one list, so a caller waits for its first element and checks
     * its type.
     */
    private List<Object> postFeedback(String text) {
        List<Object> out = new ArrayList<>();
        EasyHttp.post(activity).api(new FeedbackApi().setFeedContent(text)).request(new OnHttpListener<HttpData<Object>>() {
            public void onSucceed(HttpData<Object> result) { out.add(result); }
            public void onFail(Exception e) { out.add(e); }
        });
        return out;
    }

    @Test
    public void loginStoresTheTokenThatFeedbackCarriesAndATokenFailureClearsIt() throws Exception {
        String token = TestNet.login(activity);
        assertFalse(token.isEmpty());
        // The token is kept in AppConfig.sdCardPath as well as in prefs; the field name is used as
        // it stands.
        assertEquals(token, AppConfig.sdCardPath);
        assertEquals(token, PrefsHelper.getString2("SP_KEY_TOKEN", ""));

        // The feedback screen sends the text and the contact joined by "#".
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_feedback)).setText("投屏卡顿");
        ((EditText) screen.findViewById(R.id.edit_connect)).setText("qq 1");
        // The server records each feedback it receives, so the assertion below sees the exact text
        // the screen joined.
        screen.findViewById(R.id.btn_submit).performClick();
        TestNet.await(() -> !server.feedbacks().isEmpty());
        assertEquals(List.of("投屏卡顿#qq 1"), server.feedbacks());

        // With a token the server does not know, the next post must be refused; the feedback count
        // stays at 1.
        AppConfig.sdCardPath = "stale";
        List<Object> refused = postFeedback("again");
        TestNet.await(() -> !refused.isEmpty());
        assertTrue(refused.get(0) instanceof TokenException);
        // Reading with a default of "x" shows the failure wrote over the stored token rather than
        // leaving it unset.
        assertEquals("", PrefsHelper.getString2("SP_KEY_TOKEN", "x"));
        assertEquals(1, server.feedbacks().size());
    }

    /**
     * A minimal OkHttp response with a JSON body; the request URL is there only because the
     * builder needs one.
     */
    private static Response reply(int code, String body) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("m")
                .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
    }

    /**
     * Passes the response to requestSucceed, and anything it throws goes through requestFail, so
     * the result is what a listener's onFail would get, or null if parsing succeeded.
     */
    private static Exception failure(MyRequestHandler handler, PostRequest request, Response response) {
        try {
            handler.requestSucceed(request, response, new com.google.gson.reflect.TypeToken<HttpData<LoginBean>>() {}.getType());
            return null;
        } catch (Exception e) {
            return handler.requestFail(request, e);
        }
    }

    @Test
    public void handlerMapsFailuresToItsExceptionTypes() {
        MyRequestHandler handler = new MyRequestHandler(MyApplication.instance);
        PostRequest request = EasyHttp.post(activity).api(new LoginApi());
        // Transport errors: a timeout maps to TimeoutException, an unknown host to
        // ServerException, and a plain IOException to CancelException.
        assertTrue(handler.requestFail(request, new SocketTimeoutException()) instanceof TimeoutException);
        assertTrue(handler.requestFail(request, new UnknownHostException()) instanceof ServerException);
        assertTrue(handler.requestFail(request, new IOException()) instanceof CancelException);
        // HTTP 500 gives ResponseException, unparseable JSON DataException, code 1001
        // TokenException, and code 400 a ResultException carrying the server's message.
        assertTrue(failure(handler, request, reply(500, "")) instanceof ResponseException);
        assertTrue(failure(handler, request, reply(200, "{oops")) instanceof DataException);
        assertTrue(failure(handler, request, reply(200, "{\"code\":1001}")) instanceof TokenException);
        Exception result = failure(handler, request, reply(200, "{\"code\":400,\"message\":\"账号或密码错误\"}"));
        assertTrue(result instanceof ResultException);
        assertEquals("账号或密码错误", result.getMessage());
    }
}
