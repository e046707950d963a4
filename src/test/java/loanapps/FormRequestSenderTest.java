/*
 * Robolectric tests of the custom form request sender, each signed in as an officer against the
 * server that SignedIn provides. The helper senderUnticking opens the sender for the gift_letter
 * form type on loan l-1001. It waits for the recipient rows and clicks the checkbox of each row
 * whose email is passed in. Two tests then press send and compare the server's form_requests list
 * before and after. A send adds one request per checked borrower plus a push message, while a
 * refusal adds nothing. The third test reaches the same sender by way of messages, the documents
 * screen and a document's sheet.
 */
package loanapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.badges.FormType;
import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import com.ralmetia.forms.controllers.CustomFormRequestSenderActivity;
import com.ralmetia.messages.controllers.MessagesActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import support.SignedIn;

/** An officer sends a gift-letter form to the loan's borrower, unchecking the co-borrower, as the documents screen opens the sender. */
@RunWith(RobolectricTestRunner.class)
public class FormRequestSenderTest {
    /**
     * performClick toggles each matching checkbox rather than setting it to a fixed state. Only
     * rows that are currently attached as children of the RecyclerView are visited, so
     * getChildCount covers the laid-out rows alone.
     */
    static Activity senderUnticking(String... emails) {
        Activity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), CustomFormRequestSenderActivity.class)
                .putExtra("FORM_TYPE", new FormType("gift_letter", "Gift letter"))
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null)));
        // The co-borrower's email appearing is the sign that the recipient rows exist. Without
        // this wait the loop below could find no children and untick nothing.
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("cara@example.test"), 20000);
        RecyclerView list = a.findViewById(R.id.form_req_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Arrays.asList(emails).contains(((TextView) row.findViewById(R.id.recipient_email)).getText().toString())) {
                ((CheckBox) row.findViewById(R.id.recipient_selected)).performClick();
            }
        }
        return a;
    }

    @Test
    public void sendsTheFormToTheCheckedBorrowers() {
        Activity a = senderUnticking("cara@example.test");
        // This same list object is read again after the click, so the test relies on it growing as
        // the server stores requests. The value of before marks where the new entries begin.
        List<Map<String, Object>> requests = SignedIn.server().getState().list("form_requests");
        int before = requests.size();
        a.findViewById(R.id.form_req_send).performClick();
        // The sender finishing marks the send as done, so the sublist below is only taken after
        // the server has answered.
        SignedIn.waitFor(a::isFinishing, 20000);
        // Only the requests added since before are mapped to their app_user_guid. With the
        // co-borrower unticked, exactly one entry, u-borrower, is expected.
        List<Object> sentTo = requests.subList(before, requests.size()).stream().map(r -> r.get("app_user_guid")).collect(Collectors.toList());
        assertEquals(Arrays.asList("u-borrower"), sentTo);
        assertTrue(SignedIn.server().getState().list("push_messages").stream().anyMatch(m -> requests.get(before).get("guid").equals(m.get("detail")))); // its notice, made as it is sent
        assertTrue(a.isFinishing());
    }

    /** With both borrowers unticked the server refuses the request: its reason shows, the sender stays open and nothing is stored. */
    @Test
    public void noCheckedBorrowerIsRefused() {
        Activity a = senderUnticking("ben@example.test", "cara@example.test");
        List<Map<String, Object>> requests = SignedIn.server().getState().list("form_requests");
        int before = requests.size();
        a.findViewById(R.id.form_req_send).performClick();
        // The result of waitFor is asserted, so the test fails if the refusal toast does not show
        // within 20 seconds.
        assertTrue(SignedIn.waitFor(() -> ShadowToast.showedToast("Choose at least one borrower"), 20000));
        assertFalse(a.isFinishing());
        // An unchanged size shows that the refused request was not stored.
        assertEquals(before, requests.size());
    }

    /** The officer's disclosures notice opens the loan's requested documents; a document's sheet offers the loan's forms, and Gift letter opens the sender. */
    @Test
    public void aDocumentsSheetOpensTheSender() {
        ShadowBuild.setHardware("ranchu"); // Conceal's native crypto does not load on the JVM (as in MessagesTest)
        Activity messages = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(messages).contains("Disclosures sent"), 10000);
        // Clearing the started activities just before each launching click leaves only the
        // activity that click starts for SignedIn.follow to pick up.
        SignedIn.clearStarted();
        SignedIn.clickable(SignedIn.viewWithText(messages.getWindow().getDecorView(), "Disclosures sent")).performClick();
        Activity docs = SignedIn.follow(messages, 10000);
        SignedIn.waitFor(() -> SignedIn.texts(docs).contains("Bank statements"), 10000);
        SignedIn.clickable(SignedIn.viewWithText(docs.getWindow().getDecorView(), "Bank statements")).performClick();
        // The wait checks both that a dialog exists and that it offers Gift letter, so the click
        // below has a view to hit.
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && SignedIn.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gift letter") != null, 10000);
        SignedIn.clearStarted();
        SignedIn.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gift letter").performClick();
        Activity sender = SignedIn.follow(docs, 10000);
        SignedIn.waitFor(() -> SignedIn.texts(sender).contains("cara@example.test"), 20000);
        // The form type travels as a Parcelable extra, and its key confirms that the sheet passed
        // the gift_letter type.
        assertEquals("gift_letter", sender.getIntent().<FormType>getParcelableExtra("FORM_TYPE").getKey());
        assertTrue(SignedIn.texts(sender).toString(), SignedIn.texts(sender).containsAll(Arrays.asList("ben@example.test", "cara@example.test")));
    }
}
