/*
 * Tests the push-message inbox against the server's push_messages records. The open helper starts
 * MessagesActivity as the officer and waits for two message titles. The read helper looks a record
 * up by id and returns its marked_as_read value, or null if no record has that id. A tap on a card
 * must set only that record's flag, and the options menu item must set pm-1 and pm-2 but leave
 * pm-3. With loanContext switched on in the server's feature settings, each of two taps on a
 * borrower's loan message must start an activity. The tests run in name order, so they always run
 * in the same sequence.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupMenu;

import com.ralmetia.loans.client.R;
import com.ralmetia.messages.controllers.MessagesActivity;
import com.ralmetia.messages.views.MessageCard;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Map;

import support.SignedIn;

/** The push inbox (MessagesActivity, the drawer's Messages item): its records, one marked read by a tap, all by the menu. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessagesTest {
    static { Ui.server.getPort(); }

    @Before
    public void emulator() {
        // Conceal's native crypto does not load on the JVM; the app's own emulator branch (NoOpCipher) runs instead
        ShadowBuild.setHardware("ranchu");
    }

    private MessagesActivity open() throws Exception {
        MessagesActivity activity = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class));
        Ui.until(() -> Ui.shows(activity, "Documents uploaded") && Ui.shows(activity, "Credit report ready"));
        return activity;
    }

    private static Object read(String id) {
        for (Map<String, Object> m : Ui.server.getState().list("push_messages")) if (id.equals(m.get("id"))) return m.get("marked_as_read");
        return null;
    }

    @Test
    public void listsAndMarksOneRead() throws Exception {
        MessagesActivity activity = open();
        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, "Ben Carter uploaded 2 documents."));
        // Cards are matched by their message's id rather than by text, so the tap reaches the
        // record pm-2.
        MessageCard card = Ui.find(activity.getWindow().getDecorView(), MessageCard.class, c -> "pm-2".equals(c.message.getMessageId()));
        card.performClick();
        Ui.until(() -> Boolean.TRUE.equals(read("pm-2")));
        assertEquals(true, read("pm-2"));
        assertEquals(false, read("pm-1"));
    }

    @Test
    public void marksAllRead() throws Exception {
        MessagesActivity activity = open();
        activity.findViewById(R.id.options_btn).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item whose id is 1 is triggered directly, as a tap on it would trigger it.
        menu.getMenu().performIdentifierAction(1, 0);
        Ui.until(() -> Boolean.TRUE.equals(read("pm-1")) && Boolean.TRUE.equals(read("pm-2")));
        assertEquals(true, read("pm-1"));
        assertEquals(true, read("pm-2"));
        assertEquals(false, read("pm-3"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void opensALoanMessageAtEachTap() throws Exception {
        // with the loan_context feature, each tap looks up the message's loan before its screen opens
        ((Map<String, Object>) Ui.server.getState().obj("settings").get("featureSettings")).put("loanContext", true);
        MessagesActivity activity = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class));
        Ui.until(() -> Ui.shows(activity, "Disclosure to sign"));
        MessageCard card = Ui.find(activity.getWindow().getDecorView(), MessageCard.class, c -> "pm-5".equals(c.message.getMessageId()));
        // Clearing the activities started earlier leaves only intents from this tap for
        // nextStarted to return.
        SignedIn.clearStarted();
        card.performClick();
        Intent first = SignedIn.nextStarted(activity, 10000);
        // The intent's flags are masked with FLAG_ACTIVITY_NO_ANIMATION; a null intent fails the
        // assertion with "null" as its message.
        assertTrue(String.valueOf(first), first != null && (first.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        card.performClick();
        assertNotNull(SignedIn.nextStarted(activity, 10000));
    }
}
