package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.VOAViewerActivity;
import com.ralmetia.pdf.PdfViewerActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import docs.PdfRendererStandIn;
import support.SignedIn;

/** The officer's activity feed shows the servicer's open loan tasks from the server as task cards (four or more as one count, which opens the task page), each with its date; a card's actions open what its task names. */
@RunWith(RobolectricTestRunner.class)
public class FeedTasksTest {
    /** The cards' tests resolve the seeded VOA and appraisal tasks; open again for the next test, as seeded. */
    @After
    public void reopenTasks() {
        SignedIn.setVoaAndAppraisalTasksResolved(false);
    }

    @Test
    public void feedShowsOpenTasks() {
        SignedIn.setVoaAndAppraisalTasksResolved(true);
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
        SignedIn.setVoaAndAppraisalTasksResolved(true);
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
        SignedIn.setVoaAndAppraisalTasksResolved(true);
        Activity feed = SignedIn.asOfficer();
        SignedIn.scrollTo(feed, "Ben Carter authorized a credit check", 10000);
        View card = SignedIn.clickable(SignedIn.viewWithText(feed.findViewById(R.id.card_list), "Ben Carter authorized a credit check"));
        card.performClick();
        View actions = card.findViewById(R.id.card_action_group);
        SignedIn.waitFor(() -> actions.isShown(), 5000);
        assertNotNull(SignedIn.texts(feed).toString(), SignedIn.viewWithText(actions, feed.getString(R.string.order_credit)));
        assertEquals(SignedIn.texts(feed).toString(), 1, SignedIn.texts(feed).stream().filter("Ben Carter authorized a credit check"::equals).count());
    }

    /** "VOA report to review" (the seeded VOA order vo-1, ready), one of five open tasks: from the feed's count of them, the task page's group and its task, "VOA report" opens
     * the report's accounts in the VOA viewer, and the feed stays up. */
    @Test
    public void theVoaCardOpensTheReport() {
        Activity feed = SignedIn.asOfficer();
        openTaskPage(feed);
        View action = action(feed, "VOA report to review", feed.getString(R.string.loan_app_sheet_voa));
        SignedIn.clearStarted();
        action.performClick();

        Activity viewer = SignedIn.follow(feed, 10000);
        assertTrue(String.valueOf(viewer), viewer instanceof VOAViewerActivity);
        SignedIn.waitFor(() -> SignedIn.texts(viewer).contains("Everyday Checking"), 8000);
        assertTrue(SignedIn.texts(viewer).toString(), SignedIn.texts(viewer).contains("Everyday Checking"));
        assertFalse(feed.isFinishing());
        // once the feed's loading bar is down (the report's load is over), no error was shown with the report
        SignedIn.waitFor(() -> feed.findViewById(R.id.activity_feed_loading).getVisibility() != View.VISIBLE, 8000);
        assertFalse(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(feed.getString(R.string.error_loading_voa)));
    }

    /** "Appraisal ready" (the seeded appraisal ap-1), reached the same way: "View appraisal" opens the appraisal's page, headed as on the loan's Appraisals screen, with its events. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAppraisalCardOpensTheAppraisal() throws Exception {
        Activity feed = SignedIn.asOfficer();
        openTaskPage(feed);
        start.Screen.save(feed, new File("target/feed-task-page.png"));
        action(feed, "Appraisal ready", feed.getString(R.string.view_appraisal)).performClick();

        String header = feed.getString(R.string.appraisal_name, "1");
        SignedIn.waitFor(() -> SignedIn.texts(feed).contains(header) && SignedIn.texts(feed).contains("Appraisal ordered"), 8000);
        start.Screen.save(feed, new File("target/feed-appraisal.png"));
        assertTrue(SignedIn.texts(feed).toString(), SignedIn.texts(feed).contains(header) && SignedIn.texts(feed).contains("Appraisal ordered"));
    }

    /** The feed's count of open tasks opens the task page, scrolled to show its last group, the VOA report's, the appraisal's above it. */
    private static void openTaskPage(Activity feed) {
        SignedIn.waitFor(() -> feed.findViewById(R.id.loan_tasks_number) != null, 8000);
        SignedIn.clickable(feed.findViewById(R.id.loan_tasks_number)).performClick();
        SignedIn.waitFor(() -> feed.findViewById(R.id.dynamic_recycler_view) != null && SignedIn.viewWithText(feed.findViewById(R.id.dynamic_recycler_view), "VOA report to review") != null, 10000);
        RecyclerView page = feed.findViewById(R.id.dynamic_recycler_view);
        page.scrollBy(0, SignedIn.clickable(SignedIn.viewWithText(page, "VOA report to review")).getBottom() - page.getHeight());
        SignedIn.idle();
    }

    /** The task page's group {@code title} opens its list of tasks; its task's card, tapped, shows its actions: returns the one named {@code label}. */
    private static View action(Activity feed, String title, String label) {
        SignedIn.clickable(SignedIn.viewWithText(feed.findViewById(R.id.dynamic_recycler_view), title)).performClick();
        SignedIn.waitFor(() -> feed.findViewById(R.id.aggregated_recyler_view) != null && SignedIn.viewWithText(feed.findViewById(R.id.aggregated_recyler_view), title) != null, 8000);
        View card = SignedIn.clickable(SignedIn.viewWithText(feed.findViewById(R.id.aggregated_recyler_view), title));
        card.performClick();
        View actions = card.findViewById(R.id.card_action_group);
        SignedIn.waitFor(actions::isShown, 5000);
        View action = SignedIn.viewWithText(actions, label);
        assertNotNull(SignedIn.texts(feed).toString(), action);
        return SignedIn.clickable(action);
    }
}
