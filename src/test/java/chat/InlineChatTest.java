/*
 * Starts InlineChatActivity as the borrower and waits for a chat summary's member names to appear.
 * It then presses Back and waits for the activity to finish.
 */
package chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralmetia.chat.controllers.InlineChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

/** The custom tab's chat action (InlineChatActivity) shows the borrower's chats over the page; Back closes them. */
@RunWith(RobolectricTestRunner.class)
public class InlineChatTest {
    static { Ui.server.getPort(); }

    @Test
    public void showsTheChatSummaries() throws Exception {
        Activity inline = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), InlineChatActivity.class));
        Ui.until(() -> Ui.shows(inline, "Ben Carter, Olivia Reyes"));
        assertTrue(Ui.texts(inline).toString(), Ui.shows(inline, "Ben Carter, Olivia Reyes"));

        inline.onBackPressed();
        Ui.until(inline::isFinishing);
        // After Back, the summary text must no longer be found among the finishing activity's
        // visible texts.
        assertFalse(Ui.shows(inline, "Ben Carter, Olivia Reyes"));
    }
}
