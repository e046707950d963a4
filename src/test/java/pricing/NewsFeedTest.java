package pricing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralmetia.rss.controllers.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

/** The news feed, opened as the education screen's News entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    @Test
    public void theNewsFeedListsTheServersStories() {
        Activity activity = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class));
        SignedIn.waitFor(() -> SignedIn.texts(activity).stream().anyMatch(t -> t.contains("Rates dip for the third week")), 15000);

        assertTrue(SignedIn.texts(activity).toString(), SignedIn.texts(activity).stream().anyMatch(t -> t.contains("Rates dip for the third week")));
        // the story's pubDate (Mon, 04 Mar 2024 10:00:00 GMT) as a date
        assertTrue(SignedIn.texts(activity).toString(), SignedIn.texts(activity).contains("Mar 4, 2024"));
    }
}
