package com.vallarex.distribution.service.alive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 心跳服务基类
 * A service that beats: once created it calls onStartService, then onHeartBeat on a background
 * thread every getHeartBeatMillis() milliseconds, the first after getDelayExecutedMillis(). When
 * it is destroyed the beat stops and onStopService is called. The system restarts it after it is
 * killed.
 */
public abstract class AbsHeartBeatService extends Service {

    private ScheduledExecutorService heartBeatExecutor;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the first beat is scheduled, so a subclass can set up here what onHeartBeat
        // uses.
        onStartService();
        heartBeatExecutor = Executors.newSingleThreadScheduledExecutor();
        // A single thread at a fixed rate: a beat that overruns delays the next one and never
        // overlaps it.
        heartBeatExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    onHeartBeat();
                } catch (RuntimeException e) {
                    Log.e("AbsHeartBeatService", "heart beat failed", e);
                }
            }
        }, getDelayExecutedMillis(), getHeartBeatMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: after the process is killed, the system recreates the service and calls this
        // with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (heartBeatExecutor != null) {
            // shutdownNow interrupts a beat that is running but does not wait for it to end.
            heartBeatExecutor.shutdownNow();
            heartBeatExecutor = null;
        }
        onStopService();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called once when the service is created, on the main thread.
     */
    public abstract void onStartService();

    /**
     * Called once when the service is destroyed, after the last beat, on the main thread.
     */
    public abstract void onStopService();

    /**
     * Time between two beats, in milliseconds.
     */
    public abstract long getHeartBeatMillis();

    /**
     * One beat, on the beat thread.
     */
    public abstract void onHeartBeat();

    /**
     * Time before the first beat, in milliseconds.
     */
    public abstract long getDelayExecutedMillis();
}
