package com.nordabex.cloudwhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nordabex.cloudwhmall.activity.MainActivity;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.today.step.lib.TodayStepService;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import mallserver.MallServer;

/**
 * Base of the screen tests: the stand-in mall server on the port the build names (comm.DOMIN points at it),
 * waits that drive the main looper while loopj's answers come in, and the helpers the screen tests share.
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

    /** Logs the member in with tokens that live the given seconds. */
    public static void loginWithLives(String mobile, String accessSeconds, String refreshSeconds) throws Exception {
        System.setProperty("mallserver.accessTokenSeconds", accessSeconds);
        System.setProperty("mallserver.refreshTokenSeconds", refreshSeconds);
        try {
            loginAs(mobile, PASSWORD);
        } finally {
            System.clearProperty("mallserver.accessTokenSeconds");
            System.clearProperty("mallserver.refreshTokenSeconds");
        }
        Thread.sleep(5);
    }

    // ---------------------------------------------------------------- screens

    /** Builds the screen from the intent (its component set if it has none, else checked; null: the default intent). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (intent != null && intent.getComponent() == null) intent.setClass(RuntimeEnvironment.getApplication(), screen);
        if (intent != null) assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts a screen the way a caller does: start(...) from a host activity, then builds what it started. */
    public static <T extends Activity> T openFromHost(Class<T> screen, Consumer<Activity> start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        return Robolectric.buildActivity(screen, next(host, screen)).setup().get();
    }

    /** Waits for the activity to start the given screen. */
    public static Intent next(Activity a, Class<?> screen) {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /** The step service bound as on a device (Robolectric binds none by itself): a logged-in MainActivity starts it. */
    public static ServiceController<TodayStepService> bindStepService() {
        Intent step = new Intent(RuntimeEnvironment.getApplication(), TodayStepService.class);
        ServiceController<TodayStepService> service = Robolectric.buildService(TodayStepService.class, step).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(step.getComponent(), service.get().onBind(step));
        return service;
    }

    public static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(index).performClick();
    }

    /** MainActivity on the Mine tab; the step service binds as on a device. */
    public static MainActivity openMineTab() {
        bindStepService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 3);
        return main;
    }

    /** Waits until the screen's request has answered (its loading dialog is gone). */
    public static void loaded() {
        waitFor(() -> App.getInstance().progressDialog == null);
    }

    // ---------------------------------------------------------------- views

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The view under root showing the text (QMUI ends a dialog title with a zero-width space), or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().replace("\u200B", ""))) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Appends the texts of the group's text views, in order. */
    public static void collectTexts(ViewGroup group, StringBuilder out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                out.append(((TextView) group.getChildAt(i)).getText());
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                collectTexts((ViewGroup) group.getChildAt(i), out);
            }
        }
    }

    /** Rows shown by a list (an empty view row does not count). */
    public static int rows(RecyclerView rv) {
        RecyclerView.Adapter<?> a = rv.getAdapter();
        return a == null || a.getItemViewType(0) < 0 ? 0 : a.getItemCount();
    }

    /** The row at a position, scrolled into view. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        View[] v = new View[1];
        waitFor(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            return (v[0] = h == null ? null : h.itemView) != null;
        });
        return v[0];
    }

    /** Scrolls to the last row, so that the list asks for its next page, and waits for the count. */
    public static void scrollForMore(RecyclerView rv, int expected) {
        row(rv, rv.getAdapter().getItemCount() - 1);
        waitFor(() -> rows(rv) == expected);
    }

    /** A pull on the list's refresh layout, as the finger gives it. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sends a request, lets its answer wait unhandled on the main looper, then sends a newer one (a tab, a pull, a category). */
    public static void olderAnswerWaits(Runnable older, Runnable newer) {
        older.run();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        newer.run();
    }

    /** A finger tap on a child of a list row, as the list's item-touch listener sees it. */
    public static void tap(RecyclerView rv, View child) {
        Rect r = new Rect(0, 0, child.getWidth(), child.getHeight());
        rv.offsetDescendantRectToMyCoords(child, r);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
    }

    // ---------------------------------------------------------------- toasts and dialogs

    private static Toast waitedToast;

    /** The latest toast's text: a plain Toast's own, or utilcode ToastUtils' (in the toast's view, android.R.id.message). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        TextView message = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits for a toast with this text that no earlier wait took (the same text twice needs two toasts). */
    public static void waitForToast(String text) {
        waitFor(() -> ShadowToast.getLatestToast() != waitedToast && text.equals(toast()));
        waitedToast = ShadowToast.getLatestToast();
    }

    /** The latest showing dialog with a text, or null. */
    public static Dialog dialogWith(String text) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    /** Taps the dialog's action with this label and lets the main looper run. */
    public static void clickDialogAction(Dialog d, String label) {
        withText(d.getWindow().getDecorView(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the action with this label in the latest dialog, a showing QMUIDialog. */
    public static void clickDialogAction(String label) {
        QMUIDialog d = (QMUIDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        clickDialogAction(d, label);
    }

    /** Checks the latest dialog's message and taps its 确定. */
    public static void confirmDialog(String message) {
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message));
        clickDialogAction("确定");
    }

    /** Taps 确定 on the login dialog (which also frees DialogHelper's single dialog for the next test). */
    public static void confirmLoginDialog(Activity screen) {
        settle(300);
        Dialog d = ShadowDialog.getLatestDialog();
        clickDialogAction("确定");
        assertFalse(d.isShowing());
        assertTrue(screen.isFinishing());
    }

    /** As in a fresh process, no login dialog is left over from an earlier test (DialogHelper keeps it in a static). */
    public static void noLeftoverLoginDialog() throws Exception {
        Field dialog = DialogHelper.class.getDeclaredField("noTokenDlg");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    // ---------------------------------------------------------------- paying

    /** Picks the balance on the pay panel, taps 支付 and types the pay password into the dialog. */
    public static void payWithBalance(Activity a, String payPassword) {
        a.findViewById(R.id.ll_balance).performClick();
        assertTrue(((CheckBox) a.findViewById(R.id.cb_balance)).isChecked());
        a.findViewById(R.id.m_btn_pay).performClick();
        typePayPassword(a, payPassword);
    }

    /** Types the pay password into the balance-pay dialog once it shows. */
    public static void typePayPassword(Activity a, String payPassword) {
        waitFor(() -> a.findViewById(R.id.psw_input) != null);
        type(a, R.id.psw_input, payPassword);
    }

    // ---------------------------------------------------------------- members and orders on the stand-in

    private static int newMembers;

    public static String token() {
        return SharedPreferenceUtils.getParam(App.getInstance(), SharedPreferenceUtils.ACCESS_TOKEN);
    }

    /** The seeded member (MOBILE) as the stand-in keeps it. */
    public static JSONObject seededMember() {
        return server.getMember(MOBILE);
    }

    public static double balance(String mobile) {
        synchronized (server) {
            return server.getMember(mobile).getDoubleValue("balance");
        }
    }

    /** The uses left on the seeded member's goods coupon of a zone. */
    public static int couponUses(int zoneId) {
        synchronized (server) {
            JSONObject c = seededMember().getJSONObject("coupons");
            return c == null || c.getJSONObject("" + zoneId) == null ? 0 : c.getJSONObject("" + zoneId).getIntValue("uses");
        }
    }

    private static void register(String mobile, String recommendCode) throws Exception {
        http("POST", "/sms/send", null, "{\"mobile\":\"" + mobile + "\"}");
        http("POST", "/register/user/registerUser", null, "{\"telephone\":\"" + mobile + "\",\"validateCode\":\""
                + server.getSmsCode(mobile) + "\",\"password\":\"" + PASSWORD + "\",\"recommendCode\":\""
                + (recommendCode == null ? "" : recommendCode) + "\"}");
    }

    /** Registers a new member through the stand-in (with an inviter's code or null) and returns its mobile. */
    public static String newMember(String recommendCode) throws Exception {
        String mobile;
        do mobile = "1361414" + String.format("%04d", ++newMembers); while (server.getMember(mobile) != null);
        register(mobile, recommendCode);
        return mobile;
    }

    /** A new member with the given store fields (name, value, ...), logged in; returns its mobile. */
    public static String newLoggedInMember(Object... fields) throws Exception {
        String mobile = newMember(null);
        synchronized (server) {
            for (int i = 0; i < fields.length; i += 2) server.getMember(mobile).put((String) fields[i], fields[i + 1]);
        }
        loginAs(mobile, PASSWORD);
        return mobile;
    }

    /** Registers the member once (with addresses and a pay password when full), sets its balance and logs it in. */
    public static void setUpMember(String mobile, boolean full, double balance) throws Exception {
        if (server.getMember(mobile) == null) {
            register(mobile, null);
            String t = JSON.parseObject(http("POST", "/login?grant_type=mobile", null, "{\"principal\":\"" + mobile
                    + "\",\"credentials\":\"" + PASSWORD + "\"}")).getString("access_token");
            if (full) {
                for (String receiver : new String[]{"张三", "李四"}) {
                    http("POST", "/p/address/addAddr", t, "{\"receiver\":\"" + receiver + "\",\"mobile\":\"" + mobile
                            + "\",\"province\":\"北京市\",\"city\":\"北京市\",\"area\":\"朝阳区\",\"addr\":\"" + receiver + "家\"}");
                }
                http("POST", "/sms/send", null, "{\"mobile\":\"" + mobile + "\"}");
                http("POST", "/p/user/setPayPassword", t, "{\"newPayPassword\":\"123456\",\"repayPassword\":\"123456\",\"smsCode\":\""
                        + server.getSmsCode(mobile) + "\"}");
            }
        }
        synchronized (server) {
            server.getMember(mobile).put("balance", balance);
        }
        loginAs(mobile, PASSWORD);
    }

    /** Empties the member's cart, then puts (prodId, skuId, count) triples in it, as the goods page does. */
    public static void fillCart(long... prodSkuCount) throws Exception {
        JSONArray ids = new JSONArray();
        for (Object row : cart()) ids.add(((JSONObject) row).getString("basketId"));
        http("DELETE", "/p/shopCart/deleteItem", token(), ids.toJSONString());
        for (int i = 0; i < prodSkuCount.length; i += 3) {
            http("POST", "/p/shopCart/changeItem", token(), "{\"count\":\"" + prodSkuCount[i + 2] + "\",\"prodId\":\"" + prodSkuCount[i]
                    + "\",\"shopId\":\"1\",\"skuId\":\"" + prodSkuCount[i + 1] + "\"}");
        }
    }

    public static JSONArray cart() throws Exception {
        return JSON.parseArray(http("POST", "/p/shopCart/info", token(), "{}"));
    }

    /** A mall order of the whole cart (status 1, 待付款), made as the order screen makes it; returns its number. */
    public static String order(long... prodSkuCount) throws Exception {
        fillCart(prodSkuCount);
        JSONArray ids = new JSONArray();
        for (Object row : cart()) ids.add(((JSONObject) row).getString("basketId"));
        JSONObject c = JSON.parseObject(http("POST", "/p/order/confirm", token(), "{\"addrId\":\"0\",\"basketIds\":" + ids + "}"));
        return JSON.parseObject(http("POST", "/p/order/submit", token(), "{\"orderShopParam\":[{\"shopId\":\"1\"}],\"addrId\":\""
                + c.getJSONObject("userAddr").getString("addrId") + "\"}")).getString("orderNumbers");
    }

    /** A pay order of the member's, as the paying screens ask for one; returns its number. */
    public static String payOrder(int busiType, String amount, String buyTypeID) throws Exception {
        return http("POST", "/p/payOrder/insertPayOrder", token(), "{\"tradeAmount\":\"" + amount + "\",\"busiType\":\"" + busiType
                + "\",\"buyTypeID\":\"" + buyTypeID + "\"}");
    }

    /** Pays the member's order from the balance, as another client of the member would; returns the answer. */
    public static String payByHttp(int busiType, String orderNumber) throws Exception {
        return http("POST", "/p/platform/pay", token(), "{\"busiType\":\"" + busiType + "\",\"orderNumbers\":\"" + orderNumber + "\",\"payType\":\"3\"}");
    }

    /** A copy of the order as the stand-in keeps it, or null. */
    public static JSONObject stored(String orderNumber) {
        synchronized (server) {
            for (Object o : server.getData().getJSONArray("orders")) {
                if (orderNumber.equals(((JSONObject) o).getString("orderNumber"))) return (JSONObject) ((JSONObject) o).clone();
            }
        }
        return null;
    }

    public static int status(String orderNumber) {
        return stored(orderNumber).getIntValue("status");
    }

    public static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
