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
}
