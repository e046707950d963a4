/*
 * Feeds a chat_message_action data message for channel ch-1 straight into the app's
 * FirebaseMessagingService and checks the notification it posts. Setup sets the emulator hardware
 * name and queues officer sign-in. Each test then posts the push and drives one of the
 * notification's intents. The content intent must start ChatActivity for ch-1 and clear the
 * notification. The delete intent must clear the group summary. The first action, given
 * remote-input text, must start the channel with that text as its initial message.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.google.firebase.messaging.RemoteMessage;
import com.ralmetia.chat.controllers.ChatActivity;
import com.ralmetia.core.services.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;

import support.SignedIn;

/** A chat push message (FCM data cmd=chat_message_action) shown as a notification, then opened, dismissed or answered. */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest {
    static { Ui.server.getPort(); }

    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void signedIn() {
        // Conceal's native crypto (the push inbox cache) does not load on the JVM; the app's emulator branch runs instead
        ShadowBuild.setHardware("ranchu");
        SignedIn.nextIntent(SignedIn.OFFICER, SignedIn.OFFICER_PASSWORD);
        app = RuntimeEnvironment.getApplication();
        notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Notification push() throws Exception {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("cmd", "chat_message_action")
                .addData("chat_message_guid", "msg-9").addData("chat_channel_guid", "ch-1")
                .addData("from_user_guid", "u-borrower").addData("msg", "Ben: are we still on for Friday?").build());
        // The notification is looked up with the channel guid's String hashCode as its id; the
        // wait covers posting that may finish after onMessageReceived returns.
        Ui.until(() -> notifications.getNotification("ch-1".hashCode()) != null);
        return notifications.getNotification("ch-1".hashCode());
    }

    @Test
    public void shownAndOpened() throws Exception {
        Notification n = push();
        assertEquals("Ben: are we still on for Friday?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        n.contentIntent.send();
        // A never-true condition makes Ui.until run its full 200 rounds, giving the pending intent
        // time to start the activity and the notification time to be cancelled.
        Ui.until(() -> false);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ch-1", started.getStringExtra("channel_guid"));
        assertNull(notifications.getNotification("ch-1".hashCode()));
    }

    @Test
    public void dismissedTakesTheGroupSummary() throws Exception {
        Notification n = push();
        // Integer.MAX_VALUE - 1 is the id under which the group summary is expected while a chat
        // notification is shown.
        assertNotNull(notifications.getNotification(Integer.MAX_VALUE - 1));
        n.deleteIntent.send();
        Ui.until(() -> notifications.getNotification(Integer.MAX_VALUE - 1) == null);
        assertNull(notifications.getNotification(Integer.MAX_VALUE - 1));
    }

    @Test
    public void quickReplyOpensTheChannelWithTheReply() throws Exception {
        Notification n = push();
        Notification.Action reply = n.actions[0];
        Intent fillIn = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence("key_reply_text", "Yes, 10am works");
        // The reply text is packed into the fill-in intent under key_reply_text, as the system
        // does for an inline reply.
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("key_reply_text").build()}, fillIn, results);
        // Sending with a fill-in intent merges its extras into the action's intent, so the handler
        // receives the reply result.
        reply.actionIntent.send(app, 0, fillIn);
        Ui.until(() -> false);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("ch-1", started.getStringExtra("channel_guid"));
        assertEquals("Yes, 10am works", started.getStringExtra("initial_message"));
    }
}
