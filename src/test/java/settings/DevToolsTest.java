/*
 * Robolectric test that starts the developer tools screen signed in as the borrower, waits for the
 * flag list to load, then checks the heading and two flag values. It reads them from the screen's
 * texts in display order.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralmetia.auth.controllers.DevToolsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.SignedIn;

/** Developer tools: the feature flags with the signed-in user's values. */
@RunWith(RobolectricTestRunner.class)
public class DevToolsTest {
    @Test
    public void listsTheFeatureFlags() {
        DevToolsActivity a = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), DevToolsActivity.class));
        // The flags arrive after the screen starts, so the test polls for up to 10 seconds before
        // taking a snapshot of the texts.
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(a).contains("chatEnabled"), 10000));
        List<String> texts = SignedIn.texts(a);
        assertEquals("Feature flags", texts.get(0));
        // each name is followed by the borrower's value
        assertEquals("true", texts.get(texts.indexOf("chatEnabled") + 1));
        // This value check, like the one above, relies on each flag's value being the text
        // directly after its name.
        assertEquals("false", texts.get(texts.indexOf("hasActivityFeed") + 1));
    }
}
