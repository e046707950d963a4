/*
 * Opens channel ch-1, removes that channel from the server's state, then sends a message and waits
 * for the screen to show the not-delivered mark.
 */
package chat;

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

/** A message the server refuses (its channel is gone) is marked as not delivered. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotDeliveredTest {
    static { Ui.server.getPort(); }

    @Test
    public void aRefusedMessageIsMarkedNotDelivered() throws Exception {
        ChatActivity activity = SignedIn.startAsOfficer(
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                        .putExtra("init", true).putExtra("channel_guid", "ch-1"));
        Ui.until(() -> Ui.shows(activity, "Please upload your pay stubs when you can."));
        // The removal holds the state object's lock, so it does not interleave with other code
        // synchronizing on it; afterwards the server has no ch-1 to accept the message, so the
        // send fails.
        synchronized (Ui.server.getState()) { Ui.server.getState().list("channels").removeIf(c -> "ch-1".equals(c.get("guid"))); }
        ((EditText) activity.findViewById(R.id.message_text)).setText("Are you there?");
        activity.findViewById(R.id.send_button).performClick();
        // The label can only appear after the send's failure comes back, so it is polled rather
        // than checked at once.
        Ui.until(() -> Ui.shows(activity, "Not delivered"));
        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, "Not delivered"));
    }
}
