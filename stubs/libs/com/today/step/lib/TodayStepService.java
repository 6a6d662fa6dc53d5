// Stand-in for the TodayStepCounter library's TodayStepService, written from MallStepUtils and
// MyReceiver: a foreground service whose binder reports the "remoteStep" it was started with plus
// the steps the device's step-counter sensor has counted since (when the device has one). Its
// notification shows the count; a tap is broadcast to the manifest's BaseClickBroadcast subclass.
package com.today.step.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

public class TodayStepService extends Service implements SensorEventListener {
    private static final int NOTIFICATION_ID = 1000;
    private static final String CHANNEL_ID = "today_step";
    private int mRemoteStep;
    private float mSensorBase = -1;
    private int mCounted;
    private PendingIntent mClickIntent;

    private final ISportStepInterface.Stub mBinder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return mRemoteStep + mCounted;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mClickIntent = clickIntent();
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new "remoteStep" is the count known so far; sensor counting starts again from it.
        if (intent != null && intent.hasExtra("remoteStep")) {
            mRemoteStep = intent.getIntExtra("remoteStep", 0);
            mSensorBase = -1;
            mCounted = 0;
        }
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The step counter gives the total since boot, so steps are counted from the first reading.
        if (mSensorBase < 0) {
            mSensorBase = event.values[0];
        }
        mCounted = (int) (event.values[0] - mSensorBase);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, buildNotification());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "计步", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle("今日步数 " + (mRemoteStep + mCounted))
                .setOngoing(true)
                .setContentIntent(mClickIntent)
                .build();
    }

    /** A broadcast to the receiver in this app's manifest that extends BaseClickBroadcast, if any. */
    private PendingIntent clickIntent() {
        try {
            ActivityInfo[] receivers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            for (int i = 0; receivers != null && i < receivers.length; i++) {
                if (BaseClickBroadcast.class.isAssignableFrom(Class.forName(receivers[i].name, false, getClassLoader()))) {
                    return PendingIntent.getBroadcast(this, 0, new Intent().setClassName(this, receivers[i].name),
                            PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
