package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.loans.client.R;
import com.ralmetia.scanner.controllers.CameraActivity;
import com.ralmetia.scanner.controllers.DocReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.document.ScanPage;
import support.SignedIn;

/** Review the pages: the cropped page is listed with the document's page count, and "add page" goes back to the camera for page 2. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewPagesTest {
    @Test
    public void theScannedPageIsListedAndAnotherCanBeAdded() {
        Flow.officer();
        DocReviewActivity review = SignedIn.startIntent(Flow.croppedPageReview());
        RecyclerView pages = review.findViewById(R.id.pages_recycler);
        TextView count = review.findViewById(R.id.page_count_text);
        String expected = review.getString(R.string.page_count_caps, 1L);
        // a page from the scanner may open zoomed ("Page 1") once its picture loads: Done closes it
        String zoomed = review.getString(R.string.page_index_caps, 1L);
        Flow.waitFor(() -> pages.getAdapter().getItemCount() == 1
                && (expected.contentEquals(count.getText()) || zoomed.contentEquals(count.getText())));
        if (zoomed.contentEquals(count.getText())) review.findViewById(R.id.done_button).performClick();
        assertEquals(expected, count.getText().toString());
        // the page menu (rotate, retake, crop) is the open page's only
        Flow.waitFor(() -> !review.findViewById(R.id.zoom_menu_button).isShown());

        review.findViewById(R.id.add_page_button).performClick();
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, ScanPage.PageFactory.fromBundle(next.getExtras()).getPageNum());
    }

    /** Adjust, on the zoomed page, shows the filter choices, the labelled slider and switch; picking a filter shows it as the choice. */
    @Test
    public void adjustOffersTheFilters() {
        Flow.officer();
        DocReviewActivity review = SignedIn.startIntent(Flow.croppedPageReview());
        TextView count = review.findViewById(R.id.page_count_text);
        Flow.waitFor(() -> review.getString(R.string.page_index_caps, 1L).contentEquals(count.getText()) && review.findViewById(R.id.zoom_menu_button).isShown());
        review.findViewById(R.id.adjust_scan).performClick();
        assertTrue(SignedIn.viewWithText(review.getWindow().getDecorView(), review.getString(R.string.scan_filter_level)).isShown());
        assertEquals(review.getString(R.string.scan_clean_borders), ((TextView) review.findViewById(R.id.clean_borders_switch)).getText().toString());
        Spinner filter = review.findViewById(R.id.filter_spinner);
        filter.setSelection(2);
        String grayscale = review.getResources().getStringArray(R.array.scanner_doc_choices)[2];
        Flow.waitFor(() -> filter.getSelectedView() != null && grayscale.contentEquals(((TextView) filter.getSelectedView()).getText()));
    }
}
