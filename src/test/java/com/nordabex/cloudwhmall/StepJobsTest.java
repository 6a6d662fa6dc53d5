/*
 * Robolectric tests of step counting and the features built on steps. A shadow step-counter sensor
 * and a bound TodayStepService play the device, sensor events feed readings, and the main looper's
 * clock is advanced to fire uploads and timeouts. Later tests drive the freight-coupon screens
 * (paying to open the service, exchanging steps for coupons, listing them) and the
 * walking-challenge screens (signing up and paying, and paging the personal list across a token
 * refresh). Server state is changed inside synchronized(server) blocks, and member records are
 * read back as clones taken under the same lock.
 */
package com.nordabex.cloudwhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nordabex.cloudwhmall.activity.ExchangeFreightCouponActivity;
import com.nordabex.cloudwhmall.activity.LoginActivity;
import com.nordabex.cloudwhmall.activity.MainActivity;
import com.nordabex.cloudwhmall.activity.MyFreightCouponActivity;
import com.nordabex.cloudwhmall.activity.MyWalkChallengesActivity;
import com.nordabex.cloudwhmall.activity.OpenStep2FreightServiceActivity;
import com.nordabex.cloudwhmall.activity.PayActivity;
import com.nordabex.cloudwhmall.activity.WalkChallengeActivity;
import com.nordabex.cloudwhmall.model.UserInfo;
import com.today.step.lib.TodayStepService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.time.LocalDate;

/** Steps and walking: counting and uploading steps, the step notification, freight coupons, walking challenges. */
public class StepJobsTest extends MallTestBase {
    private Application app;
    private Sensor counter;
    private ServiceController<TodayStepService> service;

    private static int serverSteps(String mobile) {
        // Today's steps are keyed by LocalDate.now() in yyyy-MM-dd form. With no "steps" object,
        // or no entry for today, the count is 0, since fastjson's getIntValue gives 0 for a
        // missing key.
        synchronized (server) {
            return server.getMember(mobile).getJSONObject("steps") == null ? 0
                    : server.getMember(mobile).getJSONObject("steps").getIntValue(LocalDate.now().toString());
        }
    }

    /** The device: a step-counter sensor, and the step service that binding reaches. */
    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A step-counter sensor is registered with the sensor manager before the service is bound,
        // so a TYPE_STEP_COUNTER lookup finds it.
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        service = bindStepService();
    }

    /** Hands the start the app asked for (the one with "remoteStep") to the service, as the system would. */
    private void deliverStart() {
        // Only the first started-service intent with the "remoteStep" extra is delivered, with
        // flags 0 and startId 1. If there is none, the test fails.
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (i.hasExtra("remoteStep")) {
                service.withIntent(i).startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("no start with remoteStep");
    }

    /**
     * The value is a cumulative count since boot, as TYPE_STEP_COUNTER reports it, so the steps
     * walked are the differences between events.
     */
    private void walk(float sinceBoot) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{sinceBoot}).build());
    }

    private static void pass(int seconds) {
        // This advances the main looper's clock and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void stepsStartFromTheServerCountReachTheMineTabAndAreUploaded() throws Exception {
        String mobile = newLoggedInMember("payPassword", "123456", "balance", 0.0);
        // The server already holds 4000 steps for today before the main screen opens.
        http("POST", "/p/memberStep/commitStep?stepNumber=4000", token(), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Step counting starts only after App.initStep turns true; the service start is delivered
        // after that.
        waitFor(() -> App.getInstance().initStep);
        deliverStart();
        // The first reading sets the baseline, and the second adds 80250 − 80000 = 250 steps to
        // the server's 4000, giving 4250.
        walk(80000);
        walk(80250);
        pass(3);
        assertEquals(4250, App.getInstance().getStepCount());
        assertEquals("4250步", ((TextView) main.findViewById(R.id.tv_step_num)).getText().toString());
        // uploaded 10 s after the start and every 60 s after
        pass(70);
        // The upload is polled for, because it only happens once the 10 s and 60 s timers fire.
        waitFor(() -> serverSteps(mobile) == 4250);
    }

    @Test
    public void notificationTapOpensMainOnlyFromTheBackground() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Started directly, without the "remoteStep" intent, the service still posts its
        // foreground notification.
        service.startCommand(0, 1);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // While MainActivity is in front, the notification tap starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        main.pause().stop();
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The tap starts MainActivity from outside any activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // ---------------------------------------------------------------- screens

    /** A finger tap on a child of a list row, as the row's child-click listener sees it. */
    private static void tap(RecyclerView list, int position, int childId) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so callers wait for
        // the holder first.
        tap(list, list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId));
    }

    private static JSONObject member(String mobile) {
        synchronized (server) {
            // The clone is taken under the server's lock, so later reads and asserts use it rather
            // than the live record.
            return server.getMember(mobile).clone();
        }
    }

    // ---------------------------------------------------------------- steps for freight

    @Test
    public void openingTheStepServicePaysFromTheBalanceAndLeadsToTheExchange() throws Exception {
        // The starting balance is 50.0; the asserts below check the 9.9 fee against it.
        String mobile = newLoggedInMember("payPassword", "123456", "balance", 50.0);
        MainActivity main = openMineTab();
        waitFor(() -> !"未登录".equals(text(main, R.id.tv_user_name)));
        main.findViewById(R.id.btn_receive_freight).performClick();
        ShadowActivity.IntentForResult toOpen = shadowOf(main).getNextStartedActivityForResult();
        // The Mine tab opens the service screen for a result with CODE_OPEN_STEP, which is how its
        // button changes later.
        assertEquals(MainActivity.CODE_OPEN_STEP, toOpen.requestCode);
        OpenStep2FreightServiceActivity openScreen = open(OpenStep2FreightServiceActivity.class, toOpen.intent);
        int opened;
        synchronized (server) {
            // The sign-up count comes from the first entry of the server's payConfig and must
            // appear in the screen's text.
            opened = server.getData().getJSONArray("payConfig").getJSONObject(0).getIntValue("signUpNumber");
        }
        waitFor(() -> ("已有" + opened + "人开通").equals(text(openScreen, R.id.tv_person_num)));

        openScreen.findViewById(R.id.btn_open).performClick();
        ShadowActivity.IntentForResult[] toPay = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (toPay[0] = shadowOf(openScreen).getNextStartedActivityForResult()) != null);
        // busiType 5 marks a payment that opens the step service.
        assertEquals(5, toPay[0].intent.getIntExtra("busiType", 0));
        PayActivity pay = open(PayActivity.class, toPay[0].intent);
        assertEquals("9.9", text(pay, R.id.tv_total_price));
        payWithBalance(pay, "123456");
        waitFor(pay::isFinishing);
        // 50.0 − 9.9 = 40.1, compared with a 0.001 tolerance because of double rounding.
        assertEquals(40.1, member(mobile).getDoubleValue("balance"), 0.001);
        assertEquals(1, member(mobile).getIntValue("isStep"));

        // A RESULT_OK from the payment closes the service screen. It returns a UserInfo with
        // isStep 1 and starts the exchange screen.
        shadowOf(openScreen).receiveResult(toPay[0].intent, Activity.RESULT_OK, new Intent());
        assertTrue(openScreen.isFinishing());
        Intent result = shadowOf(openScreen).getResultIntent();
        assertEquals(1, ((UserInfo) result.getSerializableExtra("userInfo")).getIsStep());
        assertEquals(ExchangeFreightCouponActivity.class.getName(),
                shadowOf(openScreen).getNextStartedActivity().getComponent().getClassName());
        // back on the Mine tab the same button now opens the exchange
        shadowOf(main).receiveResult(toOpen.intent, Activity.RESULT_OK, result);
        main.findViewById(R.id.btn_receive_freight).performClick();
        assertEquals(ExchangeFreightCouponActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A member who opened the service, with the day's steps on the server and in the app. */
    private String stepMember(int steps) throws Exception {
        String mobile = newLoggedInMember("payPassword", "123456", "balance", 0.0);
        synchronized (server) {
            // isStep is set on the server directly, skipping the paid opening.
            server.getMember(mobile).put("isStep", 1);
        }
        http("POST", "/p/memberStep/commitStep?stepNumber=" + steps, token(), null);
        // The app's count is set to the same number, so the exchange screen shows what the server
        // holds.
        App.getInstance().setStepCount(steps);
        return mobile;
    }

    @Test
    public void exchangingStepsGivesTheCouponTheStepsCoverAndRefusesOneTheyDoNot() throws Exception {
        String mobile = stepMember(7000);
        Activity host = Robolectric.setupActivity(Activity.class);
        ExchangeFreightCouponActivity.start(host);
        ExchangeFreightCouponActivity screen = open(ExchangeFreightCouponActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("7000", text(screen, R.id.tv_step_num));
        RecyclerView list = screen.findViewById(R.id.rec_coupon);
        // The third row is waited for too, because the test later taps position 2.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("3000", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_step));

        // The first coupon needs 3000 steps and the member has 7000, so it is exchanged and its
        // button turns off.
        tap(list, 0, R.id.btn_exchange);
        confirmDialog("确定兑换此运费券？");
        waitForToast("兑换成功");
        waitFor(() -> "已兑换".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.btn_exchange)));
        assertTrue(!list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_exchange).isEnabled());
        JSONArray coupons = member(mobile).getJSONArray("freightCoupons");
        assertEquals(1, coupons.size());
        assertEquals("3元运费券", coupons.getJSONObject(0).getString("title"));

        // The third coupon needs 12000 steps, more than 7000, so the server refuses it. The coupon
        // count stays at 1 and the button keeps its label.
        tap(list, 2, R.id.btn_exchange);
        confirmDialog("确定兑换此运费券？");
        waitForToast("步数不足，今日需12000步");
        assertEquals(1, member(mobile).getJSONArray("freightCoupons").size());
        assertEquals("兑换", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.btn_exchange));
    }

    @Test
    public void myFreightCouponsShowTheirTotalAndList() throws Exception {
        // With 9000 steps, coupons 1 and 2 are exchanged over HTTP, worth 3.0 and 5.0, so the
        // screen's total is 8.0.
        stepMember(9000);
        http("POST", "/p/possessStepCoupon/exchangeStepCoupon", token(), "{\"stepCouponID\":1}");
        http("POST", "/p/possessStepCoupon/exchangeStepCoupon", token(), "{\"stepCouponID\":2}");
        Activity host = Robolectric.setupActivity(Activity.class);
        MyFreightCouponActivity.start(host);
        MyFreightCouponActivity screen = open(MyFreightCouponActivity.class, shadowOf(host).getNextStartedActivity());
        waitFor(() -> "8.0".equals(text(screen, R.id.tv_total_price)));
        RecyclerView list = screen.findViewById(R.id.rec_coupon);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("3.0", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_price));
        assertEquals("5.0", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_price));
    }

    // ---------------------------------------------------------------- walking challenges

    @Test
    public void signingUpForTheWalkingChallengeRightAfterLoginPaysTheGradeAndMarksTheHomeCard() throws Exception {
        // The member is created logged out, and pay password and balance are set on the server
        // before logging in through the screen.
        String mobile = newMember(null);
        synchronized (server) {
            server.getMember(mobile).put("payPassword", "123456");
            server.getMember(mobile).put("balance", 20.0);
        }
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_account, mobile);
        type(login, R.id.et_pwd, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = open(MainActivity.class, next(login, MainActivity.class));
        TextView info = main.findViewById(R.id.tv_challenge_info);
        waitFor(() -> main.findViewById(R.id.btn_join_challenge).isEnabled());
        // The sign-up count is read from the server without a token, for comparison with the home
        // card.
        int before = JSON.parseObject(http("GET", "/indexChallenge", null, null)).getIntValue("personNumber");
        assertEquals("参赛满5000步起分红包，已有" + before + "人报名", info.getText().toString());
        main.findViewById(R.id.btn_join_challenge).performClick();
        ShadowActivity.IntentForResult toSign = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.CODE_WALK_CHALLENGE, toSign.requestCode);
        WalkChallengeActivity sign = open(WalkChallengeActivity.class, toSign.intent);
        RecyclerView grades = sign.findViewById(R.id.rec_grade);
        waitFor(() -> grades.getAdapter().getItemCount() == 3 && grades.findViewHolderForAdapterPosition(1) != null);
        // The next challenge is tomorrow's, and the screen shows its date and the 07:00-22:00
        // hours.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals(tomorrow + "(明天)", text(sign, R.id.tv_challenge_issue));
        assertEquals(tomorrow + "  07:00-22:00", text(sign, R.id.tv_challenge_start_time));
        View grade = grades.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_grade);
        assertEquals("5.00元/10000步", ((TextView) grade).getText().toString());

        // Paying is refused first with no grade picked, then with no payment method picked.
        sign.findViewById(R.id.btn_pay).performClick();
        waitForToast("请先选择档位");
        grade.performClick();
        assertEquals("5.00", text(sign, R.id.tv_actual_price));
        sign.findViewById(R.id.btn_pay).performClick();
        waitForToast("请先选择方式");
        sign.findViewById(R.id.ll_balance).performClick();
        sign.findViewById(R.id.btn_pay).performClick();
        typePayPassword(sign, "123456");
        waitFor(sign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        // Grade 1 costs 5.00, so the balance goes from 20.0 to 15.0 and the member has one
        // challenge.
        assertEquals(15.0, member(mobile).getDoubleValue("balance"), 0.001);
        assertEquals(1, member(mobile).getJSONArray("challenges").size());

        shadowOf(main).receiveResult(toSign.intent, Activity.RESULT_OK, null);
        Button join = main.findViewById(R.id.btn_join_challenge);
        waitFor(() -> "已报名".equals(join.getText().toString()));
        assertTrue(!join.isEnabled());
        // Back on the home card, the button shows it is signed up, and the count is one higher
        // than before.
        assertEquals("参赛满5000步起分红包，已有" + (before + 1) + "人报名", info.getText().toString());
    }

    @Test
    public void myWalkingChallengesListStatusGradeStepsAndBonusByPages() throws Exception {
        String mobile = newLoggedInMember("payPassword", "123456", "balance", 1.0);
        String yesterday = LocalDate.now().minusDays(1).toString(), tomorrow = LocalDate.now().plusDays(1).toString();
        synchronized (server) {
            JSONObject u = server.getMember(mobile);
            // Yesterday's 12000 steps are shown on the row of the challenge that was won.
            u.put("steps", new JSONObject());
            u.getJSONObject("steps").put(yesterday, 12000);
            JSONArray past = new JSONArray();
            // This adds 11 past challenges with ids 900 to 910. Only the last (i = 10) has grade
            // 10000, isComplete 3 and a bonus of 3.5; the others have 20000, 4 and 0.
            for (int i = 0; i < 11; i++) {
                past.add(JSON.parseObject("{\"id\":" + (900 + i) + ",\"challengeId\":1,\"price\":5.0,\"stepNumberForGrade\":"
                        + (i == 10 ? 10000 : 20000) + ",\"isComplete\":" + (i == 10 ? 3 : 4) + ",\"wonBonus\":" + (i == 10 ? 3.5 : 0) + "}"));
            }
            u.put("challenges", past);
        }
        // Paying a busiType 8 order for tomorrow at 1.0 adds a twelfth challenge, still to come.
        payByHttp(8, payOrder(8, "1.0", tomorrow + ":1"));

        Activity host = Robolectric.setupActivity(Activity.class);
        MyWalkChallengesActivity.start(host);
        MyWalkChallengesActivity screen = open(MyWalkChallengesActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView list = screen.findViewById(R.id.rec_challenge);
        // The first page holds 10 of the 12 rows: the challenge just paid for, then id 910.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(1) != null);
        View signed = list.findViewHolderForAdapterPosition(0).itemView, won = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("待进行", text(signed, R.id.tv_status));
        assertEquals("日期：" + tomorrow, text(signed, R.id.tv_time));
        assertEquals("档位：1.00元/5000步", text(signed, R.id.tv_grade));
        assertEquals("挑战成功", text(won, R.id.tv_status));
        assertEquals("档位：5.00元/10000步", text(won, R.id.tv_grade));
        assertEquals("12000", text(won, R.id.tv_step_num));
        assertEquals("3.50", text(won, R.id.tv_bonus));

        // asked for when the session has expired, page 2 fails; the session is renewed, and back at the
        // last row it is asked for again
        loginWithLives(mobile, "1", "2592000");
        String expiring = token();
        Thread.sleep(1100);
        list.scrollToPosition(9);
        waitForToast("access token 已过期");
        waitFor(() -> !expiring.equals(token()));
        // The page request that failed adds no rows, so the count stays at 10.
        assertEquals(10, list.getAdapter().getItemCount());
        // no rows kept aside, so the last row is bound again when it comes back into view
        list.setItemViewCacheSize(0);
        list.scrollToPosition(0);
        settle(300);
        // the last row asks for page 2, which is short and ends the paging
        list.scrollToPosition(9);
        // The retried page 2 brings the last 2 rows, taking the count to 12.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        settle(300);
        // Page 2 held fewer than 10 rows, so reaching the end again asks for no more.
        assertEquals(12, list.getAdapter().getItemCount());
        // The last row is an entry with isComplete 4, shown as failed.
        assertEquals("挑战失败", text(list.findViewHolderForAdapterPosition(11).itemView, R.id.tv_status));
    }

    @Test
    public void noStepCountingStartsWhenLoggedOut() {
        // No login happens in this class's setup, so MainActivity opens logged out.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle(500);
        // Logged out, App.initStep stays false and the step service is never started.
        assertTrue(!App.getInstance().initStep);
        assertTrue(shadowOf(app).getAllStartedServices().isEmpty());
    }
}
