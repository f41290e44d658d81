package com.vallarex.distribution.service.thread;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.vallarex.distribution.R;
import com.vallarex.framework.model.MessageInfoBean;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 消息通知线程
 * Puts pushed messages into the notification shade, one after another in the order they were
 * added, so a message stays there after its short pop-up on the screen is gone. Tapping one opens
 * the app. The thread waits for messages for as long as the app runs.
 */
public class NoticeThread extends Thread {

    private static final String TAG = "NoticeThread";
    /**
     * Changing this id makes a new channel and leaves the user's settings of the old one behind.
     */
    private static final String CHANNEL_ID = "app_message";

    private final Context context;
    private final BlockingQueue<MessageInfoBean> messages = new LinkedBlockingQueue<>();
    /** Counts the notices of messages without a message id; they take ids -1, -2, ... */
    private int nextNoticeId = 1;

    public NoticeThread(Context context) {
        super(TAG);
        // Application context, since this thread outlives any activity that creates it.
        this.context = context.getApplicationContext();
        // A daemon thread blocked on the queue never keeps the process from exiting.
        setDaemon(true);
    }

    /**
     * Queues the message for the shade; null is ignored.
     */
    public void addMessageInfo(MessageInfoBean messageInfo) {
        if (messageInfo != null) {
            // The queue is unbounded, so add never blocks or fails for capacity and callers on any
            // thread return at once.
            messages.add(messageInfo);
        }
    }

    @Override
    public void run() {
        // Channels exist from API 26; creating one that already exists changes nothing, so each
        // start may do it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        try {
            while (!isInterrupted()) {
                // take blocks until a message arrives; an interrupt while waiting ends the loop
                // through the catch.
                notice(messages.take());
            }
        } catch (InterruptedException e) {
            Log.i(TAG, "stopped");
        }
    }

    /**
     * Shows one message; a message with an id replaces an earlier notice of the same message.
     */
    private void notice(MessageInfoBean messageInfo) {
        int noticeId = messageInfo.getMessageId() != null ? messageInfo.getMessageId() : -(nextNoticeId++);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(messageInfo.getTitle())
                .setContentText(messageInfo.getContent())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageInfo.getContent()))
                .setAutoCancel(true);
        // Null when the package has no launcher entry; the notice then opens nothing when tapped.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists from API 23, and apps targeting API 31 and up must state
                // mutability.
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // The notice id doubles as the request code, so each notice keeps its own
            // PendingIntent instead of sharing one that FLAG_UPDATE_CURRENT would overwrite.
            builder.setContentIntent(PendingIntent.getActivity(context, noticeId, launch, flags));
        }
        NotificationManagerCompat.from(context).notify(noticeId, builder.build());
    }
}
