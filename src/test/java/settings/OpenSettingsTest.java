package settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmetia.auth.controllers.AppSettingsActivity;
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.SignedIn;

/** Settings, opened from the side menu of the borrower's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class OpenSettingsTest {
    @Test
    public void menuOpensSettingsWithTheAccount() {
        Activity home = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity.class));
        Activity settings = openFromMenu(home, "Settings");
        assertTrue(String.valueOf(settings), settings instanceof AppSettingsActivity);
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(settings).contains("ben@example.test"), 10000));
        List<String> texts = SignedIn.texts(settings);
        assertTrue(texts.toString(), texts.contains("Ben Carter"));
    }

    /** Taps the side-menu entry titled {@code title} on {@code home} and returns the screen it starts. */
    static Activity openFromMenu(Activity home, String title) {
        ListView menu = home.findViewById(R.id.navList);
        assertTrue(SignedIn.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0, 10000));
        SignedIn.clearStarted();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if (title.equals(((TextView) item.findViewById(R.id.title)).getText().toString())) {
                menu.performItemClick(item, i, menu.getAdapter().getItemId(i));
            }
        }
        return SignedIn.follow(home, 10000);
    }
}
