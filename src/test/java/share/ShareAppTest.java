package share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.ralmetia.loans.client.R;
import com.ralmetia.share.controllers.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import support.SignedIn;

/** Sharing the app with a chosen contact by text and by email, from the share screen (ShareActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

    /** The share screen as the share dialog's "create new" opens it for a contact chosen on the contacts screen. */
    static Activity shareWith(ShareRequest request) {
        Activity share = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("SHARE_EXTRA", request));
        return share;
    }

    static ShareRequest chosenBorrower() {
        return new ShareRequest(null, null, ShareType.BORROWER, true, "dana@example.test", "8015550100", "Dana", "Diaz", false, false);
    }

    /** A messaging app on the device, to take the share (Robolectric's device has none). */
    static void installMessagingApp() {
        ComponentName sms = new ComponentName("org.example.sms", "org.example.sms.Compose");
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(sms);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smsto");
        pm.addIntentFilterForActivity(sms, filter);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try { send.addDataType("text/plain"); } catch (IntentFilter.MalformedMimeTypeException e) { throw new AssertionError(e); }
        pm.addIntentFilterForActivity(sms, send);
    }

    @Test
    public void theAppGoesByTextToTheChosenContact() {
        Activity share = shareWith(chosenBorrower());
        View text = share.findViewById(R.id.text_app_button);
        SignedIn.waitFor(() -> text.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, text.getVisibility());
        installMessagingApp();
        SignedIn.clearStarted();
        share.findViewById(R.id.text_app_button).performClick();
        Intent sms = SignedIn.nextStarted(share, 10000);
        assertNotNull(sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("8015550100", sms.getStringExtra("sms_to"));
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("Download my app"));
        // the chosen contact is recorded as the officer's prospect
        SignedIn.waitFor(() -> SignedIn.server().getState().list("prospects").toString().contains("dana@example.test"), 10000);
        assertTrue(SignedIn.server().getState().list("prospects").toString(),
                SignedIn.server().getState().list("prospects").toString().contains("dana@example.test"));
    }

    @Test
    public void theAppGoesByEmailToTheChosenContact() {
        Activity share = shareWith(chosenBorrower());
        Intent mail = sendByOtherApp(share);
        assertArrayEquals(new String[] {"dana@example.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("Download my app"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains(SignedIn.server().getUrl() + "/i/OLIVIA1"));
    }

    @Test
    public void aNewBorrowerTypedInGetsTheAppByText() {
        // as the share dialog's "create new" opens the share screen: no contact yet, so the form shows with its Continue
        Activity share = shareWith(new ShareRequest(null, null, ShareType.BORROWER, true, "", "", "", "", false, false));
        View next = share.findViewById(R.id.continue_button_new_user);
        assertTrue(SignedIn.waitFor(() -> next.getVisibility() == View.VISIBLE, 10000));
        ((android.widget.TextView) share.findViewById(R.id.first_name_input)).setText("Erin");
        ((android.widget.TextView) share.findViewById(R.id.last_name_input)).setText("Ng");
        ((android.widget.TextView) share.findViewById(R.id.phone_input)).setText("8015550111");
        ((android.widget.TextView) share.findViewById(R.id.email_input)).setText("erin@example.test");
        next.performClick();
        View text = share.findViewById(R.id.text_app_button);
        assertTrue(SignedIn.waitFor(() -> text.getVisibility() == View.VISIBLE, 10000));
        installMessagingApp();
        text.performClick();
        assertTrue(SignedIn.server().getState().list("prospects").toString(),
                SignedIn.waitFor(() -> SignedIn.server().getState().list("prospects").toString().contains("erin@example.test"), 10000));
    }

    /** On the share page (the unified share flow), what a person types into the labelled fields is what is checked and sent. */
    @Test
    public void aPersonTypedIntoTheSharePageGetsTheAppByText() {
        // as the officer's own profile opens the share page: no loan, no contact
        androidx.fragment.app.FragmentActivity flow = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), com.ralmetia.share.controllers.UnifiedShareFlowActivity.class));
        ContactInfoSelectViewModel vm = new androidx.lifecycle.ViewModelProvider(flow).get(ContactInfoSelectViewModel.class);
        assertTrue(SignedIn.waitFor(() -> vm.getUserProfile() != null && flow.findViewById(R.id.share_name).isShown(), 15000));
        // each field has one input, the labelled one: a person taps it, types, and moves on to the next
        android.widget.EditText name = flow.findViewById(R.id.share_name).findViewById(R.id.snui_input_edit_text);
        android.widget.EditText phone = flow.findViewById(R.id.share_phone).findViewById(R.id.snui_input_edit_text);
        assertEquals(3, SignedIn.findEdits(flow).size());
        name.requestFocus();
        name.setText("Nadia Brooks");
        phone.requestFocus();
        phone.setText("503-555-0177");
        flow.findViewById(R.id.share_email).findViewById(R.id.snui_input_edit_text).requestFocus();
        SignedIn.idle();
        View shareButton = flow.findViewById(R.id.share_button);
        assertTrue(shareButton.isEnabled());
        assertTrue(!flow.findViewById(R.id.share_phone_error).isShown());
        installMessagingApp();
        SignedIn.clearStarted();
        shareButton.performClick();
        Intent sms = SignedIn.nextStarted(flow, 10000);
        assertNotNull(sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("5035550177", sms.getStringExtra("sms_to"));
    }

    /** On the share page of a partner share, a partner typed in gets the app by text at their own number. */
    @Test
    public void aPartnerTypedIntoTheSharePageGetsTheAppByTextAtTheirNumber() {
        // as the loan's related contacts screen opens the flow: a partner share
        androidx.fragment.app.FragmentActivity flow = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), com.ralmetia.share.controllers.UnifiedShareFlowActivity.class)
                .putExtra("FORCE_PARTNER_ONLY_SHARE", true)
                .putExtra("abstract_loan_id", new app.loan2.LoanId(app.loan2.LoanEntityType.LOAN, "l-1001", null)));
        ContactInfoSelectViewModel vm = new androidx.lifecycle.ViewModelProvider(flow).get(ContactInfoSelectViewModel.class);
        assertTrue(SignedIn.waitFor(() -> vm.getUserProfile() != null && flow.findViewById(R.id.share_name).isShown(), 15000));
        ShareWithContactTest.type(flow, R.id.share_name, "Pat Lee");
        ShareWithContactTest.type(flow, R.id.share_phone, "5035550177");
        ShareWithContactTest.type(flow, R.id.share_email, "pat@partner.test");
        androidx.fragment.app.DialogFragment sheet = ShareWithContactTest.tap(flow, R.id.partner_primary_button);
        installMessagingApp();
        SignedIn.clearStarted();
        sheet.getDialog().findViewById(R.id.textButton).findViewById(R.id.circular_button).performClick();
        // the SMS app is addressed to the partner, in its extras as in its smsto: link
        Intent sms = SignedIn.nextStarted(flow, 10000);
        assertEquals("smsto:5035550177", sms.getDataString());
        assertEquals("5035550177", sms.getStringExtra("sms_to"));
        assertEquals("5035550177", sms.getStringExtra("address"));
    }

    /** Tap to share by email: a ticked borrower with no email address on file does not keep the app from the co-borrower ticked after him. */
    @Test
    @SuppressWarnings("unchecked")
    public void aTickedMemberWithNoEmailLeavesTheOthersTheirs() {
        // the loan's borrower, Ben, has no email address on file
        ((java.util.Map<String, Object>) SignedIn.server().getState().loan("l-1001").get("borrower")).put("email", null);
        androidx.fragment.app.FragmentActivity flow = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), com.ralmetia.share.controllers.UnifiedShareFlowActivity.class)
                .putExtra("abstract_loan_id", new app.loan2.LoanId(app.loan2.LoanEntityType.LOAN, "l-1001", null)));
        ContactInfoSelectViewModel vm = new androidx.lifecycle.ViewModelProvider(flow).get(ContactInfoSelectViewModel.class);
        assertTrue(SignedIn.waitFor(() -> vm.getMembersLoaded() && vm.getUserProfile() != null, 15000));
        LoanMembers members = org.koin.java.KoinJavaComponent.get(LoanMembers.class);
        members.membersOf("Borrower", "Borrowers").forEach(m -> members.setSelected(m, true));
        ShareWithContactTest.email(ShareWithContactTest.tapToShare(flow));
        assertTrue(SignedIn.server().getState().list("outbox").toString(),
                SignedIn.waitFor(() -> SignedIn.server().getState().list("outbox").toString().contains("to=cara@example.test"), 10000));
    }

    /** Taps "other app" on the share screen and returns the send intent that its chooser carries. */
    static Intent sendByOtherApp(Activity share) {
        View other = share.findViewById(R.id.other_app_button);
        SignedIn.waitFor(() -> other.getVisibility() == View.VISIBLE, 10000);
        installMessagingApp();
        SignedIn.clearStarted();
        other.performClick();
        Intent chooser = SignedIn.nextStarted(share, 10000);
        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }
}
