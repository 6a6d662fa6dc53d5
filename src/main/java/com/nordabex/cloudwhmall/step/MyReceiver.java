/*
 * Broadcast receiver built on the step library's BaseClickBroadcast that brings MainActivity
 * forward when the app is not in the foreground.
 */
package com.nordabex.cloudwhmall.step;

import android.content.Context;
import android.content.Intent;

import com.today.step.lib.BaseClickBroadcast;
import com.nordabex.cloudwhmall.App;
import com.nordabex.cloudwhmall.activity.MainActivity;

public class MyReceiver extends BaseClickBroadcast {

    private static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // In the foreground nothing happens. NEW_TASK is needed to start an activity from a
        // receiver context, and CLEAR_TOP removes activities above an existing MainActivity.
        if (!((App) context.getApplicationContext()).isForeground()) {
            Intent launcherIntent = new Intent(context, MainActivity.class);
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launcherIntent);
        }
    }
}
