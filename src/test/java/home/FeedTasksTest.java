package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.loans.client.R;
import com.ralmetia.pdf.PdfViewerActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import docs.PdfRendererStandIn;
import support.SignedIn;

/** The officer's activity feed shows the servicer's open loan tasks from the server as task cards, each with its date; a card's actions open what its task names. */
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

    /** "Ben Carter uploaded a document" offers the document he uploaded, which opens in the PDF viewer, read from the server. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {PdfRendererStandIn.class, PdfRendererStandIn.PageStandIn.class})
    public void theUploadsCardOpensTheDocument() throws Exception {
        Activity feed = SignedIn.asOfficer();
        SignedIn.scrollTo(feed, "Ben Carter uploaded a document", 10000);
        View card = SignedIn.clickable(SignedIn.viewWithText(feed.findViewById(R.id.card_list), "Ben Carter uploaded a document"));
        card.performClick();
        View document = SignedIn.viewWithText(card.findViewById(R.id.card_action_group), "March pay stub.pdf");
        assertNotNull(SignedIn.texts(feed).toString(), document);
        SignedIn.waitFor(() -> document.isShown() && document.getHeight() > 0, 5000);
        ((RecyclerView) feed.findViewById(R.id.card_list)).scrollBy(0, 2 * document.getHeight()); // its actions above the bottom bar
        start.Screen.save(feed, new File("target/feed-upload-card.png"));
        SignedIn.clearStarted();
        SignedIn.clickable(document).performClick();

        PdfViewerActivity pdf = (PdfViewerActivity) SignedIn.follow(feed, 5000);
        SignedIn.waitFor(() -> pdf.findViewById(R.id.pdf_page_index) != null
                && ((TextView) pdf.findViewById(R.id.pdf_page_index)).getText().length() > 0, 8000);
        assertEquals("/app_api/v1/view_doc/loan_doc/903", pdf.getIntent().getStringExtra("URL_EXTRA"));
        assertEquals(pdf.getString(R.string.page_index, 1, 1), ((TextView) pdf.findViewById(R.id.pdf_page_index)).getText().toString());
    }

    /** A credit authorization card's action row is named by what it does: "Order credit", not the card's title again. */
    @Test
    public void theCreditAuthorizationCardOffersOrderCredit() {
        SignedIn.server().getState().list("loan_tasks").add(new java.util.LinkedHashMap<>(java.util.Map.of("guid", "lt-auth", "servicer_guid", "s-olivia",
                "taskType", "credit_authorization_received", "title", "Ben Carter authorized a credit check", "subtitle", "Loan 1001", "completed", false,
                "createdAt", "2024-03-03T09:00:00Z", "loanGuid", "l-1001")));
        // in place of Cara's upload, so that the feed still shows its tasks as cards (four or more show as one count)
        SignedIn.server().getState().list("loan_tasks").stream().filter(t -> "lt-2".equals(t.get("guid"))).forEach(t -> t.put("completed", true));
        Activity feed = SignedIn.asOfficer();
        SignedIn.scrollTo(feed, "Ben Carter authorized a credit check", 10000);
        View card = SignedIn.clickable(SignedIn.viewWithText(feed.findViewById(R.id.card_list), "Ben Carter authorized a credit check"));
        card.performClick();
        View actions = card.findViewById(R.id.card_action_group);
        SignedIn.waitFor(() -> actions.isShown(), 5000);
        assertNotNull(SignedIn.texts(feed).toString(), SignedIn.viewWithText(actions, feed.getString(R.string.order_credit)));
        assertEquals(SignedIn.texts(feed).toString(), 1, SignedIn.texts(feed).stream().filter("Ben Carter authorized a credit check"::equals).count());
    }
}
