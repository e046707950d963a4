/*
 * Opens channel ch-1 as the officer through ChatActivity's init and channel_guid extras and checks
 * reading, sending, and that an empty message is not sent. The open helper waits until the
 * channel's opening message is on screen, so each test starts from a loaded channel. Sending is
 * checked on the server first, by the growth of the channel's message list, then on screen.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ralmetia.chat.controllers.ChatActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

import java.util.List;
import java.util.Map;

/** A channel opened from its intent (as the chat list and the notifications open it): read, send, and an empty message not sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatChannelTest {
    static { Ui.server.getPort(); }

    private ChatActivity open() throws Exception {
        ChatActivity activity = SignedIn.startAsOfficer(
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                        .putExtra("init", true).putExtra("channel_guid", "ch-1"));
        Ui.until(() -> Ui.shows(activity, "Please upload your pay stubs when you can."));
        return activity;
    }

    /**
     * Reads the messages of the first channel in the server's state, which these tests take to be
     * ch-1.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages() {
        return (List<Map<String, Object>>) Ui.server.getState().list("channels").get(0).get("messages");
    }

    @Test
    public void readsTheChannel() throws Exception {
        ChatActivity activity = open();
        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, "The first pay stub"));
    }

    @Test
    public void sendsAMessage() throws Exception {
        ChatActivity activity = open();
        // The count is taken before the click, so the wait below only passes once the server has
        // stored a new message.
        int before = messages().size();
        ((EditText) activity.findViewById(R.id.message_text)).setText("Got them, uploading tonight");
        activity.findViewById(R.id.send_button).performClick();
        Ui.until(() -> messages().size() > before);
        assertEquals("Got them, uploading tonight", messages().get(messages().size() - 1).get("message"));
        Ui.until(() -> Ui.shows(activity, "Got them, uploading tonight"));
        assertTrue(Ui.shows(activity, "Got them, uploading tonight"));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ChatActivity activity = open();
        int before = messages().size();
        ((EditText) activity.findViewById(R.id.message_text)).setText("");
        activity.findViewById(R.id.send_button).performClick();
        // A condition that never holds makes Ui.until run all 200 rounds, about 10 s of sleeping
        // plus looper passes, so a send has every chance to happen before the count is compared.
        Ui.until(() -> false);
        assertEquals(before, messages().size());
    }
}
