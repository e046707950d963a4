/*
 * Checks that opening a borrower task loads the environment's task web page with a token header,
 * and that the dashboard's task card starts the task screen with that task's route. The first test
 * builds the intent and starts the activity signed in as a borrower, then reads what its web view
 * last loaded. The second test reuses CompletedTasksTest's dashboard helper and captures the next
 * activity the dashboard starts.
 */
package borrower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity;
import com.ralmetia.borrowerTasks.controllers.BorrowerTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import support.SignedIn;

/** Opening a borrower task: the task web page of the environment, signed in with the session's token. */
@RunWith(RobolectricTestRunner.class)
public class BorrowerTaskTest {
    @Test public void openTaskLoadsTaskPageWithToken() {
        // The route extra is the path wrapped in single quotes, the same form the card test
        // expects at the end of this file.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BorrowerTaskActivity.class).putExtra("route", "'/tasks/1'");
        BorrowerTaskActivity a = SignedIn.startAsBorrower(i);
        ShadowWebView web = shadowOf(a.borrowerTaskWebView);
        // The loaded URL does not include the route: it is the server's base URL plus the fixed
        // task path.
        assertEquals(SignedIn.server().getUrl() + "/borrower/task?fromMobile=true", web.getLastLoadedUrl());
        String auth = web.getLastAdditionalHttpHeaders().get("Authorization");
        // The header must be longer than 16 characters: 12 for "Token token=" plus 4. So at least
        // 5 token characters must follow the prefix. The header itself is the failure message.
        assertTrue(auth, auth.startsWith("Token token=") && auth.length() > "Token token=".length() + 4);
    }

    /** The dashboard's card of the borrower's task opens it at its route. */
    @Test public void theDashboardsTaskCardOpensTheTask() {
        BorrowerDashboardActivity a = CompletedTasksTest.dashboard();
        // Clearing the started intents first means the next one read comes from the click, not
        // from the earlier start of the dashboard.
        SignedIn.clearStarted();
        SignedIn.clickable(SignedIn.viewWithText(a.getWindow().getDecorView(), "Homeowner's insurance")).performClick();
        // Reads the next activity started from the dashboard, with 5000 as the wait limit.
        Intent task = SignedIn.nextStarted(a, 5000);
        assertEquals(BorrowerTaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("'/tasks/bt-1'", task.getStringExtra("route"));
    }
}
