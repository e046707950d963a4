/*
 * Opens notification settings from the borrower's settings row, flips two rows' toggles, then
 * reads the fake server's user record to confirm what was saved. choices() and toggleOf() are
 * package-visible helpers that NotificationSaveErrorTest also uses. The first returns the
 * borrower's stored notification_choices map; the second walks up from a row title to that row's
 * toggle.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralmetia.auth.controllers.AppSettingsActivity;
import com.ralmetia.loans.client.R;
import com.ralmetia.notifications.activities.NotificationControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import support.SignedIn;

/** Notification settings, opened from the settings screen: a setting turned off and another on, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
    @Test
    public void togglesAreKeptByTheServer() {
        Activity settings = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), AppSettingsActivity.class));
        // Started activities are cleared before the click, so the one followed next is the screen
        // this click opens.
        SignedIn.clearStarted();
        settings.findViewById(R.id.notification_row).performClick();
        Activity screen = SignedIn.follow(settings, 10000);
        assertTrue(screen instanceof NotificationControlActivity);
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(screen).contains("New messages"), 15000));

        ToggleButton loanStatus = toggleOf(screen, "Loan status updates");
        ToggleButton messages = toggleOf(screen, "New messages");
        // Only the loan status row's starting state is asserted; one click on each toggle flips
        // it.
        assertTrue(loanStatus.isChecked());
        loanStatus.performClick();
        messages.performClick();

        // The two changes are saved separately, so the test waits until the stored map has four
        // keys: email and push for each of the two settings.
        assertTrue(SignedIn.waitFor(() -> choices().size() == 4, 10000));
        assertEquals(false, choices().get("loan_status_email"));
        assertEquals(false, choices().get("loan_status_push"));
        assertEquals(true, choices().get("new_message_email"));
        assertEquals(true, choices().get("new_message_push"));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> choices() {
        // Walks the raw users list of the server state; the unchecked casts expect it to hold maps
        // keyed by field name.
        for (Map<String, Object> u : (List<Map<String, Object>>) SignedIn.server().getState().getData().get("users")) {
            if ("u-borrower".equals(u.get("guid"))) {
                Object c = u.get("notification_choices");
                // A borrower with no choices saved yet yields an empty map, so size checks start
                // at zero instead of meeting null.
                return c == null ? java.util.Collections.emptyMap() : (Map<String, Object>) c;
            }
        }
        // No user with guid u-borrower means the server data is not the expected fixture, and the
        // test fails here.
        throw new AssertionError("no borrower");
    }

    /** The on/off toggle of the row titled {@code title}. */
    static ToggleButton toggleOf(Activity a, String title) {
        View row = SignedIn.viewWithText(a.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.notif_control_line_toggle) == null) row = (View) row.getParent();
        return row.findViewById(R.id.notif_control_line_toggle);
    }
}
