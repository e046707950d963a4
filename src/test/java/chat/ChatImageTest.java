/*
 * Opens channel ch-1 as the officer, waits for a message thumbnail to be laid out and clicks it.
 * It then waits until the current chat fragment is the image viewer and its root ImageView has a
 * drawable. Last, it checks that the app requested attachment att-1 from the server.
 */
package chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralmetia.chat.controllers.ChatActivity;
import com.ralmetia.chat.controllers.ImageViewerFragment;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

/** A message's image attachment: its thumbnail opens the image viewer, which shows the file from the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatImageTest {
    static { Ui.server.getPort(); }

    @Test
    public void thumbnailOpensTheImage() throws Exception {
        ChatActivity activity = SignedIn.startAsOfficer(
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                        .putExtra("init", true).putExtra("channel_guid", "ch-1"));
        Ui.until(() -> activity.findViewById(R.id.thumbnail) != null);
        View thumbnail = activity.findViewById(R.id.thumbnail);
        assertNotNull(Ui.texts(activity).toString(), thumbnail);
        thumbnail.performClick();
        // The fragment's root view is cast to ImageView, so a null drawable means the file has not
        // been shown yet and the loop keeps waiting.
        Ui.until(() -> activity.getCurrentChatFragment() instanceof ImageViewerFragment
                && ((ImageView) activity.getCurrentChatFragment().getView()).getDrawable() != null);
        assertTrue(String.valueOf(activity.getCurrentChatFragment()), activity.getCurrentChatFragment() instanceof ImageViewerFragment);
        assertNotNull(((ImageView) activity.getCurrentChatFragment().getView()).getDrawable());
        assertTrue(Ui.server.getState().getRequests().contains("GET /chat/attachments/att-1"));
    }
}
