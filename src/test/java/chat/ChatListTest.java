/*
 * Opens ChatActivity with only the init extra, as the officer, and checks that the channel list
 * shows a channel's member names and its last message text.
 */
package chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

import com.ralmetia.chat.controllers.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat tab (ChatActivity with no channel) lists the user's channels from the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {
    static { Ui.server.getPort(); }

    @Test
    public void listsChannels() throws Exception {
        ChatActivity activity = SignedIn.startAsOfficer(
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("init", true));
        // Waiting on the member names first ensures the list has loaded before the message preview
        // is asserted.
        Ui.until(() -> Ui.shows(activity, "Ben Carter, Olivia Reyes"));
        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, "Please upload your pay stubs when you can."));
    }
}
