package settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmetia.auth.controllers.AppSettingsActivity;
import com.ralmetia.contacts.controllers.HomeActivity;
import com.ralmetia.loans.client.R;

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
        ListView menu = home.findViewById(R.id.navList);
        assertTrue(SignedIn.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0, 10000));
        SignedIn.clearStarted();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if ("Settings".equals(((TextView) item.findViewById(R.id.title)).getText().toString())) {
                menu.performItemClick(item, i, menu.getAdapter().getItemId(i));
            }
        }
        Activity settings = SignedIn.follow(home, 10000);
        assertTrue(String.valueOf(settings), settings instanceof AppSettingsActivity);
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(settings).contains("officer@harbor.test"), 10000));
        assertTrue(SignedIn.texts(settings).toString(), SignedIn.texts(settings).contains("Olivia Reyes"));
    }
}
