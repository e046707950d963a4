/*
 * Signs in as the loan officer and opens settings through the home screen's side menu, using
 * OpenSettingsTest's menu helper. It then checks that the settings screen shows the officer's own
 * email and name.
 */
package settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralmetia.auth.controllers.AppSettingsActivity;
import com.ralmetia.contacts.controllers.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

/** Settings, opened from the side menu of the loan officer's home (HomeActivity, the "Info" tab). */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuSettingsTest {
    @Test
    public void officerMenuOpensSettings() {
        Activity home = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Activity settings = OpenSettingsTest.openFromMenu(home, "Settings");
        // The started activity's string form is the failure message, so a wrong screen names
        // itself when the check fails.
        assertTrue(String.valueOf(settings), settings instanceof AppSettingsActivity);
        // The account details load after the screen starts, hence the wait on the email; the name
        // is then checked without waiting.
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(settings).contains("officer@harbor.test"), 10000));
        assertTrue(SignedIn.texts(settings).toString(), SignedIn.texts(settings).contains("Olivia Reyes"));
    }
}
