/*
 * Signs in as a partner, opens the Compose change-password form and submits it three times,
 * checking the fake server's stored password after each. A wrong current password is refused by
 * the server, and a mismatched confirmation is stopped on the form. A matching pair then replaces
 * the password. user() finds the partner's record by guid.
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

/** A partner changes the password from settings: a wrong current password shows the refusal on the form, a confirmation that differs is refused, a matching one is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Test
    public void wrongPasswordAndMismatchRefusedThenPasswordChanged() {
        AppSettingsActivity a = SignedIn.start("riley@homes.test", "partner-pass", new Intent(RuntimeEnvironment.getApplication(), AppSettingsActivity.class));
        View root = a.getWindow().getDecorView();
        assertTrue(SignedIn.waitFor(() -> Compose.texts(root).contains("Change password"), 10000));
        Compose.click(root, "Change password");

        String update = a.getString(R.string.password_update_password);
        String refused = a.getString(R.string.settings_error_updating_password);
        // Fields are addressed by position: 0 is the current password, 1 the new one, 2 the
        // confirmation.
        Compose.type(root, 0, "wrong-pass");
        Compose.type(root, 1, "NewPass!2024");
        Compose.type(root, 2, "NewPass!2024");
        Compose.click(root, update);
        assertTrue(Compose.texts(root).toString(), SignedIn.waitFor(() -> Compose.texts(root).contains(refused), 10000));
        // The refusal must leave the stored password unchanged.
        assertEquals("partner-pass", user().get("password"));

        Compose.type(root, 0, "partner-pass");
        // With the right current password typed, the update button is enabled while new and
        // confirmation still match.
        assertTrue(Compose.enabled(root, update));
        Compose.type(root, 2, "NewPass!2025");
        assertTrue(Compose.texts(root).toString(), Compose.texts(root).contains(a.getString(R.string.password_error_passwords_dont_match)));
        Compose.click(root, update);
        // A condition that is never true makes this a fixed one-second wait, giving any request
        // time to reach the server before checking that nothing changed.
        SignedIn.waitFor(() -> false, 1000);
        assertEquals("partner-pass", user().get("password"));

        Compose.type(root, 2, "NewPass!2024");
        assertTrue(!Compose.texts(root).contains(a.getString(R.string.password_error_passwords_dont_match)));
        Compose.click(root, update);
        assertTrue(SignedIn.waitFor(() -> "NewPass!2024".equals(user().get("password")), 10000));
        // Once the change is accepted, the earlier refusal message must no longer show.
        assertTrue(Compose.texts(root).toString(), SignedIn.waitFor(() -> !Compose.texts(root).contains(refused), 10000));
    }

    private static Map<String, Object> user() {
        // Reads the users list through the state's list() accessor and returns the record with
        // guid u-partner.
        for (Map<String, Object> u : SignedIn.server().getState().list("users")) if ("u-partner".equals(u.get("guid"))) return u;
        throw new AssertionError("no partner user");
    }
}
