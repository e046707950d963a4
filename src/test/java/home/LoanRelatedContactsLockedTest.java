/*
 * Turns off the related contacts mobile editing flag in the fake server's feature settings, opens
 * loan l-1001's details as the officer, then checks that tapping the related contacts header
 * starts no activity at all.
 */
package home;

import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanDetailsV2;

import support.SignedIn;

/** Where the company does not let loans' related contacts be edited on mobile, their header on a loan's details opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class LoanRelatedContactsLockedTest {
    @Test
    @SuppressWarnings("unchecked")
    public void headerOpensNothing() {
        ((Map<String, Object>) SignedIn.server().getState().obj("settings").get("featureSettings")).put("editLoanRelatedContactsOnMobile", false);
        LoanDetailsV2 details = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanDetailsV2.class)
                .putExtra("LOAN_DETAILS_LOAN_GUID", "l-1001"));
        // The borrower's name appearing shows the details have loaded from the server, so the
        // header tap below acts on a filled screen.
        SignedIn.waitFor(() -> SignedIn.texts(details).contains("Ben Carter"), 8000);
        // Forgets activities started so far, so nextStarted can only report something launched by
        // the header tap.
        SignedIn.clearStarted();
        details.findViewById(R.id.related_contacts_section_header).performClick();
        // Null here means no activity was started within 2000 ms of the tap.
        assertNull(SignedIn.nextStarted(details, 2000));
    }
}
