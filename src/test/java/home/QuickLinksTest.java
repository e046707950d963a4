/*
 * Signs in as the officer, waits for the home screen to show a quick link from the server, taps it
 * and checks that the next started intent points at the link's page.
 */
package home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.contacts.controllers.HomeActivity;

import support.SignedIn;

/** The officer's home screen lists the officer's quick links from the server; tapping one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class QuickLinksTest {
    @Test
    public void opensAQuickLink() {
        HomeActivity home = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // The link text appears only once the quick links have loaded from the server.
        SignedIn.waitFor(() -> SignedIn.texts(home).contains("Apply online"), 8000);
        View link = SignedIn.viewWithText(home.getWindow().getDecorView(), "Apply online");
        assertNotNull(SignedIn.texts(home).toString(), link);
        // Drops earlier starts so nextStarted returns the one the tap caused.
        SignedIn.clearStarted();
        // The tap goes to the view that clickable returns for the link's text view, not to the
        // text view itself.
        SignedIn.clickable(link).performClick();

        Intent next = SignedIn.nextStarted(home, 5000);
        assertNotNull("nothing opened", next);
        // Passes if the page address is in either the intent's data or its extras, so the check
        // holds however the intent carries the link.
        assertTrue(String.valueOf(next) + next.getExtras(), String.valueOf(next.getData()).contains("harbor.test/apply")
                || String.valueOf(next.getExtras()).contains("harbor.test/apply"));
    }
}
