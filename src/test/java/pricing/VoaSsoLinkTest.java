package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralmetia.loans.client.activities.VOABouncerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import support.SignedIn;

/** The borrower dashboard's "voa" action: the bouncer asks the server for the borrower's asset verification sign-on link. */
@RunWith(RobolectricTestRunner.class)
public class VoaSsoLinkTest {
    @Test
    @SuppressWarnings("unchecked")
    public void theBouncerAsksForTheSignOnLink() {
        // the intent BorrowerDashboardActionHandler builds for the "voa" action
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VOABouncerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).putExtra("page_number", 123).putExtra("key", "verification_of_assets");
        SignedIn.startAsBorrower(intent);
        List<Map<String, Object>> sessions = (List<Map<String, Object>>) (List<?>) SignedIn.server().getState().list("voa_sessions");
        assertTrue(SignedIn.waitFor(() -> !sessions.isEmpty(), 10000));
        assertEquals("/voa/sso/1?page=123&phase=-1&key=verification_of_assets", sessions.get(0).get("url"));
    }
}
