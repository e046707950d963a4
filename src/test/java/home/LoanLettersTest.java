/*
 * Turns on the company-wide feature setting and the loan's own flag in the test server's state,
 * and gives loan l-1001 one letter. It then opens that loan's details as the officer and waits for
 * the letter's subject to be listed.
 */
package home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.loans.client.activities.LoanDetailsV2;

import support.SignedIn;

/** With dynamic letters on for the company and the loan, the loan's details list the letters kept with the loan. */
@RunWith(RobolectricTestRunner.class)
public class LoanLettersTest {
    @Test
    @SuppressWarnings("unchecked")
    public void showsLoanLetters() {
        ((Map<String, Object>) SignedIn.server().getState().obj("settings").get("featureSettings")).put("viewDynamicLettersFromMobileLoan", true);
        // Only the loan whose guid matches is changed. The state is edited before the screen
        // starts so that its first load already carries the letter.
        for (Map<String, Object> l : SignedIn.server().getState().list("loans")) if ("l-1001".equals(l.get("guid"))) {
            l.put("dynamic_letters_enabled", true);
            List<Object> letters = new ArrayList<>();
            letters.add(Map.of("guid", "let-1", "name", "Pre-approval letter.pdf", "subject", "Your pre-approval letter", "created_at", "2024-03-01T10:00:00Z"));
            l.put("letters", letters);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanDetailsV2.class).putExtra("LOAN_DETAILS_LOAN_GUID", "l-1001");
        LoanDetailsV2 details = SignedIn.startAsOfficer(intent);
        // The subject, not the file name, is the text looked for.
        SignedIn.waitFor(() -> SignedIn.texts(details).contains("Your pre-approval letter"), 10000);
        assertTrue(SignedIn.texts(details).toString(), SignedIn.texts(details).contains("Your pre-approval letter"));
    }
}
