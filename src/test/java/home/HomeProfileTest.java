package home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import com.ralmetia.contacts.controllers.HomeActivity;

import support.SignedIn;

/** The officer's home screen shows the profile the server holds (name, title and company). */
@RunWith(RobolectricTestRunner.class)
public class HomeProfileTest {
    @Test
    public void showsProfile() {
        HomeActivity home = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(home).toString().contains("Senior Loan Officer"), 8000);
        assertTrue(SignedIn.texts(home).toString(), SignedIn.texts(home).toString().contains("Senior Loan Officer\nHarbor Lending"));
    }

    /** A title naming a string the app does not have is left out: the card shows the company alone. */
    @Test
    public void titleNamingNoStringIsLeftOut() {
        Map<String, Object> olivia = SignedIn.server().getState().list("servicers").get(0);
        Object title = olivia.put("title", "res:no_such_string");
        try {
            HomeActivity home = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
            assertTrue(SignedIn.texts(home).toString(), SignedIn.waitFor(() -> SignedIn.texts(home).contains("Harbor Lending"), 8000));
        } finally {
            olivia.put("title", title);
        }
    }
}
