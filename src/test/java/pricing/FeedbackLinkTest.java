package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralmetia.contacts.controllers.HomeActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import support.SignedIn;

/** The company's feedback link in the officer's side menu (allowInAppFeedbackLinks): its label from the server, tapped it opens the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackLinkTest {
    @Test
    @SuppressWarnings("unchecked")
    public void theMenuOffersTheServersFeedbackLink() {
        Map<String, Object> settings = (Map<String, Object>) SignedIn.server().getState().obj("settings").get("featureSettings");
        settings.put("allowInAppFeedbackLinks", true);
        Activity home = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        View link = home.findViewById(R.id.in_app_feedback_container);
        TextView label = home.findViewById(R.id.in_app_feedback);
        assertTrue(SignedIn.waitFor(() -> link.getVisibility() == View.VISIBLE && "Send feedback".contentEquals(label.getText()), 15000));

        SignedIn.clearStarted();
        link.performClick();
        Intent page = SignedIn.nextStarted(home, 10000);
        assertEquals(SignedIn.server().getUrl() + "/feedback", page.getStringExtra("route"));
        assertEquals("Feedback", page.getStringExtra("title"));
    }
}
