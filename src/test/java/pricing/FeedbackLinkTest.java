/*
 * Robolectric tests of the side menu's in-app feedback link. Both tests turn on
 * allowInAppFeedbackLinks in the server's featureSettings map before starting the officer's home
 * screen. The first waits for the link and its server-supplied label, taps it, and checks the
 * started intent's route and title. The second empties the server's in_app_feedback_link_all list
 * and reads the findings view model's state from the app graph, expecting it disabled. It restores
 * the list afterwards.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.di.AppGraph;
import app.state.FindingsState;

import com.ralmetia.GlobalApplication;
import com.ralmetia.contacts.controllers.HomeActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import support.SignedIn;

/** The company's feedback link in the officer's side menu (allowInAppFeedbackLinks): its label from the server, tapped it opens the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackLinkTest {
    @Test
    @SuppressWarnings("unchecked")
    public void theMenuOffersTheServersFeedbackLink() {
        // The settings map belongs to the server state, so the flag is set before startAsOfficer
        // and is in place when the home screen starts loading.
        Map<String, Object> settings = (Map<String, Object>) SignedIn.server().getState().obj("settings").get("featureSettings");
        settings.put("allowInAppFeedbackLinks", true);
        Activity home = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        View link = home.findViewById(R.id.in_app_feedback_container);
        TextView label = home.findViewById(R.id.in_app_feedback);
        // contentEquals compares the label's CharSequence with the expected string without calling
        // toString. Visibility and label are awaited together in one condition.
        assertTrue(SignedIn.waitFor(() -> link.getVisibility() == View.VISIBLE && "Send feedback".contentEquals(label.getText()), 15000));

        SignedIn.clearStarted();
        link.performClick();
        // The expected route is the test server's base URL with /feedback appended.
        Intent page = SignedIn.nextStarted(home, 10000);
        assertEquals(SignedIn.server().getUrl() + "/feedback", page.getStringExtra("route"));
        assertEquals("Feedback", page.getStringExtra("title"));
    }

    /** With no feedback link on the server, the menu's link state is published as disabled. */
    @Test
    @SuppressWarnings("unchecked")
    public void noLinkOnTheServerGivesADisabledState() {
        ((Map<String, Object>) SignedIn.server().getState().obj("settings").get("featureSettings")).put("allowInAppFeedbackLinks", true);
        List<Map<String, Object>> links = SignedIn.server().getState().list("in_app_feedback_link_all");
        // A copy of the links is kept so the finally block can put them back into the shared
        // server list whether or not the assertions pass.
        List<Map<String, Object>> kept = new ArrayList<>(links);
        links.clear();
        try {
            SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
            // The view model is reached through the application component cast to AppGraph. The
            // wait needs a first published state before getEnabled is read.
            LiveData<FindingsState> state = ((AppGraph) GlobalApplication.Companion.appComponent()).getFindingsViewModel().getState();
            assertTrue(SignedIn.waitFor(() -> state.getValue() != null, 15000));
            assertFalse(state.getValue().getEnabled());
        } finally {
            links.addAll(kept);
        }
    }
}
