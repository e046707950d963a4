/*
 * Drives the borrower's loan-context picker, and the side-menu entry that opens it, against
 * SignedIn's test server. Tapping a loan card starts HomeActivity with FROM_CONTEXT_PICKER set,
 * and the chosen loan becomes the borrower context in AppDatabase. A loan that belongs only to a
 * linked user's account makes the server switch the session to that user. Each test changes the
 * server state before starting its screen. The tap helper climbs from the view that holds a text
 * to the nearest ancestor with a click listener.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import borrower.AppDatabase;
import borrower.BorrowerContext;
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity;
import com.ralmetia.contacts.controllers.HomeActivity;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import support.SignedIn;

/** Choose a loan context: the picker as the side menu's "switch loan" opens it. */
@RunWith(RobolectricTestRunner.class)
public class ContextPickerTest {

    @Test
    public void borrowerPicksALoanAndHomeOpensOnIt() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BorrowerContextPickerActivity.class)
                .putExtra("show_back_arrow", true);
        BorrowerContextPickerActivity picker = SignedIn.startAsBorrower(i);
        // The group heading is waited for first, because the cards show only after the group is
        // tapped.
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(picker).contains("Loans"), 15000));

        tap(picker, "Loans");                      // the group opens and shows its cards
        assertTrue(SignedIn.texts(picker).contains("12 Elm Street"));
        // Clearing the recorded starts makes nextStarted return the intent caused by this tap, not
        // an earlier one.
        SignedIn.clearStarted();
        tap(picker, "12 Elm Street");

        Intent next = SignedIn.nextStarted(picker, 10000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FROM_CONTEXT_PICKER", false));
        // The stored context is waited for rather than read once, and only then is its kind
        // checked.
        assertTrue(SignedIn.waitFor(() -> "l-1001".equals(context().getGuid()), 5000));
        assertEquals(BorrowerContext.ContextKind.LOAN, context().getKind());
    }

    /** A loan of the borrower's other account: picking it switches the session to that account. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickingAnotherAccountsLoanSwitchesToIt() throws Exception {
        // These two updates link the co-borrower's account to the borrower and give loan l-1002 to
        // that account alone, so its card is another account's loan.
        SignedIn.server().getState().user("u-borrower").put("linked_user_guids", List.of("u-coborrower"));
        SignedIn.server().getState().loan("l-1002").put("app_user_guids", List.of("u-coborrower"));
        BorrowerContextPickerActivity picker = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), BorrowerContextPickerActivity.class)
                .putExtra("show_back_arrow", true));
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(picker).contains("Loans"), 15000));
        tap(picker, "Loans");
        assertTrue(SignedIn.texts(picker).toString(), SignedIn.texts(picker).contains("8 Oak Avenue"));
        // The screenshot is saved under target; the NATIVE graphics mode set on this test lets
        // Robolectric draw real pixels.
        start.Screen.save(picker, new java.io.File("target/context-picker.png"));
        SignedIn.clearStarted();
        tap(picker, "8 Oak Avenue");

        // The switch is seen when the server's sessions hold the co-borrower as a value and its
        // request log contains GET /sessions/switch_context.
        assertTrue(SignedIn.waitFor(() -> SignedIn.server().getState().getSessions().containsValue("u-coborrower"), 10000));
        assertTrue(SignedIn.server().getState().getRequests().toString(),
                SignedIn.server().getState().getRequests().contains("GET /sessions/switch_context"));
    }

    /** Ben with two loans and the company's loan contexts on: the side menu offers Switch loan, which opens the picker. */
    @Test
    @SuppressWarnings("unchecked")
    public void sideMenuSwitchLoanOpensThePicker() {
        ((Map<String, Object>) SignedIn.server().getState().obj("settings").get("featureSettings")).put("loanContext", true);
        // With the loanContext setting on and a second loan assigned to the borrower, the side
        // menu's context section should read "Switch loan".
        SignedIn.server().getState().loan("l-1002").put("app_user_guids", List.of("u-borrower"));
        HomeActivity home = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(com.ralmetia.loans.client.R.id.sideMenuButton).performClick();
        View section = home.findViewById(com.ralmetia.loans.client.R.id.borrower_context_section);
        TextView title = section.findViewById(com.ralmetia.loans.client.R.id.title);
        // The title is waited for because it may not read "Switch loan" yet when the menu opens.
        assertTrue(title.getText().toString(), SignedIn.waitFor(() -> "Switch loan".contentEquals(title.getText()), 10000));
        SignedIn.clearStarted();
        section.performClick();
        Intent next = SignedIn.nextStarted(home, 5000);
        assertEquals(BorrowerContextPickerActivity.class.getName(), next.getComponent().getClassName());
    }

    private static BorrowerContext context() {
        // This reads the current value of the stored borrower context, which can be null before a
        // pick; that is why callers compare through "l-1001".equals.
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getBorrowerContext().getValue();
    }

    private static void tap(BorrowerContextPickerActivity a, String text) {
        View v = SignedIn.viewWithText(a.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        // If no ancestor has a click listener, v ends as null and this call throws, which fails
        // the test. The idle call then lets the click's effects run.
        v.performClick();
        SignedIn.idle();
    }
}
