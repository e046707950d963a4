package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;

import com.ralmetia.loans.client.R;
import com.ralmetia.share.controllers.UnifiedShareFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import support.SignedIn;

/** The unified share flow about a loan: tap to share with none of the loan's people chosen is refused on screen; with one chosen, the send sheet sends the app to them. */
@RunWith(RobolectricTestRunner.class)
public class ShareWithContactTest {

    @Test
    public void noContactChosenIsRefusedAndAChosenBorrowerGetsTheApp() throws Exception {
        // as the loan's related contacts screen opens the flow
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnifiedShareFlowActivity.class)
                .putExtra("FORCE_PARTNER_ONLY_SHARE", true)
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null));
        SignedIn.nextIntent(SignedIn.OFFICER, SignedIn.OFFICER_PASSWORD);
        ActivityController<?> controller = SignedIn.started(intent);
        FragmentActivity flow = (FragmentActivity) controller.get();
        ContactInfoSelectViewModel vm = new ViewModelProvider(flow).get(ContactInfoSelectViewModel.class);
        assertTrue("members of the loan fetched", SignedIn.waitFor(vm::getMembersLoaded, 15000));

        assertNull(tapToShare(flow));
        assertEquals(flow.getString(R.string.please_select_contacts), ShadowToast.getTextOfLatestToast());

        // choose the loan's borrower in the borrower list (the store its rows select in)
        LoanMembers members = KoinJavaComponent.get(LoanMembers.class);
        LoanMember ben = members.membersOf("Borrower", "Borrowers").get(0);
        assertEquals("Ben Carter", ben.getFullName());
        members.setSelected(ben, true);
        DialogFragment sheet = tapToShare(flow);
        assertNotNull(sheet);

        // by text: the SMS app opens to Ben's number from the loan's members list
        SignedIn.waitFor(() -> vm.getUserProfile() != null, 10000);
        ShareAppTest.installMessagingApp();
        SignedIn.clearStarted();
        sheet.getDialog().findViewById(R.id.textButton).findViewById(R.id.circular_button).performClick();
        Intent sms = SignedIn.nextStarted(flow, 10000);
        assertEquals("smsto:5550100200", sms.getDataString());

        // by email, after the phone turns with the sheet open: the restored sheet sends the app to Ben's address from the list
        tapToShare(flow);
        FragmentActivity turned = (FragmentActivity) controller.recreate().get();
        SignedIn.idle();
        email((DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("UnifiedShareFlowBottomSheet"));
        assertTrue(SignedIn.server().getState().list("outbox").toString(),
                SignedIn.waitFor(() -> SignedIn.server().getState().list("outbox").toString().contains("to=ben@example.test"), 10000));

        // Share with this partner still goes to the partner typed in
        type(turned, R.id.share_name, "Pat Lee");
        type(turned, R.id.share_phone, "5035550177");
        type(turned, R.id.share_email, "pat@partner.test");
        email(tap(turned, R.id.partner_primary_button));
        assertTrue(SignedIn.server().getState().list("outbox").toString(),
                SignedIn.waitFor(() -> SignedIn.server().getState().list("outbox").toString().contains("to=pat@partner.test"), 10000));

        // with the server out of reach, Email says so in the app's words
        SignedIn.server().stop();
        email(tapToShare(turned));
        assertTrue(ShadowToast.getTextOfLatestToast(), SignedIn.waitFor(() -> turned.getString(R.string.no_internet_connection).equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    static DialogFragment tapToShare(FragmentActivity flow) { return tap(flow, R.id.share_flow_tap_to_share_button); }

    /** Taps the button and returns the send sheet it opened, if any. */
    static DialogFragment tap(FragmentActivity flow, int button) {
        flow.findViewById(button).performClick();
        SignedIn.idle();
        return (DialogFragment) flow.getSupportFragmentManager().findFragmentByTag("UnifiedShareFlowBottomSheet");
    }

    static void email(DialogFragment sheet) {
        sheet.getDialog().findViewById(R.id.emailButton).findViewById(R.id.circular_button).performClick();
    }

    /** Types into the field as a person does: focus it, type, and move on (the field keeps its text when it loses the focus). */
    static void type(FragmentActivity flow, int field, String text) {
        android.widget.EditText input = flow.findViewById(field).findViewById(R.id.snui_input_edit_text);
        input.requestFocus();
        input.setText(text);
        input.clearFocus();
    }
}
