/*
 * Robolectric tests of the letter generation screen, started directly with a letter_type extra
 * and, for loan letters, the id of loan l-1001. Tests fill the screen's edit fields by position
 * through SignedIn.findEdits and then press submit. They then read the server's letters_sent list,
 * whose size before the click marks where the new letter lands. The first test also starts the PDF
 * viewer intent the screen launches and checks the viewer's title. The custom prequal test passes
 * no loan id and types the borrower details itself.
 */
package loanapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LetterGenerationMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import support.SignedIn;

/** A letter generated for a loan (or, a custom one, for none), as the loan list's "send prequal letter" opens it. */
@RunWith(RobolectricTestRunner.class)
public class LetterGenerationTest {
    /**
     * The Config annotation installs the listed shadow classes for this test only, which is the
     * one that goes on to open the PDF viewer.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = {docs.PdfRendererStandIn.class, docs.PdfRendererStandIn.PageStandIn.class})
    public void generatesTheLetter() {
        LetterGenerationMainActivity a = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), LetterGenerationMainActivity.class)
                .putExtra("letter_type", "prequal").putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null)));
        // Two edit fields showing means the form has been built. Only the first field is filled,
        // and the server later reports it as purchase_price.
        SignedIn.waitFor(() -> SignedIn.findEdits(a).size() >= 2, 10000);
        SignedIn.findEdits(a).get(0).setText("450000");
        List<Map<String, Object>> sent = SignedIn.server().getState().list("letters_sent");
        int count = sent.size();
        View submit = a.findViewById(R.id.submit);
        submit.performClick();
        // a final review page may come first; submitting it sends the letter
        if (!SignedIn.waitFor(() -> sent.size() > count, 5000)) a.findViewById(R.id.submit).performClick();
        // This wait covers both paths: the letter stored after the first submit, or after the
        // second submit on the review page.
        SignedIn.waitFor(() -> sent.size() > count, 10000);
        // Exactly one new letter is expected, and it sits at index count.
        assertEquals(count + 1, sent.size());
        assertEquals("prequal", sent.get(count).get("type"));
        assertEquals("450000", ((Map<?, ?>) sent.get(count).get("form")).get("purchase_price"));
        // the letter opens in the PDF viewer, titled with the letter's file name
        SignedIn.waitFor(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null, 10000);
        Intent viewer = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        // The viewer intent is started as its own activity so that its title view can be checked.
        android.app.Activity pdf = SignedIn.startIntent(viewer);
        SignedIn.waitFor(() -> pdf.findViewById(R.id.pdf_title) != null, 10000);
        // File.getName keeps only the part after the last separator. For example, a
        // FILE_PATH_EXTRA ending in /letter.pdf gives the expected title letter.pdf.
        assertEquals(new java.io.File(viewer.getStringExtra("FILE_PATH_EXTRA")).getName(), ((android.widget.TextView) pdf.findViewById(R.id.pdf_title)).getText().toString());
    }

    /** The list menu's custom pre-qualification, for no loan: its borrower, amount and email are asked for and the letter is sent. */
    @Test
    public void aCustomPrequalNeedsNoLoan() {
        LetterGenerationMainActivity a = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), LetterGenerationMainActivity.class)
                .putExtra("letter_type", "prequal"));
        // Without a loan id the screen asks for at least four fields. The values array fills them
        // in order, so its order must match the screen's field order.
        SignedIn.waitFor(() -> SignedIn.findEdits(a).size() >= 4, 10000);
        String[] values = {"450000", "Pat Lee", "360000", "pat@example.test"};
        for (int i = 0; i < values.length; i++) SignedIn.findEdits(a).get(i).setText(values[i]);
        List<Map<String, Object>> sent = SignedIn.server().getState().list("letters_sent");
        a.findViewById(R.id.submit).performClick();
        // This is the same review-page fallback as above: if nothing is sent within five seconds,
        // submit is pressed a second time.
        if (!SignedIn.waitFor(() -> !sent.isEmpty(), 5000)) a.findViewById(R.id.submit).performClick();
        SignedIn.waitFor(() -> !sent.isEmpty(), 10000);
        // The newest letter's text must greet the typed borrower name. The assertion message
        // prints the whole list on failure.
        assertTrue(String.valueOf(sent), sent.get(sent.size() - 1).get("text").toString().contains("Dear Pat Lee,"));
    }

    /** The loan's pre-approval letter asks for its inputs. */
    @Test
    public void preApprovalAsksItsInputs() {
        LetterGenerationMainActivity a = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), LetterGenerationMainActivity.class)
                .putExtra("letter_type", "pre_approval").putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null)));
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Pre-approval letter"), 10000);
        // Both the letter's title and the loan borrower's email must show, which means the loan's
        // data reached the inputs.
        assertTrue(SignedIn.texts(a).toString(), SignedIn.texts(a).contains("Pre-approval letter") && SignedIn.texts(a).contains("ben@example.test"));
    }

    /**
     * Submitting with no field filled must show a Required message and store no letter. The count
     * is read from the server before the click.
     */
    @Test
    public void anEmptyRequiredFieldIsRefused() {
        LetterGenerationMainActivity a = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), LetterGenerationMainActivity.class)
                .putExtra("letter_type", "prequal").putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null)));
        SignedIn.waitFor(() -> SignedIn.findEdits(a).size() >= 2, 10000);
        int before = SignedIn.server().getState().list("letters_sent").size();
        a.findViewById(R.id.submit).performClick();
        // The result of this wait is not checked. The assertion below fails, printing the screen's
        // texts, if Required never shows.
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Required"), 5000);
        assertTrue(SignedIn.texts(a).toString(), SignedIn.texts(a).contains("Required"));
        assertEquals(before, SignedIn.server().getState().list("letters_sent").size());
    }
}
