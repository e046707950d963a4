/*
 * Goes from the camera through cropping to the review screen with one scanned page, using
 * Flow.croppedPageReview. It deletes that page from the list, then checks that the page count text
 * reads zero and that the send button is invisible.
 */
package docs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.loans.client.R;
import com.ralmetia.scanner.controllers.DocReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import support.SignedIn;

/** Delete a page: the review screen's delete on the scanned page removes it; the document is left with no pages and nothing to send. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeletePageTest {
    @Test
    public void theDeletedPageLeavesTheDocument() {
        Flow.officer();
        DocReviewActivity review = SignedIn.startIntent(Flow.croppedPageReview());
        RecyclerView pages = review.findViewById(R.id.pages_recycler);
        // getChildCount counts laid-out rows, so this waits for the single page's row to exist
        // before its delete button is clicked.
        Flow.waitFor(() -> pages.getChildCount() == 1);
        pages.getChildAt(0).findViewById(R.id.scanned_page_delete).performClick();
        // The adapter's count, not the child count, is checked, so the page is gone from the data
        // itself.
        Flow.waitFor(() -> pages.getAdapter().getItemCount() == 0);

        // The expected text is built from the same string resource with 0L, so the check holds in
        // any locale.
        assertEquals(review.getString(R.string.page_count_caps, 0L), ((TextView) review.findViewById(R.id.page_count_text)).getText().toString());
        assertEquals(View.INVISIBLE, review.findViewById(R.id.send_button).getVisibility());
    }
}
