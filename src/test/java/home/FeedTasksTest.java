package home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.SignedIn;

/** The officer's activity feed shows the servicer's open loan tasks from the server as task cards, each with its date. */
@RunWith(RobolectricTestRunner.class)
public class FeedTasksTest {
    @Test
    public void feedShowsOpenTasks() {
        Activity feed = SignedIn.asOfficer();
        SignedIn.waitFor(() -> SignedIn.texts(feed).contains("Pay stubs (Loan 1001)"), 8000);
        // the last task card sits below the feed's first cards
        RecyclerView cards = feed.findViewById(R.id.card_list);
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        SignedIn.waitFor(() -> SignedIn.texts(feed).contains("Disclosures to review"), 8000);
        assertTrue(SignedIn.texts(feed).toString(), SignedIn.texts(feed).contains("Ben Carter uploaded a document"));
        assertTrue(SignedIn.texts(feed).toString(), SignedIn.texts(feed).contains("Pay stubs (Loan 1001)"));
        assertTrue(SignedIn.texts(feed).toString(), SignedIn.texts(feed).contains("Disclosures to review"));
        assertTrue(SignedIn.texts(feed).toString(), SignedIn.texts(feed).contains("Mar 2, 2024"));
    }
}
