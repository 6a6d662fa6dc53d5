// Stand-in for the TodayStepCounter library's BaseClickBroadcast, written from MyReceiver: the
// receiver, declared in the app manifest, that TodayStepService's notification tap is sent to.
package com.today.step.lib;

import android.content.BroadcastReceiver;

public abstract class BaseClickBroadcast extends BroadcastReceiver {
}
