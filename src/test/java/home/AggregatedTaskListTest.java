package home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.activityFeed.controllers.ActivityFeedActivity;

import support.SignedIn;

/** Tapping a grouped event on the task page opens its aggregated list: every task of that type, from the server. */
@RunWith(RobolectricTestRunner.class)
public class AggregatedTaskListTest {
    @Test
    public void opensTheEventsTasks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1);
        Activity page = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("Cara Carter uploaded a document"), 8000);
        assertTrue(SignedIn.texts(page).toString(), !SignedIn.texts(page).contains("Ben Carter uploaded a document"));
        View event = SignedIn.viewWithText(page.getWindow().getDecorView(), "Cara Carter uploaded a document");
        assertNotNull(SignedIn.texts(page).toString(), event);
        SignedIn.clickable(event).performClick();

        SignedIn.waitFor(() -> SignedIn.texts(page).contains("Ben Carter uploaded a document"), 8000);
        assertTrue(SignedIn.texts(page).toString(), SignedIn.texts(page).contains("Ben Carter uploaded a document"));
        assertTrue(SignedIn.texts(page).toString(), SignedIn.texts(page).contains("W-2 2023 (Loan 1001)"));
    }
}
