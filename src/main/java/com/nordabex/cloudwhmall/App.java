/*
 * Holds process-wide state that is reached through getInstance: the step count, a reference to the
 * home activity that displays it, and a count of started activities that tells whether the app is
 * in the foreground. onCreate sets the static instance and initialises the utility library first,
 * then registers lifecycle callbacks that keep startedCount matched to activity starts and stops.
 * setStepCount pushes each new value to the home screen once setMainActivity has supplied it. The
 * cached user is read back from shared preferences as JSON on every getUserInfo call.
 */
package com.nordabex.cloudwhmall;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.nordabex.cloudwhmall.activity.MainActivity;
import com.nordabex.cloudwhmall.model.UserInfo;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

/**
 * 全局状态：共用的加载框、步数、首页和前台标志
 */
public class App extends Application {
    private static App instance;

    public ProgressDialog progressDialog;
    //计步服务是否已启动
    public boolean initStep = false;
    private int stepCount = 0;
    private MainActivity mainActivity;
    //已启动（可见）的Activity数
    private int startedCount = 0;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        Utils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Paired with the decrement in onActivityStopped, so the count equals the
                // activities that have started and not yet stopped.
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public int getStepCount() {
        return stepCount;
    }

    /**
     * 保存步数并刷新首页“我的”里的步数
     */
    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        if (mainActivity != null) {
            // Zero shows the "not exercised today" text, while for example 3520 shows "3520步".
            // Values set before setMainActivity are only stored here.
            mainActivity.setStepShow(stepCount == 0 ? "今天还未运动" : stepCount + "步");
        }
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * 缓存的用户信息，未登录时为null
     */
    public UserInfo getUserInfo() {
        String user = SharedPreferenceUtils.getParam(this, SharedPreferenceUtils.USER);
        // A missing or empty stored value means no user is logged in, so the method returns null
        // instead of parsing.
        if (StringUtils.isEmpty(user)) return null;
        return FastjsonHelper.deserialize(user, UserInfo.class);
    }

    public boolean isForeground() {
        // True while at least one activity is between onStart and onStop.
        return startedCount > 0;
    }
}
