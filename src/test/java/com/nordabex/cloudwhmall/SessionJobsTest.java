/*
 * Robolectric tests of session handling. The token lives set at login decide whether a request
 * refreshes the access token or asks the user to log in again, and requests with no session raise
 * a single invalid-token dialog. Other tests cover the loading dialog held in App.progressDialog,
 * its 30-second timeout and the screen it belongs to. A final test covers the permission dialogs
 * SplashActivity opens through utilcode's UtilsTransActivity. The address list serves only as a
 * screen that sends an authorised request when it opens. Dialogs and started intents are found
 * through Robolectric shadows.
 */
package com.nordabex.cloudwhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.nordabex.cloudwhmall.activity.AddressSelectActivity;
import com.nordabex.cloudwhmall.activity.LoginActivity;
import com.nordabex.cloudwhmall.activity.SplashActivity;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.base.BaseFragment;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Predicate;

/** Keeping the session (bearer token, refresh, invalid-token dialog) and the permission dialogs of the start. */
public class SessionJobsTest extends MallTestBase {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private String pref(String key) {
        return SharedPreferenceUtils.getParam(app, key);
    }


    private AddressSelectActivity addresses() {
        // Opening the address list in view mode sends one request with the stored token, which is
        // all these tests need from it.
        return open(AddressSelectActivity.class, new Intent(app, AddressSelectActivity.class).putExtra("type", "view"));
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheNextRequestSucceeds() throws Exception {
        // The access token gets a life of 0 and the refresh token 60. The first request therefore
        // finds the access token expired, while a refresh is still possible.
        loginWithLives(MOBILE, "0", "60");
        // Both tokens are captured before any request, so a refresh shows up as a change in the
        // stored values.
        String access = pref(SharedPreferenceUtils.ACCESS_TOKEN), refresh = pref(SharedPreferenceUtils.REFRESH_TOKEN);
        AddressSelectActivity first = addresses();
        waitForToast("access token 已过期");
        // A new refresh token in preferences shows that the refresh finished and was saved.
        waitFor(() -> !refresh.equals(pref(SharedPreferenceUtils.REFRESH_TOKEN)));
        assertNotEquals(access, pref(SharedPreferenceUtils.ACCESS_TOKEN));
        // The request that hit the expired token is not retried on this screen, so its list never
        // shows 张三's address.
        assertNull(withText(first.findViewById(R.id.rec_addr), "张三"));
        first.finish();
        // the next request carries the new token
        AddressSelectActivity next = addresses();
        waitFor(() -> withText(next.findViewById(R.id.rec_addr), "张三") != null);
    }

    @Test
    public void expiredRefreshTokenAsksToLogInAgain() throws Exception {
        // With both lives at 0, the refresh fails too, and the screen asks to log in again.
        loginWithLives(MOBILE, "0", "0");
        AddressSelectActivity screen = addresses();
        waitFor(() -> dialogWith("登录已过期，请重新登录") != null);
        clickDialogAction(dialogWith("登录已过期，请重新登录"), "确定");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Confirming the dialog both starts the login screen and finishes the screen that made the
        // request.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void requestsWithoutSessionRaiseOneInvalidTokenDialog() {
        addresses();
        waitFor(() -> dialogWith("未登录或登录已失效，请重新登录") != null);
        // a second refused request while the dialog is up adds no other dialog
        addresses();
        settle(500);
        // ShadowDialog.getShownDialogs keeps every dialog ever shown, so only those still showing
        // are counted.
        long shown = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count();
        assertEquals(1, shown);
        // DialogHelper keeps the dialog in a static field: close it for the tests that follow
        dialogWith("未登录或登录已失效，请重新登录").dismiss();
    }

    @Test
    public void eachLoadingDialogTimesOutAloneAndStaysWithItsScreen() {
        // The controller is kept so the test can later pause and stop this screen under another
        // one.
        ActivityController<BaseActivity> below = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity a = below.get();
        // a second request's dialog replaces one still showing
        a.showLoading("正在加载...");
        // App holds the current loading dialog in one field, so each showLoading replaces what it
        // points to.
        ProgressDialog replaced = App.getInstance().progressDialog;
        a.showLoading("正在加载...");
        assertFalse(replaced.isShowing());
        // the earlier requests answered at once: their 30 s timers leave a later request's dialog alone
        a.dismissLoading();
        // Timeline: the first dialogs appear at 0 s and are dismissed. The later dialog appears at
        // 10 s. At 35 s the old 30 s timers have passed, yet it still shows; at 41 s, 31 s after
        // it appeared, its own timer has closed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        a.showLoading("正在提交...");
        ProgressDialog later = App.getInstance().progressDialog;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(later.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(later.isShowing());
        waitForToast("请求超时");

        // a screen opened on top shows its dialog; the screen below stopping leaves it up
        BaseActivity top = Robolectric.buildActivity(BaseActivity.class).setup().get();
        top.showLoading("正在加载...");
        // Stopping the screen below does not close the dialog of the screen on top.
        below.pause().stop();
        assertTrue(App.getInstance().progressDialog.isShowing());
        top.dismissLoading();

        // a fragment's next dialog belongs to the screen that shows it, and no earlier timer closes it
        BaseFragment fragment = new BaseFragment();
        // This repeats the timer check for a fragment: a dialog shown on a and dismissed at once,
        // then one shown on top 10 s later that is still up 25 s after that, 35 s after the first.
        fragment.showLoading(a, "正在加载...");
        fragment.dismissLoading();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        fragment.showLoading(top, "正在加载...");
        // The dialog's context is a ContextWrapper, and its base context must be the activity
        // passed to showLoading.
        assertSame(top, ((ContextWrapper) App.getInstance().progressDialog.getContext()).getBaseContext());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(App.getInstance().progressDialog.isShowing());
        fragment.dismissLoading();
    }

    @Test
    public void refusedPermissionsShowRationaleThenSettingsDialog() {
        // The splash screen must request exactly these eight permissions, in this order, since
        // list equality compares by position.
        String[] perms = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE,
                Manifest.permission.CALL_PHONE};
        int[] denied = new int[perms.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // first refusal: the system asked without a rationale; afterwards Android would explain
        UtilsTransActivity ask = nextTransActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertEquals(Arrays.asList(perms), Arrays.asList(request.requestedPermissions));
        // The rationale flag is set after the first request and before its result, as Android
        // reports it after a first refusal.
        rationale(perms, true);
        ask.onRequestPermissionsResult(request.requestCode, perms, denied);

        // asked again: the rationale dialog first, 确定 asks the system
        UtilsTransActivity again = nextTransActivity();
        // The rationale dialog appears before the system request, and confirming it leads to a new
        // permission request.
        clickDialogAction(dialogWith(app.getString(R.string.permission_rationale_message)), "确定");
        request = shadowOf(again).getLastRequestedPermission();
        assertNotNull(request);
        // refused with "don't ask again": the settings dialog, whose 确定 opens the app's settings
        rationale(perms, false);
        again.onRequestPermissionsResult(request.requestCode, perms, denied);
        waitFor(() -> dialogWith(app.getString(R.string.permission_denied_forever_message)) != null);
        // the device's settings app takes the app-details screen
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "com.android.settings.AppDetails";
        // The resolve info is registered for the exact intent the settings dialog sends, including
        // the package: URI, so it has an activity to resolve to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + app.getPackageName())), settingsApp);
        clickDialogAction(dialogWith(app.getString(R.string.permission_denied_forever_message)), "确定");
        Intent settings = nextStarted(i -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction()));
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Refusing every permission leaves the splash screen open.
        assertFalse(splash.isFinishing());
    }

    private void rationale(String[] perms, boolean show) {
        // The same rationale answer is set for every permission in the list.
        for (String p : perms) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, show);
    }

    /** The next started screen that fits, skipping the system's permission requests. */
    private Intent nextStarted(Predicate<Intent> fits) {
        // A one-slot array lets the lambda keep the intent it took. Each poll removes the next
        // started intent from the queue, so intents that don't fit are dropped for good.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && fits.test(next[0]));
        return next[0];
    }

    private UtilsTransActivity nextTransActivity() {
        // An implicit intent, such as the settings action, has no component, so that is checked
        // before comparing class names.
        Intent next = nextStarted(i -> i.getComponent() != null && i.getComponent().getClassName().equals(UtilsTransActivity.class.getName()));
        return Robolectric.buildActivity(UtilsTransActivity.class, next).setup().get();
    }
}
