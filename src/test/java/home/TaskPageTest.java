package home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.activityFeed.controllers.ActivityFeedActivity;

import support.SignedIn;

/** The drawer's "Loan tasks" item opens the feed on its task page, which lists the officer's open task events and resolved tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskPageTest {
    @Test
    public void taskPageListsTasks() {
        SignedIn.setVoaAndAppraisalTasksResolved(true); // fewer groups, so that the resolved tasks below them show on the screen too
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1);
        Activity page = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("Ben Carter submitted a loan app"), 8000);
        assertTrue(SignedIn.texts(page).toString(), SignedIn.texts(page).contains("Disclosures to review"));
        assertTrue(SignedIn.texts(page).toString(), SignedIn.texts(page).contains("Ben Carter submitted a loan app"));
    }
}
