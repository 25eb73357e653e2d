/*
 * End-to-end Robolectric test of push messages. It starts the app as a seeded user, feeds a new
 * token and two data messages straight into AppFirebaseMessagingService, then inspects the posted
 * notifications and BadgeManager's counts. It then sends the event notification's content intent
 * and follows NotificationActivity into MainActivity.
 */
package com.dalteza.fusionapplication.externalrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.feature.events.main.EventMainFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J13: the app hands Firebase's token to the backend; an event push with a badge and a notice push without one each
 * post a notification, only the first counts a badge, and tapping the event notification opens the events screen and
 * clears the badge.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aPushIsShownCountedAndOpensItsScreen() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        Application app = ApplicationProvider.getApplicationContext();
        AppFirebaseMessagingService firebase = Robolectric.setupService(AppFirebaseMessagingService.class);

        // The token reaches the backend through a request, so the app is followed before the
        // seeded user's pushToken is read.
        firebase.onNewToken("fcm-token-lucia-1");
        AndroidHost.follow(main, 300);
        assertEquals("fcm-token-lucia-1", server.user("seed-user-lucia").get("pushToken").getAsString());

        // The first message has typeId 102, a target and showBadge true; the second, typeId 104,
        // has no showBadge, so it posts a notification but counts no badge.
        firebase.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "Yoga at lunchtime")
                .addData("description", "Places left for Friday.").addData("typeId", "102").addData("targetId", "e1")
                .addData("showBadge", "true").build());
        firebase.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "Lift maintenance")
                .addData("description", "Lift 2 is closed on Monday.").addData("typeId", "104").build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // The event notification is found by title, so the check does not depend on the order the
        // two were posted in.
        Notification event = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("Yoga at lunchtime".equals(n.extras.getString(Notification.EXTRA_TITLE))) event = n;
        }
        assertEquals("Places left for Friday.", event.extras.getString(Notification.EXTRA_TEXT));
        // Only event_and_classes counts one; noticeboard has no entry at all rather than a zero.
        assertEquals(Integer.valueOf(1), BadgeManager.getInstance(app).getCounts().get("event_and_classes"));
        assertFalse(BadgeManager.getInstance(app).getCounts().containsKey("noticeboard"));

        // The tap: the notification's intent opens NotificationActivity, which routes typeId 102 to the events.
        event.contentIntent.send();
        // Under Robolectric, sending the PendingIntent only records the started intent, so it is
        // read back and used to build NotificationActivity by hand.
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), tapped.getComponent().getClassName());
        Activity now = AndroidHost.follow(Robolectric.buildActivity(NotificationActivity.class, tapped).setup().get(), 1000);
        assertTrue(now instanceof MainActivity);
        // Opening the events screen must also remove the event_and_classes entry from the badge
        // counts.
        assertTrue(((FragmentActivity) now).getSupportFragmentManager().findFragmentByTag("EventMainFragment") instanceof EventMainFragment);
        assertFalse(BadgeManager.getInstance(app).getCounts().containsKey("event_and_classes"));
        server.stop();
    }
}
