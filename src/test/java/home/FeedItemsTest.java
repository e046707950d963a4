package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.SignedIn;

/** A loan officer with the activity feed lands on it after sign-in and sees its message card, filled from the server, which opens the notifications. */
@RunWith(RobolectricTestRunner.class)
public class FeedItemsTest {
    @Test
    public void officerLandsOnFeed() {
        Activity feed = SignedIn.asOfficer();
        assertEquals("ActivityFeedActivity", feed.getClass().getSimpleName());
        SignedIn.waitFor(() -> SignedIn.texts(feed).contains("2 new messages"), 8000);
        assertTrue(SignedIn.texts(feed).toString(), SignedIn.texts(feed).contains("Ben Carter uploaded 2 documents."));

        // the card opens the notifications
        SignedIn.clearStarted();
        SignedIn.clickable(SignedIn.viewWithText(feed.getWindow().getDecorView(), "2 new messages")).performClick();
        Activity messages = SignedIn.follow(feed, 5000);
        assertEquals("MessagesActivity", String.valueOf(messages == null ? null : messages.getClass().getSimpleName()));
    }
}
