/*
 * Opens the activity feed on its task page (fragmentNumber 1) as the officer, picks the mark
 * resolved menu item, and watches the server's loan_tasks records lt-1 and lt-3 become completed,
 * then revert after the snackbar's Undo. undo() finds the Undo control through find(), which walks
 * the view tree for a clickable text view showing the undo string, and task() reads a task record
 * by guid.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.ralmetia.activityFeed.controllers.ActivityFeedActivity;
import com.ralmetia.loans.client.R;

import support.SignedIn;

/** On the task page, "Mark resolved" completes the officer's open loan tasks on the server; the snackbar's Undo reopens them. */
@RunWith(RobolectricTestRunner.class)
public class MarkResolvedTest {
    @Test
    public void marksAllResolvedThenUndoes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1);
        Activity page = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("Disclosures to review"), 8000);

        // The menu item is fired through the Robolectric shadow rather than by tapping a toolbar
        // view.
        Shadows.shadowOf(page).clickMenuItem(R.id.af_mark_resolved);
        // Waits on lt-3, then checks both tasks, so the test expects one action to complete every
        // open task.
        SignedIn.waitFor(() -> Boolean.TRUE.equals(task("lt-3").get("completed")), 8000);
        assertEquals(Boolean.TRUE, task("lt-1").get("completed"));
        assertEquals(Boolean.TRUE, task("lt-3").get("completed"));

        undo(page);
        // "Not TRUE" accepts both false and a missing key, so the check does not depend on how the
        // server reopens a task.
        SignedIn.waitFor(() -> !Boolean.TRUE.equals(task("lt-3").get("completed")), 8000);
        assertTrue(!Boolean.TRUE.equals(task("lt-1").get("completed")) && !Boolean.TRUE.equals(task("lt-3").get("completed")));
    }

    /** Waits for the snackbar's Undo and taps it. */
    static void undo(Activity page) {
        View[] undo = new View[1];
        // The tree is searched again on each poll, because the snackbar appears only after the
        // resolve completes.
        SignedIn.waitFor(() -> (undo[0] = find(page.getWindow().getDecorView(), page.getString(R.string.undo))) != null, 5000);
        assertNotNull("no undo", undo[0]);
        undo[0].performClick();
    }

    private static Map<String, Object> task(String guid) {
        for (Map<String, Object> t : SignedIn.server().getState().list("loan_tasks")) if (guid.equals(t.get("guid"))) return t;
        throw new AssertionError("no task " + guid);
    }

    /**
     * Depth-first and case-insensitive, so a button showing the label in another case still
     * matches; a view counts only if it has click listeners, which skips plain labels with the
     * same text, and null comes back when none is found.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString()) && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
