/*
 * Signs in with a partner's credentials and opens the licence page from the Compose settings
 * screen. It then checks that the licence number, state and address fields the server holds are
 * shown.
 */
package settings;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ralmetia.auth.controllers.AppSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.SignedIn;

/** A partner's licence page in settings shows the licence and address the server holds. */
@RunWith(RobolectricTestRunner.class)
public class LicenseInfoTest {
    @Test
    public void showsTheLicence() {
        AppSettingsActivity a = SignedIn.start("riley@homes.test", "partner-pass", new Intent(RuntimeEnvironment.getApplication(), AppSettingsActivity.class));
        // Compose content is searched from the window's root view rather than by view id.
        View root = a.getWindow().getDecorView();
        assertTrue(SignedIn.waitFor(() -> Compose.texts(root).contains("License information"), 10000));
        Compose.click(root, "License information");
        // The page's contents come from the server, so the licence number is awaited before the
        // other fields are read in one snapshot.
        assertTrue(SignedIn.waitFor(() -> Compose.texts(root).contains("OR-RE-201145"), 5000));
        List<String> texts = Compose.texts(root);
        assertTrue(texts.toString(), texts.contains("OR") && texts.contains("20 Pine St") && texts.contains("Portland") && texts.contains("97205"));
    }
}
