/*
 * Checks that the Compose dashboard's "See all steps" button opens the loan's milestones. Each
 * step is shown with its count and status.
 */
package borrower;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralmetia.borrower.dashboardCompose.controllers.BorrowerDashboardComposeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import support.SignedIn;

/** The Compose dashboard's progress card: "See all steps" opens the loan's milestones. */
@RunWith(RobolectricTestRunner.class)
public class ComposeProgressTest {
    @Test public void seeAllStepsShowsTheLoanProgress() {
        BorrowerDashboardComposeActivity a = ComposeDashboardTest.dashboard();
        View root = a.getWindow().getDecorView();
        // No scroll is needed here: the progress card's button is already on screen once the
        // dashboard has loaded.
        assertTrue(ComposeDashboardTest.composeTexts(root).toString(), ComposeDashboardTest.tap(root, "See all steps"));
        // "Closing" is the last milestone, so its presence marks the list as loaded.
        SignedIn.waitFor(() -> ComposeDashboardTest.composeTexts(root).contains("Closing"), 15000);
        List<String> texts = ComposeDashboardTest.composeTexts(root);
        assertTrue(texts.toString(), texts.contains("Application") && texts.contains("Underwriting") && texts.contains("Closing"));
        // The dashboard's folder is gone, so the milestones screen replaced the dashboard.
        assertTrue(texts.toString(), !texts.contains("Photo ID"));
        // each step shows its count and status, as the View dashboard does
        assertTrue(texts.toString(), texts.contains("3/4") && texts.contains("Current Step") && texts.contains("Upcoming"));
    }
}
