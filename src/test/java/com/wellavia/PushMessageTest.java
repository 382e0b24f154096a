/*
 * Feeds push messages straight into MyFirebaseMessagingService and checks the notification it
 * posts and the screen its tap would open. The push helper builds a RemoteMessage whose data holds
 * only a body of the form text~tab. It expects one notification and returns the intent saved in
 * the notification's content PendingIntent. Without a saved login session that intent targets
 * SplashScreen; with one, it targets Bottom_Menu_Activity and carries the tab. The second test
 * delivers that intent to a running main screen to check that the tab switches.
 */
package com.wellavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.wellavia.Fragments.trade_tab;
import com.wellavia.terminal.Bottom_Menu_Activity;
import com.wellavia.terminal.Login_Activity;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 22: a push message posts a notification that opens the app. */
@RunWith(WellaviaTestRunner.class)
public class PushMessageTest {
    static Intent push(String body) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("body", body);
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        // Only the part before the first ~ becomes the notification text; "Order filled~1" shows
        // "Order filled".
        assertEquals(body.split("~")[0], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent is the Intent the PendingIntent wraps, so callers can inspect its target
        // and extras without sending it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aMessageOpensTheLauncherWithoutSessionAndItsTabWithOne() {
        assertEquals(SplashScreen.class.getName(), push("Rates updated~0").getComponent().getClassName());
        assertEquals(SplashScreen.class.getName(), push("Order filled~1").getComponent().getClassName());

        // Saving a session changes the target from the launcher screen to the main screen.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("demo", "demo123", "");
        for (String type : new String[]{"0", "1"}) {
            Intent open = push("Message~" + type);
            assertEquals(Bottom_Menu_Activity.class.getName(), open.getComponent().getClassName());
            // The part after ~ comes back unchanged in tab_count_sltr.
            assertEquals(type, open.getStringExtra("tab_count_sltr"));
        }
    }

    @Test
    public void aMessageSwitchesAnOpenMainScreenToItsTab() throws IOException {
        // start and stop bracket the login; the finally block runs stop even when an assertion
        // fails.
        App.start();
        try {
            Login_Activity login = App.loginScreen();
            App.tapLogin(login, "demo", "demo123");
            ActivityController<Bottom_Menu_Activity> main = Robolectric.buildActivity(Bottom_Menu_Activity.class,
                    shadowOf(login).getNextStartedActivity()).setup();
            App.idle(0);
            // newIntent delivers the tap's intent to the already running main screen, as a launch
            // aimed at a running activity would, and tab 1 brings up trade_tab.
            main.newIntent(push("Order filled~1"));
            App.idle(0);
            assertTrue(MainScreenTest.shown(main.get()) instanceof trade_tab);
        } finally {
            App.stop();
        }
    }
}
