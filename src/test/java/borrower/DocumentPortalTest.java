/*
 * Opens the document portal screen signed in as a borrower and checks its folder list. A second
 * test taps a folder and checks that its document list replaces the folders. Both tests go through
 * `openPortal`, which waits until the "Photo ID" folder shows.
 */
package borrower;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmetia.borrower.valvoRio.controllers.ValvoRioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.SignedIn;

/** The document portal (the bottom bar's Docs button): the loan's folders, and a tapped folder's documents. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPortalTest {
    /**
     * Returns only once the folder list has loaded, with a wait limit of 15000.
     */
    private ValvoRioActivity openPortal() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ValvoRioActivity.class);
        ValvoRioActivity a = SignedIn.startAsBorrower(i);
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Photo ID"), 15000);
        return a;
    }

    @Test public void portalListsFolders() {
        ValvoRioActivity a = openPortal();
        List<String> texts = SignedIn.texts(a);
        assertTrue(texts.toString(), texts.contains("Folders"));
        assertTrue(texts.toString(), texts.contains("Photo ID"));
        // The folder with one document must use the singular label.
        assertTrue(texts.toString(), texts.contains("1 document") && !texts.contains("1 documents"));
        assertTrue(texts.toString(), texts.contains("Upload a document"));
    }

    @Test public void tappedFolderShowsItsDocuments() {
        ValvoRioActivity a = openPortal();
        View v = SignedIn.viewWithText(a.getWindow().getDecorView(), "Photo ID");
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // The document's file name is the marker that the folder's contents have loaded.
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Drivers license.jpg"), 15000);
        List<String> texts = SignedIn.texts(a);
        assertTrue(texts.toString(), texts.contains("Drivers license.jpg"));
        // The "Folders" heading is absent, so the folder view replaced the list.
        assertTrue(texts.toString(), !texts.contains("Folders"));
    }
}
