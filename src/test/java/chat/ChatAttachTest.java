/*
 * Follows an image from the chat attach button to the server and back, as the officer in channel
 * ch-1. The test decodes the server's first stored chat attachment into a PNG temp file and clicks
 * the attach button. It checks that an ACTION_GET_CONTENT picker was started and answers it with
 * the file's URI. It then waits for the channel's last server-side message to carry an attachment
 * list, compares the stored object's content type and bytes with the file, and waits for the app
 * to fetch that object's file.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.ralmetia.chat.controllers.ChatActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import support.SignedIn;

/** The message field's attach button: the picked image is sent to the open channel (POST /chat/upload_file) and kept as the sender's message, whose thumbnail the channel then shows. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachTest {
    static { Ui.server.getPort(); }

    @Test
    @SuppressWarnings("unchecked")
    public void aPickedImageIsSentToTheChannel() throws Exception {
        ChatActivity activity = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("init", true).putExtra("channel_guid", "ch-1"));
        // Waiting for an existing message means the channel has loaded before the attach button is
        // pressed.
        Ui.until(() -> Ui.shows(activity, "The first pay stub"));
        byte[] png = Base64.getDecoder().decode((String) Ui.server.getState().list("chat_attachments").get(0).get("data"));
        File file = File.createTempFile("picked", ".png");
        Files.write(file.toPath(), png);
        // The file's .png extension only resolves to image/png once this mapping is added to the
        // shadowed MIME map.
        Shadows.shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");

        activity.findViewById(R.id.attachments_button).performClick();
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The result is delivered to the activity for the exact picker intent it started, as a
        // real picker would return it.
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        List<Map<String, Object>> messages = (List<Map<String, Object>>) Ui.server.getState().list("channels").get(0).get("messages");
        Ui.until(() -> messages.get(messages.size() - 1).get("channelMessageAttachments") instanceof List);
        Map<String, Object> sent = ((List<Map<String, Object>>) messages.get(messages.size() - 1).get("channelMessageAttachments")).get(0);
        // The attachment entry on the message holds only an objectGuid, so the stored record with
        // the data and content type is looked up by it.
        Map<String, Object> stored = Ui.server.getState().byGuid((String) sent.get("objectGuid"));
        assertEquals("image/png", stored.get("content_type"));
        assertTrue(java.util.Arrays.equals(png, Base64.getDecoder().decode((String) stored.get("data"))));
        // the channel, loaded again, shows the new message's thumbnail (the app fetches its file)
        Ui.until(() -> Ui.server.getState().getRequests().contains("GET /chat/attachments/" + stored.get("guid")));
        assertTrue(Ui.server.getState().getRequests().contains("GET /chat/attachments/" + stored.get("guid")));
    }
}
