/*
 * Starts PartnerFlowActivity as an officer with no partner given. Step one is filled with an email
 * that has no @, and the test checks that continue shows the basic_need_email error and creates
 * nothing on the fake server. With a valid email, continue must create a partner whose name field
 * holds the first name typed. The test then taps through the other three steps and expects the
 * activity to finish.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.ralmetia.contacts.controllers.PartnerFlowActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.Map;

import support.SignedIn;

/** The officer adds a partner through the four steps of PartnerFlowActivity (an invalid email is refused first). */
@RunWith(RobolectricTestRunner.class)
public class PartnerFlowTest {
    /**
     * Waits for the view to exist and be shown, then returns a new lookup by id.
     */
    private static View shown(Activity a, int id) {
        SignedIn.waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown(), 10000);
        return a.findViewById(id);
    }

    /**
     * Returns the first server partner whose email equals the given text exactly, or null. The
     * stream runs inside synchronized on the list, so it does not iterate while code that locks
     * the same list changes it.
     */
    private static Map<String, Object> partner(String email) {
        List<Map<String, Object>> partners = SignedIn.server().getState().list("partners");
        synchronized (partners) {
            return partners.stream().filter(p -> email.equals(p.get("email"))).findFirst().orElse(null);
        }
    }

    @Test
    public void addsAPartnerInFourSteps() {
        ShadowBuild.setHardware("ranchu");
        // the step pages size the share mock-up from the activity's display (Robolectric gives it one only on request)
        System.setProperty("robolectric.createActivityContexts", "true");
        PartnerFlowActivity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), PartnerFlowActivity.class));
        ((EditText) shown(a, R.id.PARTNER_EDIT_FRAG1_FIRST_NAME)).setText("Nora");
        ((EditText) a.findViewById(R.id.PARTNER_EDIT_FRAG1_LAST_NAME)).setText("Vance");
        ((EditText) a.findViewById(R.id.PARTNER_EDIT_FRAG1_PHONE)).setText("5035550111");
        ((EditText) a.findViewById(R.id.PARTNER_EDIT_FRAG1_EMAIL)).setText("nora-at-realty");
        a.findViewById(R.id.PARTNER_EDIT_BUTTON_CONTINUE).performClick();
        // Lets the click's validation run before the error is read.
        SignedIn.idle();
        // getError returns a CharSequence. String.valueOf turns it into a String for the
        // comparison, and a missing error becomes the text null, which fails.
        assertEquals(a.getString(R.string.basic_need_email), String.valueOf(((TextInputLayout) a.findViewById(R.id.PARTNER_EDIT_FRAG1_EMAIL_LAYOUT)).getError()));
        // The refused email must not have reached the server as a partner.
        assertNull(partner("nora-at-realty"));

        ((EditText) a.findViewById(R.id.PARTNER_EDIT_FRAG1_EMAIL)).setText("nora@realty.test");
        a.findViewById(R.id.PARTNER_EDIT_BUTTON_CONTINUE).performClick();
        // Continue saves step one, so the partner appears on the server before step two is shown.
        SignedIn.waitFor(() -> partner("nora@realty.test") != null, 10000);
        // The record's name field holds the first name typed, not the full name.
        assertEquals("Nora", partner("nora@realty.test").get("name"));

        shown(a, R.id.submitButton).performClick();            // step 2: photo, logo, primary contact
        shown(a, R.id.PARTNER_EDIT_BUTTON_NEXT).performClick(); // step 3: links
        shown(a, R.id.continue_button_page_4).performClick();   // step 4: the share mock-up
        // Step four's continue ends the flow, and the wait on isFinishing shows that no error kept
        // it open.
        SignedIn.waitFor(a::isFinishing, 10000);
        assertTrue(a.isFinishing());
    }
}
