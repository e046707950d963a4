/*
 * Tests three viewer cases, each after the officer signs in. A loan document downloaded by URL
 * shows page 1 of 1 and the unknown-document title. A local file opened with sharing allowed keeps
 * its share button after the activity is recreated, and sharing hands on that file. A document the
 * server lacks makes the viewer finish with the opening-error toast. The PdfRendererStandIn
 * shadows count pages from the bytes, so the page counts follow from each file's page objects.
 */
package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.ralmetia.loans.client.R;
import com.ralmetia.pdf.PdfViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import support.SignedIn;

/** Open a PDF: a loan document is downloaded from the server (as the loan's documents open it) and its first page shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PdfRendererStandIn.class, PdfRendererStandIn.PageStandIn.class})
public class OpenPdfTest {
    @Test
    public void aLoanDocumentOpensOnItsFirstPage() {
        Flow.officer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                .putExtra("URL_EXTRA", "/app_api/v1/view_doc/loan_doc/d-bank-jan").putExtra("LOAN_DOC_GUID", "d-bank-jan")
                .putExtra("REJECT_EXTRA", false);
        PdfViewerActivity pdf = SignedIn.startIntent(intent);
        // The wait also ends if the viewer finishes, so a failed open shows up in the assertion
        // below rather than as a timeout.
        Flow.waitFor(() -> pdf.isFinishing() || pdf.findViewById(R.id.pdf_page_index) != null
                && ((TextView) pdf.findViewById(R.id.pdf_page_index)).getText().length() > 0);
        // page_index formatted with 1 and 1 gives the text for page one of one.
        assertEquals(pdf.getString(R.string.page_index, 1, 1), ((TextView) pdf.findViewById(R.id.pdf_page_index)).getText().toString());
        // opened with no name, it is titled as an unknown document, not by the downloaded file
        assertEquals(pdf.getString(R.string.unknown_document), ((TextView) pdf.findViewById(R.id.pdf_title)).getText().toString());
    }

    /** A shareable local document, turned so that its screen is made again: its share button still hands the file on. */
    @Test
    public void aTurnedDocumentCanStillBeShared() throws java.io.IOException {
        Flow.officer();
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "letter.pdf");
        // This text holds one "/Type /Page" object, so PdfRendererStandIn counts exactly one page.
        java.nio.file.Files.write(file.toPath(), "%PDF-1.4\n1 0 obj<</Type /Page>>endobj\n%%EOF".getBytes());
        // SignedIn.started returns the controller rather than the activity, because the controller
        // is needed to call recreate.
        org.robolectric.android.controller.ActivityController<? extends android.app.Activity> viewer = SignedIn.started(
                new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                        .putExtra("FILE_PATH_EXTRA", file.getPath()).putExtra("ALLOW_SHARE", true));
        // recreate destroys and rebuilds the activity as a configuration change does, so the
        // activity is read back from the controller afterwards.
        viewer.recreate();
        SignedIn.idle();
        PdfViewerActivity pdf = (PdfViewerActivity) viewer.get();
        assertNotNull("no share button", pdf.findViewById(R.id.share_file_fab));
        // Clearing the recorded starts means the next started intent is the one the share button
        // produces.
        SignedIn.clearStarted();
        pdf.findViewById(R.id.share_file_fab).performClick();
        Intent chooser = org.robolectric.Shadows.shadowOf(pdf).getNextStartedActivity();
        assertNotNull("nothing was started", chooser);
        // The started intent is a chooser that wraps the send intent in EXTRA_INTENT; the stream
        // URI's last path segment must be letter.pdf.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(file.getName(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void aDocumentTheServerDoesNotHaveShowsTheOpeningError() {
        Flow.officer();
        PdfViewerActivity pdf = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                .putExtra("URL_EXTRA", "/app_api/v1/view_doc/loan_doc/d-missing").putExtra("LOAN_DOC_GUID", "d-missing"));
        // The viewer finishing signals the failed open; the latest toast is then compared with the
        // error resource.
        Flow.waitFor(pdf::isFinishing);
        assertEquals(pdf.getString(R.string.error_opening_document), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
