package com.vallarex.distribution.service.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.vallarex.distribution.R;

/**
 * 利用通知栏保活的服务
 * A service that keeps itself running with an ongoing notification: applyNotiKeepMech makes it a
 * foreground (location) service, which the system does not stop while the app is in the
 * background; unApplyNotiKeepMech takes the notification away again. LocationService pairs them
 * in onStartCommand and onDestroy.
 */
public class NotiService extends Service {

    private static final String TAG = "---> NotiService";

    /**
     * The same id each time, so applying again updates the one notification instead of adding
     * another.
     */
    private static final int NOTI_ID = 1001;
    private static final String CHANNEL_ID = "location_service";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 开启通知栏保活
     * Shows the notification and turns the service into a foreground service. Where the system
     * refuses (a start from the background, or no location permission on Android 14+), the
     * service runs on as an ordinary one.
     */
    public void applyNotiKeepMech() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Notifications need a channel from Android 8. Creating an existing channel again
            // keeps the importance the user chose.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "定位服务",
                    NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在定位")
                .setOngoing(true)
                .build();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the type is passed, and it must be one of the types declared for
                // this service in the manifest.
                startForeground(NOTI_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(NOTI_ID, notification);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot run in the foreground: " + e.getMessage());
        }
    }

    /**
     * 关闭通知栏保活
     */
    public void unApplyNotiKeepMech() {
        // STOP_FOREGROUND_REMOVE also takes the notification away. The boolean form does the same
        // on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
    }
}
