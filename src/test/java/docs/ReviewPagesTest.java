package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.loans.client.R;
import com.ralmetia.scanner.controllers.CameraActivity;
import com.ralmetia.scanner.controllers.DocReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.imgcodecs.Imgcodecs;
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
        // a page from the scanner opens zoomed ("Page 1") once its picture loads: Done closes it
        String zoomed = review.getString(R.string.page_index_caps, 1L);
        Flow.waitFor(() -> pages.getAdapter().getItemCount() == 1
                && zoomed.contentEquals(count.getText()) && review.findViewById(R.id.zoom_menu_button).isShown());
        review.findViewById(R.id.done_button).performClick();
        assertEquals(expected, count.getText().toString());
        // the page menu (rotate, retake, crop) is the open page's only
        Flow.waitFor(() -> !review.findViewById(R.id.zoom_menu_button).isShown());

        review.findViewById(R.id.add_page_button).performClick();
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, ScanPage.PageFactory.fromBundle(next.getExtras()).getPageNum());
    }

    /** Back, retake, then the phone turns with the choices open: OK still retakes the same page of the same document. */
    @Test
    public void retakeAfterTheBackChoicesTurnKeepsThePage() {
        Flow.officer();
        org.robolectric.android.controller.ActivityController<? extends android.app.Activity> c = SignedIn.started(Flow.croppedPageReview());
        DocReviewActivity review = (DocReviewActivity) c.get();
        review.findViewById(R.id.back_button).performClick();
        Flow.waitFor(() -> backChoices(review) != null);
        android.widget.ListView choices = backChoices(review).getListView();
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        DocReviewActivity turned = (DocReviewActivity) c.recreate().get();
        SignedIn.idle();
        SignedIn.clearStarted();
        assertEquals(1, backChoices(turned).getListView().getCheckedItemPosition());
        backChoices(turned).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> shadowOf(turned).peekNextStartedActivity() != null);
        Intent camera = shadowOf(turned).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(ScanPage.PageFactory.fromBundle(review.getIntent().getExtras()).getFilePath(1), ScanPage.PageFactory.fromBundle(camera.getExtras()).getFilePath(1));
        assertEquals(review.getIntent().getLongExtra("doc__id", -1), camera.getLongExtra("doc__id", -2));
    }

    private static android.app.AlertDialog backChoices(DocReviewActivity review) {
        androidx.fragment.app.DialogFragment back = (androidx.fragment.app.DialogFragment) review.getSupportFragmentManager().findFragmentByTag("dialog");
        return back == null ? null : (android.app.AlertDialog) back.getDialog();
    }

    /**
     * Adjust, on the zoomed page, shows the filter choices, the labelled slider and switch; picking a filter shows it as the choice;
     * two drags of the slider in a row leave the second value in the page's final file, the one that is sent.
     */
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

        // two drags of the slider released in a row, to the brightest and then the darkest value
        SeekBar level = review.findViewById(R.id.filter_seek_bar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(level).getOnSeekBarChangeListener();
        for (int progress : new int[] {100, 0}) {
            drag.onStartTrackingTouch(level);
            level.setProgress(progress);
            drag.onStopTrackingTouch(level);
        }
        ScanPage page = ScanPage.PageFactory.fromBundle(review.getIntent().getExtras());
        // as the upload does: the final file is read once the queued work is done
        review.getScannerUtils().waitForSave().blockingAwait();
        double sent = mean(page.getFilePath(5));
        // progress 0 is level 0, a shift of -100 over the cropped page (100 would be +100)
        assertEquals(mean(page.getFilePath(3)) - 100, sent, 25);
    }

    private static double mean(String path) {
        return Core.mean(Imgcodecs.imread(path, Imgcodecs.IMREAD_GRAYSCALE)).val[0];
    }
}
