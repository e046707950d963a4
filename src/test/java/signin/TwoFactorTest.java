package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralmetia.loans.client.activities.EsignActivity;
import com.ralmetia.messages.controllers.MessagesActivity;
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import support.SignedIn;

/** Two-factor: a code is sent by the chosen method; a wrong code is refused, the sent one passes. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorTest {
    @Test
    @SuppressWarnings("unchecked")
    public void sentCodePassesAndAWrongOneIsRefused() {
        Activity dialog = sendCode();
        List<Map<String, Object>> codes = codes();
        assertFalse(codes.isEmpty());

        EditText input = dialog.findViewById(id(dialog, "codeInput"));
        TextView error = dialog.findViewById(id(dialog, "errorText"));
        input.setText("000000");
        dialog.findViewById(id(dialog, "primaryButton")).performClick();
        SignedIn.waitFor(() -> error.isShown(), 10000);
        assertEquals("Invalid code", error.getText().toString());

        input.setText(codes.get(codes.size() - 1).get("code").toString());
        dialog.findViewById(id(dialog, "primaryButton")).performClick();
        SignedIn.waitFor(dialog::isFinishing, 10000);
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertNotNull(SignedIn.server().getState().user("u-officer").get("two_factor_auth_token"));
    }

    /** A user whose phone is unverified confirms it after the code: the dialog asks for the phone and the server marks it verified. */
    @Test
    @SuppressWarnings("unchecked")
    public void unverifiedPhoneIsVerifiedAfterTheCode() {
        Map<String, Object> officer = SignedIn.server().getState().user("u-officer");
        officer.put("phone_verified", false);
        Activity dialog = sendCode();
        List<Map<String, Object>> codes = codes();
        EditText input = dialog.findViewById(id(dialog, "codeInput"));
        input.setText(codes.get(codes.size() - 1).get("code").toString());
        dialog.findViewById(id(dialog, "primaryButton")).performClick();
        SignedIn.waitFor(() -> "5550100100".equals(input.getText().toString()), 10000);
        assertEquals("5550100100", input.getText().toString());
        assertFalse(dialog.isFinishing());

        // the stored number is not a valid US number: refused without asking the server
        TextView error = dialog.findViewById(id(dialog, "errorText"));
        dialog.findViewById(id(dialog, "primaryButton")).performClick();
        SignedIn.waitFor(error::isShown, 5000);
        assertEquals("Invalid phone", error.getText().toString());
        assertFalse(SignedIn.server().getState().getRequests().contains("POST /api/v1/two_factor_auth/verify_phone"));

        input.setText("(503) 555-0142");
        dialog.findViewById(id(dialog, "primaryButton")).performClick();
        SignedIn.waitFor(dialog::isFinishing, 10000);
        assertTrue(dialog.isFinishing());
        assertEquals("5035550142", officer.get("phone"));
        assertEquals(Boolean.TRUE, officer.get("phone_verified"));
    }

    /**
     * From the borrower's disclosure notice, the loan's closing disclosure needs two-factor: its row opens the dialog with the
     * borrower's own methods; after the right code the loan screen goes on to the disclosure's sign page, with no second tap.
     */
    @Test
    public void aDisclosureThatNeedsItAsksForTheCode() {
        Activity dialog = openClosingDisclosure();
        assertTrue(String.valueOf(dialog), dialog instanceof TwoFactorAuthDialog);
        SignedIn.waitFor(() -> SignedIn.texts(dialog).contains("Email ben@example.test"), 10000);
        assertTrue(SignedIn.texts(dialog).toString(), SignedIn.texts(dialog).containsAll(List.of("Text 5550100200", "Email ben@example.test")));

        sendCode(dialog);
        ((EditText) dialog.findViewById(id(dialog, "codeInput"))).setText(codes().get(codes().size() - 1).get("code").toString());
        dialog.findViewById(id(dialog, "primaryButton")).performClick();
        SignedIn.waitFor(dialog::isFinishing, 10000);
        shadowOf(loan).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        Activity esign = SignedIn.follow(loan, 10000);
        assertTrue(String.valueOf(esign), esign instanceof EsignActivity);
        assertTrue(SignedIn.texts(esign).toString(), SignedIn.texts(esign).contains("Closing disclosure"));
    }

    /** The loan screen that {@link #openClosingDisclosure} last opened. */
    private static Activity loan;

    /**
     * Signs in as the borrower and opens the notifications (the side menu's): the disclosure notice opens the loan on the items
     * still asked of them, where the closing disclosure is tapped. Returns the screen the tap opens.
     */
    public static Activity openClosingDisclosure() {
        ShadowBuild.setHardware("ranchu"); // Conceal's native crypto does not load on the JVM (as in MessagesTest)
        Activity messages = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(messages).contains("Disclosure to sign"), 10000);
        SignedIn.clearStarted();
        SignedIn.clickable(SignedIn.viewWithText(messages.getWindow().getDecorView(), "Disclosure to sign")).performClick();
        loan = SignedIn.follow(messages, 10000);
        SignedIn.waitFor(() -> SignedIn.texts(loan).contains("Outstanding items"), 10000);
        SignedIn.clickable(SignedIn.viewWithText(loan.getWindow().getDecorView(), "Outstanding items")).performClick();
        SignedIn.waitFor(() -> SignedIn.texts(loan).contains("Closing disclosure"), 5000);
        SignedIn.clickable(SignedIn.viewWithText(loan.getWindow().getDecorView(), "Closing disclosure")).performClick();
        return SignedIn.follow(loan, 10000);
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** Opens the dialog as the app does, then sends a code as {@link #sendCode(Activity)} does. */
    private static Activity sendCode() {
        return sendCode(SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), TwoFactorAuthDialog.class).putExtra("origin", 101)));
    }

    /** Picks the dialog's first method and sends a code; waits until the server holds the new one. */
    public static Activity sendCode(Activity dialog) {
        RadioGroup methods = dialog.findViewById(id(dialog, "methodGroup"));
        SignedIn.waitFor(() -> methods.getChildCount() > 0, 10000);
        int sent = codes().size();
        // the dialog loads the methods twice, for the send and for the list: a tap before the send's load has come sends no
        // method, and the server sends no code (seen on a busy machine); the user then asks for a new code
        for (int i = 0; i < 3 && codes().size() == sent; i++) {
            if (i > 0) dialog.findViewById(id(dialog, "secondaryButton")).performClick();
            methods.check(0);
            dialog.findViewById(id(dialog, "primaryButton")).performClick();
            SignedIn.waitFor(() -> codes().size() > sent, 5000);
        }
        assertTrue("no code was sent", codes().size() > sent);
        return dialog;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> codes() {
        return (List<Map<String, Object>>) (List<?>) SignedIn.server().getState().list("verification_codes");
    }

}
