/*
 * Starts SplashActivity from the package's launcher intent and follows it to MainActivity. On a
 * first run it expects the user agreement (type 1) and then the privacy agreement (type 4) to be
 * started for a result in WebActivity. agree taps 同意 on each and hands the result back to the
 * splash. With both agreement keys already read, MainActivity is the first screen started.
 */
package com.nordabex.cloudwhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nordabex.cloudwhmall.activity.MainActivity;
import com.nordabex.cloudwhmall.activity.SplashActivity;
import com.nordabex.cloudwhmall.activity.WebActivity;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The start from the launcher: permissions, the two agreements, then MainActivity with its tabs. */
public class AppStartTest extends MallTestBase {
    private Application app;

    @Before
    public void grant() {
        // Grants the listed permissions before each test, so the start path finds them granted.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE,
                Manifest.permission.CALL_PHONE);
    }

    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest declares no launcher entry for the package.
        assertNotNull(launcher);
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Waits for the splash to open the agreement of the given type, reads it, taps 同意 and hands the result back. */
    private void agree(SplashActivity splash, int type, String titleText) {
        ShadowActivity shadow = shadowOf(splash);
        // One-element array so the waiting lambda can store the intent it found.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Waits until the splash has started some screen for a result.
        waitFor(() -> (next[0] = shadow.getNextStartedActivityForResult()) != null);
        assertEquals(WebActivity.class.getName(), next[0].intent.getComponent().getClassName());
        // getIntExtra returns the default 0 when the extra is absent.
        assertEquals(type, next[0].intent.getIntExtra("type", 0));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next[0].intent).setup().get();
        assertEquals(titleText, next[0].intent.getStringExtra("title"));
        web.findViewById(R.id.btn_agree).performClick();
        assertTrue(web.isFinishing());
        // The two screens were built separately, so the web screen's result is handed to the
        // splash by hand.
        shadow.receiveResult(next[0].intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    private MainActivity openMain(SplashActivity splash) {
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // The splash is expected to finish after starting MainActivity.
        waitFor(splash::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
    }

    @Test
    public void firstRunGoesThroughBothAgreementsToMain() {
        SplashActivity splash = launch();
        agree(splash, 1, "用户协议");
        // Agreeing to the first page stores read under AGREEMENT_USER before the privacy page
        // comes.
        assertEquals("read", SharedPreferenceUtils.getParam(app, SharedPreferenceUtils.AGREEMENT_USER));
        agree(splash, 4, "隐私协议");
        MainActivity main = openMain(splash);

        ViewGroup tabs = main.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        collectTexts(tabs, titles);
        // Tab titles concatenated in order: 首页, 商城, 仓库, 我的.
        assertEquals("首页商城仓库我的", titles.toString());
        // the home tab loads its coupon zones from the stand-in
        RecyclerView zones = main.findViewById(R.id.rec_zone);
        waitFor(() -> zones.getAdapter() != null && zones.getAdapter().getItemCount() > 0);
    }

    @Test
    public void secondStartWithBothAgreementsGoesStraightToMain() {
        // Both keys marked read before launch, so no agreement page should be started.
        SharedPreferenceUtils.setParam(app, SharedPreferenceUtils.AGREEMENT_USER, "read");
        SharedPreferenceUtils.setParam(app, SharedPreferenceUtils.AGREEMENT_PRIVACY, "read");
        // the first screen the splash opens is MainActivity, no agreement page
        openMain(launch());
    }
}
