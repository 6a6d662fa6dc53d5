package com.nordabex.cloudwhmall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

/**
 * Base of the screen tests: the stand-in mall server on the port the build names (comm.DOMIN points at it),
 * and waits that drive the main looper while loopj's answers come in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTestBase {
    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";
    protected static MallServer server;

    @BeforeClass
    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = new MallServer(Integer.getInteger("mall.port", 18080)).start();
        }
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Idles the main looper for the given time, so that answers that should change nothing come in. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A plain request to the stand-in, as another client would send it; returns the body. */
    public static String http(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/apis" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Logs the member in through the stand-in and stores the session as LoginActivity does. */
    public static void loginAs(String mobile, String password) throws Exception {
        com.alibaba.fastjson.JSONObject login = com.alibaba.fastjson.JSON.parseObject(http("POST", "/login?grant_type=mobile", null,
                "{\"principal\":\"" + mobile + "\",\"credentials\":\"" + password + "\",\"loginType\":\"mobile\"}"));
        App app = App.getInstance();
        SharedPreferenceUtils.setParam(app, SharedPreferenceUtils.ACCESS_TOKEN, login.getString("access_token"));
        SharedPreferenceUtils.setParam(app, SharedPreferenceUtils.REFRESH_TOKEN, login.getString("refresh_token"));
        SharedPreferenceUtils.setParam(app, SharedPreferenceUtils.USER_ID, login.getString("userId"));
        SharedPreferenceUtils.setParam(app, SharedPreferenceUtils.USER,
                http("GET", "/p/user/userInfo", login.getString("access_token"), null));
    }
}
