package home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
