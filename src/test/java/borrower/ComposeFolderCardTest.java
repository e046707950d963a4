/*
 * With the Compose dashboard switched on as the company's mobile home screen, checks that tapping
 * the "Photo ID" folder card starts the borrower task screen for that folder. It captures the
 * started intent and checks the activity class and the quoted route.
 */
package borrower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ralmetia.borrower.dashboardCompose.controllers.BorrowerDashboardComposeActivity;
import com.ralmetia.borrowerTasks.controllers.BorrowerTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import support.SignedIn;

/** With the Compose dashboard as the company's home screen, a document folder's task card opens the folder as a borrower task. */
@RunWith(RobolectricTestRunner.class)
public class ComposeFolderCardTest {
    @Test
    @SuppressWarnings("unchecked")
    public void aFolderCardOpensTheFolderAsABorrowerTask() {
        // These settings are changed on the test server's state before the dashboard starts, so
        // the app receives them when it loads.
        Map<String, Object> features = (Map<String, Object>) SignedIn.server().getState().obj("settings").get("featureSettings");
        features.put("borrowerDashboard", true);
        features.put("borrowerDashboardAsMobileHomeScreen", true);
        BorrowerDashboardComposeActivity a = ComposeDashboardTest.dashboard();
        View root = a.getWindow().getDecorView();
        // Clearing first means the intent read next comes from the tap.
        SignedIn.clearStarted();
        // The tap climbs from the text's semantics node to its nearest parent with a click action,
        // here the card.
        assertTrue(ComposeDashboardTest.composeTexts(root).toString(), ComposeDashboardTest.tap(root, "Photo ID"));
        Intent task = SignedIn.nextStarted(a, 5000);
        assertEquals(BorrowerTaskActivity.class.getName(), task.getComponent().getClassName());
        // The route is the folder path wrapped in single quotes, the same form BorrowerTaskTest
        // passes in.
        assertEquals("'/folders/f-id'", task.getStringExtra("route"));
    }
}
