/*
 * Runs step counting for the app. initStep starts and binds TodayStepService once. It then polls
 * the service every 3000 ms through mDelayHandler and stores changed counts in App. A separate
 * upload timer, started 10 s after init, reads the count from App every 60 s and posts it to the
 * server. The two loops share state only through App.getStepCount and setStepCount.
 */
package com.nordabex.cloudwhmall.step;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;
import com.nordabex.cloudwhmall.App;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

public class MallStepUtils {

    private ISportStepInterface iSportStepInterface;
    /**
     * The message code used both to schedule the polling tick and to recognise it in
     * TodayStepCounterCall.
     */
    private static final int REFRESH_STEP_WHAT = 0;
    //循环取当前时刻的步数中间的间隔时间
    private long TIME_INTERVAL_REFRESH = 3000;
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    /**
     * The last count read from the service. Each poll compares against it, so App is updated only
     * when the count changes.
     */
    private int mStepSum;

    /**
     * Passed to the service as the "remoteStep" intent extra.
     */
    private int mRemoteStepSum;

    private Activity activity;

    public MallStepUtils(Activity activity, int remoteStepSum) {
        this.activity = activity;
        this.mRemoteStepSum = remoteStepSum;
    }

    /**
     * Guarded by App.initStep, so only the first call for each App instance starts the service,
     * the binding and the upload timer. Later calls return at once, even from a new MallStepUtils.
     */
    public void initStep() {
        if (App.getInstance().initStep) {
            return;
        }
        // The timer must exist before the postDelayed at the end of this method; otherwise
        // uploadHandler would be null there.
        initStepTimer();
        TodayStepManager.startTodayStepService(activity.getApplication());
        Intent intent = new Intent(activity, TodayStepService.class);
        intent.putExtra("remoteStep", mRemoteStepSum);
        activity.startService(intent);
        // Polling starts only inside onServiceConnected, so no tick runs before the interface is
        // bound.
        activity.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    viewStepCount();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Starts the polling loop; each tick reschedules itself in TodayStepCounterCall.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
        // The first upload runs 10 s after init, and then one runs every 60 s.
        uploadHandler.postDelayed(timeRunable, 10000); // 打开定时器，执行操作
        App.getInstance().initStep = true;
        LogUtils.d("initStep");
    }



    /**
     * Publishes mStepSum to App, where uploadStepCount reads it.
     */
    private void viewStepCount() {
        LogUtils.d("updateStepCount : " + mStepSum);
        App.getInstance().setStepCount(mStepSum);
    }

    class TodayStepCounterCall implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // The tick reschedules even while the interface is still null, so the loop keeps
            // running. Returning false lets the Handler also run its own handleMessage.
            if (msg.what == REFRESH_STEP_WHAT) {
                //定期获取计步数据并更新步数
                if (null != iSportStepInterface) {
                    // If the remote call fails, step keeps the last count, so nothing is
                    // overwritten.
                    int step = mStepSum;
                    try {
                        step = iSportStepInterface.getCurrentTimeSportStep();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Example: if the last count was 1200 and the service reports 1250, mStepSum
                    // becomes 1250 and App is updated. Equal values skip the update.
                    if (mStepSum != step) {
                        mStepSum = step;
                        viewStepCount();
                    }
                }
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }
            return false;
        }
    }

    private Handler uploadHandler;
    private Runnable timeRunable;
    /**
     * 是否退出页面
     */
    private boolean isPause = false;

    /**
     * The handler and the runnable are each created once and reused on later calls. The Handler
     * binds to the looper of the calling thread.
     */
    private void initStepTimer() {
        if (uploadHandler == null) {
            uploadHandler = new Handler();
            LogUtils.d("initStepTimer");
        }
        if (timeRunable == null) {
            timeRunable = new Runnable() { // 定时器执行的任务
                @Override
                public void run() {
                    // The runnable reposts itself before uploading, so the 60 s timing holds
                    // whatever the request returns. Once isPause is true, it stops rescheduling.
                    if (!isPause) {
                        uploadHandler.postDelayed(this, 60 * 1000);
                        uploadStepCount();
                    }
                }
            };
        }
    }

    /**
     * 上传步数
     */
    private void uploadStepCount() {
        // With no stored access token, or a count of 0, this tick sends nothing, but the timer
        // keeps running.
        if (StringUtils.isEmpty(SharedPreferenceUtils.getParam(activity, SharedPreferenceUtils.ACCESS_TOKEN))) {
            return;
        }
        final int stepCount = App.getInstance().getStepCount();
        if (stepCount == 0) {
            return;
        }
        // The count goes in the stepNumber query parameter with a null params map. For example,
        // 1250 steps adds "?stepNumber=1250".
        String url = comm.API_COMMIT_STEP + "?stepNumber=" + stepCount;
        ZWAsyncHttpClient.post(App.getInstance().getApplicationContext(), url, null, new HttpCallback() {
            @Override
            public void OnSuccess(int statusCode, String response) {
                // The result is only logged. A failed upload is not resent; the next tick sends
                // the count current at that time.
                LogUtils.d("上传步数成功：" + stepCount);
            }

            @Override
            public void OnFailure(int statusCode, String response) {
                LogUtils.d("上传步数失败：" + stepCount);
            }
        });
    }
}
