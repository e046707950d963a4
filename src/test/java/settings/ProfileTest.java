/*
 * Signs in as a partner, opens My profile from the Compose settings, edits the last name and
 * saves. It then reads the partner record from the fake server's partners list to confirm that
 * only the last name changed.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ralmetia.auth.controllers.AppSettingsActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import support.SignedIn;

/** A partner's settings (Compose): the profile viewed and edited, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void partnerEditsProfile() {
        AppSettingsActivity a = SignedIn.start("riley@homes.test", "partner-pass", new Intent(RuntimeEnvironment.getApplication(), AppSettingsActivity.class));
        View root = a.getWindow().getDecorView();
        // The result of this wait is not asserted; it only lets the settings list show more than
        // two texts before the click.
        SignedIn.waitFor(() -> Compose.texts(root).size() > 2, 10000);
        Compose.click(root, "My profile");
        assertTrue(SignedIn.waitFor(() -> Compose.texts(root).contains("riley@homes.test"), 5000));
        assertTrue(Compose.texts(root).contains("Riley Nguyen"));
        Compose.click(root, a.getString(R.string.settings_profile_edit_profile));
        // Index 1 is the second input of the edit form.
        Compose.type(root, 1, "Nguyen-Park");             // first name, LAST NAME, email, ...
        Compose.click(root, a.getString(R.string.settings_save_changes));

        assertTrue(SignedIn.waitFor(() -> "Nguyen-Park".equals(partner().get("last_name")), 10000));
        // The stored first name sits under the key name; it and the email must be unchanged by the
        // save.
        assertEquals("Riley", partner().get("name"));
        assertEquals("riley@homes.test", partner().get("email"));
    }

    /**
     * Lookup by guid p-riley in the partners list; the test fails if the record is absent.
     */
    static Map<String, Object> partner() {
        for (Map<String, Object> p : SignedIn.server().getState().list("partners")) if ("p-riley".equals(p.get("guid"))) return p;
        throw new AssertionError("no partner");
    }
}
