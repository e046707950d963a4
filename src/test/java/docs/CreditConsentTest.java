/*
 * Records a consent as the officer on loan l-1002 and checks what the server stores. The test
 * first clears the loan's credit reports and sets credit_auth false on its borrower. It then opens
 * the credit screen, taps the borrower's name, chooses the first radio button in the
 * method-of-auth form and taps Next. Two depth-first view walks find the tapped name and the radio
 * button.
 */
package docs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.ralmetia.creditV2.controllers.CreditOrderActivityV2;
import com.ralmetia.loans.client.R;
import com.ralmetia.snui.widget.SNUIRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import support.SignedIn;

/** Give the borrower's consent: the officer records a consent given by phone and the server keeps it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreditConsentTest {
    /**
     * Passes once the borrower's credit_auth is true and the first stored consent has type PHONE.
     */
    @Test
    public void aConsentByPhoneIsRecorded() {
        Flow.officer();
        // Edits the server state's live loan map, so the wait below sees the server's change to it
        // directly.
        Map<String, Object> loan = SignedIn.server().getState().loan("l-1002");
        ((List<?>) loan.get("credit_reports")).clear();
        ((Map<String, Object>) loan.get("borrower")).put("credit_auth", false);

        CreditOrderActivityV2 credit = SignedIn.startIntent(Flow.creditIntent("l-1002"));
        Flow.waitFor(() -> SignedIn.texts(credit).contains("Dana Price"));
        clickText(credit.getWindow().getDecorView(), "Dana Price");
        Flow.waitFor(() -> credit.findViewById(R.id.method_of_auth_form) != null);
        // Takes the first SNUIRadioButton in the form; the assertion below expects it to record a
        // PHONE consent.
        firstRadio(credit.findViewById(R.id.method_of_auth_form)).performClick();
        credit.findViewById(R.id.next_button).performClick();

        Flow.waitFor(() -> Boolean.TRUE.equals(((Map<?, ?>) loan.get("borrower")).get("credit_auth")));
        // The first entry of the loan's credit_consents list, read through its "consent" map.
        Map<?, ?> consent = (Map<?, ?>) ((Map<?, ?>) ((List<?>) loan.get("credit_consents")).get(0)).get("consent");
        assertEquals("PHONE", consent.get("consentType").toString());
    }

    /**
     * Finds the first TextView, depth-first, whose text equals the given text, then clicks the
     * nearest view from it upward that has a click listener and returns that click's result. A
     * matching TextView with no clickable ancestor gives false, and the search goes on among the
     * remaining views.
     */
    static boolean clickText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            for (View v = view; v != null; v = (View) v.getParent()) if (v.hasOnClickListeners()) return v.performClick();
        }
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Depth-first search for the first SNUIRadioButton, the view itself included; null when there
     * is none.
     */
    private static View firstRadio(View view) {
        if (view instanceof SNUIRadioButton) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstRadio(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
