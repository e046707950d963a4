/*
 * Signs in as the borrower on the notification control screen and turns off the "Document
 * requests" row. It expects the error toast, while the server's stored email choice for documents
 * still ends up false.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralmetia.loans.client.R;
import com.ralmetia.notifications.activities.NotificationControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.SignedIn;

/** A channel the server won't let the user change (SMS of "Document requests"): the screen tells the save failed. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSaveErrorTest {
    @Test
    public void refusedChannelShowsTheError() {
        Activity screen = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), NotificationControlActivity.class));
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(screen).contains("Document requests"), 30000));
        // toggleOf from NotificationSettingsTest climbs from the row title up to that row's
        // toggle.
        NotificationSettingsTest.toggleOf(screen, "Document requests").performClick();   // off: email and SMS
        String error = screen.getString(R.string.notification_control_error_setting);
        // The expected text comes from the same string resource the screen uses, and is compared
        // with the latest toast until it matches or 30 seconds pass.
        assertTrue(SignedIn.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 30000));
        // choices() reads the fake server's stored record for the borrower, so this checks what
        // was saved, not what the screen shows.
        assertEquals(false, NotificationSettingsTest.choices().get("documents_email"));
    }
}
