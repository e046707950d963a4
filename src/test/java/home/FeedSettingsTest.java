/*
 * Runs the settings round trip against the server's "activity_feed_setting_values" list. The test
 * opens the settings from the toolbar menu and finds the "Document uploaded" row's Hidden radio
 * button with find. It waits for the server to record the choice, then goes back and checks that
 * the uploads group is gone. It then sets Visible the same way and checks that the group returns.
 * stored picks the last matching entry, since the server appends each choice.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.ralmetia.activityFeed.controllers.ActivityFeedActivity;
import com.ralmetia.loans.client.R;

import support.SignedIn;

/** The task page's settings, titled in the toolbar, list the feed's visibility settings from the server; choosing "Hidden" for one is kept by the server,
 * and the task page leaves that type's group out until it is set Visible again. */
@RunWith(RobolectricTestRunner.class)
public class FeedSettingsTest {
    @Test
    public void hidesATaskTypeOnTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1);
        Activity page = SignedIn.startAsOfficer(intent);
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("Disclosures to review"), 8000);

        // The settings open from the options menu item, and their rows arrive from the server.
        Shadows.shadowOf(page).clickMenuItem(R.id.af_settings);
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("Document uploaded"), 8000);
        assertEquals("Task settings", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        View label = find(page.getWindow().getDecorView(), "Document uploaded", TextView.class);
        assertNotNull(SignedIn.texts(page).toString(), label);
        // The search is limited to the label's parent, so it finds this setting's Hidden and not
        // another row's.
        View hidden = find((View) label.getParent(), "Hidden", RadioButton.class);
        assertNotNull("no Hidden option", hidden);
        hidden.performClick();

        SignedIn.waitFor(() -> stored("doc_uploaded_visibility") != null, 8000);
        Map<String, Object> s = stored("doc_uploaded_visibility");
        assertNotNull("setting not kept", s);
        assertTrue(String.valueOf(s), "hidden".equals(s.get("value")));

        // the task page leaves out the hidden type's group, and shows it again once the type is Visible
        page.onBackPressed();
        // Both conditions are awaited so that the page has reloaded with the setting applied, not
        // merely shown its old content.
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("Disclosures to review") && !SignedIn.texts(page).contains(UPLOADS), 8000);
        assertFalse(SignedIn.texts(page).toString(), SignedIn.texts(page).contains(UPLOADS));
        Shadows.shadowOf(page).clickMenuItem(R.id.af_settings);
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("Document uploaded"), 8000);
        find((View) find(page.getWindow().getDecorView(), "Document uploaded", TextView.class).getParent(), "Visible", RadioButton.class).performClick();
        // stored is non-null here, because the earlier wait already saw an entry for this setting.
        SignedIn.waitFor(() -> "visible".equals(stored("doc_uploaded_visibility").get("value")), 8000);
        page.onBackPressed();
        SignedIn.waitFor(() -> SignedIn.texts(page).contains(UPLOADS), 8000);
        assertTrue(SignedIn.texts(page).toString(), SignedIn.texts(page).contains(UPLOADS));
    }

    /**
     * The uploads item's text, present only while its type is Visible.
     */
    private static final String UPLOADS = "Cara Carter uploaded a document";

    /** The setting's last stored value (the server keeps each choice). */
    private static Map<String, Object> stored(String setting) {
        Map<String, Object> found = null;
        // found is overwritten on each match, so the last entry wins; after Hidden then Visible it
        // returns the Visible one.
        for (Map<String, Object> v : SignedIn.server().getState().list("activity_feed_setting_values")) if (setting.equals(v.get("setting"))) found = v;
        return found;
    }

    private static View find(View v, String text, Class<?> type) {
        // The type is checked before the cast, so type must be TextView or a subclass such as
        // RadioButton.
        if (type.isInstance(v) && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth-first in child order; the first match is returned, and null is returned
                // when no view matches.
                View found = find(((ViewGroup) v).getChildAt(i), text, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
