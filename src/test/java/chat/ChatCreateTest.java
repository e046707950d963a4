package chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmetia.chat.controllers.ChatActivity;
import com.ralmetia.chat.controllers.ChatCreationFragment;
import com.ralmetia.chat.controllers.ChatInputFragment;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import support.SignedIn;

/** A new channel from the chat list's add button: pick a contact, write the first message, the channel is created. */
@RunWith(RobolectricTestRunner.class)
public class ChatCreateTest {
    static { Ui.server.getPort(); }

    private static boolean hasChannelWith(String guid) {
        for (Map<String, Object> c : Ui.server.getState().list("channels"))
            if (((List<?>) c.get("user_guids")).contains(guid)) return true;
        return false;
    }

    /** The text with this name in the new-chat list, or null: the chat list may show a channel of the same name until the list replaces it. */
    private static View inNewChatList(ChatActivity activity, String name) {
        View list = activity.findViewById(R.id.chat_creation_list);
        return list == null ? null : Ui.find(list, TextView.class, v -> name.contentEquals(v.getText()));
    }

    /** Opens the chat list's add button as the officer and picks the contact with this name. */
    private static ChatActivity pickContact(String name) throws Exception {
        ChatActivity activity = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("init", true));
        Ui.until(() -> activity.findViewById(R.id.add_chat_button) != null);
        activity.findViewById(R.id.add_chat_button).performClick();
        Ui.until(() -> inNewChatList(activity, name) != null);
        View row = inNewChatList(activity, name);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return activity;
    }

    @Test
    public void createsAChannelWithAContact() throws Exception {
        ChatActivity activity = pickContact("Cara Carter");

        View creation = activity.getCurrentChatFragment().getView();
        assertTrue(activity.getCurrentChatFragment() instanceof ChatCreationFragment);
        // Tapping the message field takes the focus from the search field: the app looks for a channel with the chosen people.
        EditText message = creation.findViewById(R.id.message_text);
        message.requestFocus();
        Ui.until(() -> false);
        message.setText("Hi Cara, welcome");
        creation.findViewById(R.id.send_button).performClick();
        Ui.until(() -> hasChannelWith("u-coborrower"));
        assertTrue(hasChannelWith("u-coborrower"));
        Ui.until(() -> activity.getCurrentChatFragment() instanceof ChatInputFragment);
        assertTrue(String.valueOf(activity.getCurrentChatFragment()), activity.getCurrentChatFragment() instanceof ChatInputFragment);
        // the new channel shows its first message in place of "Start a conversation"
        java.util.function.BooleanSupplier shown = () -> !Ui.shows(activity, "Start a conversation") && Ui.find(
                activity.findViewById(R.id.message_list), TextView.class, v -> "Hi Cara, welcome".contentEquals(v.getText())) != null;
        Ui.until(shown);
        assertTrue(Ui.texts(activity).toString(), shown.getAsBoolean());
    }

    @Test
    public void createsAChannelWhileTheSearchFieldKeepsTheFocus() throws Exception {
        ChatActivity activity = pickContact("Riley Nguyen");

        // no channel lookup has run: the message still creates the channel
        View creation = activity.getCurrentChatFragment().getView();
        ((EditText) creation.findViewById(R.id.message_text)).setText("Hi Riley");
        creation.findViewById(R.id.send_button).performClick();
        Ui.until(() -> hasChannelWith("u-partner"));
        assertTrue(hasChannelWith("u-partner"));
    }

    @Test
    public void deleteInTheEmptySearchFieldTakesBackTheLastChip() throws Exception {
        ChatActivity activity = pickContact("Cara Carter");
        EditText search = activity.findViewById(R.id.chat_search_input);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        ViewGroup chips = activity.findViewById(R.id.chip_container);
        assertTrue(chips.getChildCount() == 1 && chips.getChildAt(0) == search);
        // Cara is no longer selected: the list offers her again
        Ui.until(() -> inNewChatList(activity, "Cara Carter") != null);
        assertTrue(inNewChatList(activity, "Cara Carter") != null);
    }
}
