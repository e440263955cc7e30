/*
 * Shared helpers for tests that call the loopback YunphoneServer. start sets the app's server
 * address to the new server and builds the HTTP layer, and stop puts the previous address back, so
 * each test calls start before any request and stop afterwards. login runs a real login through
 * LoginCallback, and await pumps the main looper while polling a condition.
 */
package com.priledor.mycar.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.core.util.PrefsHelper;
import app.update.pay.LoginCallback;
import backend.YunphoneServer;
import com.hjq.http.EasyHttp;
import com.priledor.mycar.MyApplication;
import com.priledor.mycar.net.api.LoginApi;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Loopback back end for tests: ReleaseServer points at it; the HTTP layer is set up as MainActivity does. */
public final class TestNet {
    /**
     * Read when the class loads; stop restores this value after each server.
     */
    private static final String CLOSED = System.getProperty("mycar.server");

    public static YunphoneServer start() throws IOException {
        // Port 0 lets the server pick a free port, which baseUrl then includes.
        YunphoneServer server = YunphoneServer.start(0);
        System.setProperty("mycar.server", server.baseUrl());
        // PrefsHelper gets the test application as its context before initNetData builds the HTTP
        // layer.
        PrefsHelper.appContext = RuntimeEnvironment.getApplication();
        MyApplication.initNetData();
        return server;
    }

    public static void stop(YunphoneServer server) {
        server.stop();
        System.setProperty("mycar.server", CLOSED);
    }

    /** Logs in as the pay flow does; returns what LoginCallback hands on. */
    public static String login(FragmentActivity activity) throws InterruptedException {
        List<String> tokens = new ArrayList<>();
        // LoginCallback passes the token it gets on to tokens::add, so the list fills once the
        // reply is handled.
        EasyHttp.post(activity).api(new LoginApi().setEmail("a@mail.example").setPassword("pw")).request(new LoginCallback(tokens::add));
        await(() -> !tokens.isEmpty());
        return tokens.get(0);
    }

    /** Runs the main looper and its clock until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms sleep plus 20 ms of looper time, about 3 s of wall time and
        // 6 s of looper time, before the final assert fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }
}
