/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived takes
 * the "body" entry and passes it to sendNotification. sendNotification splits the body into text
 * and type, chooses the screen to open from the type and the SessionManager login state, posts the
 * notification and briefly wakes the screen.
 */
package com.wellavia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.wellavia.terminal.Bottom_Menu_Activity;

import java.util.Map;

/**
 * Receives Firebase messages and displays them as notifications.
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    Map<String,String> data;
    static SessionManager session;
    String current_datetimne;
    Context context;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        data = remoteMessage.getData();

        // Only "body" is read; the title always comes from app_name, not from the message.
        String msg_notification = data.get("body");
        sendNotification(msg_notification);
    }


    private void sendNotification(String msg_notification) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Bitmap largeNotificationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        // message format: "<text>~<type>"
        String[] parts = msg_notification.split("~");
        // The body must contain "~": for "Order filled~1" msg is "Order filled" and msg_type is
        // "1", and any later "~" parts are ignored.
        String msg = parts[0];
        String msg_type = parts[1];

        // without a session the notification opens the launcher screen
        Intent i = new Intent(MyFirebaseMessagingService.this, SplashScreen.class);
        // For a logged-in user, type "0" opens tab "0" of Bottom_Menu_Activity and any other type
        // opens tab "1". Without login SplashScreen opens, carrying tab "1" only for non-zero
        // types.
        if (msg_type.equals("0")) {
            session = new SessionManager(MyFirebaseMessagingService.this);
            if (session.isLoggedIn()) {
                    Intent intent = new Intent(MyFirebaseMessagingService.this, Bottom_Menu_Activity.class);
                    intent.putExtra("tab_count_sltr", "0");
                    i = intent;
                }
        } else {
            session = new SessionManager(MyFirebaseMessagingService.this);
            if (session.isLoggedIn()) {
             Intent intent = new Intent(MyFirebaseMessagingService.this, Bottom_Menu_Activity.class);
                intent.putExtra("tab_count_sltr", "1");
                i = intent;
            }
            else {
                i.putExtra("tab_count_sltr", "1");
            }
        }

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras the latest message overwrites.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this);
        mBuilder.setSmallIcon(android.R.color.transparent).setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(msg).setAutoCancel(true)
                .setLargeIcon(largeNotificationIcon)
                .setContentIntent(pendingIntent);

        Notification notif = mBuilder.build();
        notif.defaults |= Notification.DEFAULT_SOUND;//This is for sound alert
        notif.defaults |= Notification.DEFAULT_VIBRATE;//Vibration
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        notif.defaults |= Notification.DEFAULT_LIGHTS;

        notif.defaults |= Notification.DEFAULT_ALL; // sound, vibration and lights

        // Id 0 makes each notification replace the one still shown, so only the latest message
        // stays visible.
        mNotificationManager.notify(0, notif);

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK |  PowerManager.ACQUIRE_CAUSES_WAKEUP), "TAG");
        // The timeout form releases the lock by itself after 15000 ms, which is why no release
        // call follows.
        wakeLock.acquire(15000);
    }
}
