package borrower;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.SignedIn;

/** Opening a document folder of the dashboard (the folder_guid a push or the document portal hands over). */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    @Test public void openFolderShowsItsDocuments() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity.class)
                .putExtra("folder_guid", "f-id");
        BorrowerDashboardActivity a = SignedIn.startAsBorrower(i);
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("Drivers license.jpg"), 15000);
        List<String> texts = SignedIn.texts(a);
        System.out.println("TEXTS " + texts);
        assertTrue(texts.toString(), texts.contains("Photo ID"));
        assertTrue(texts.toString(), texts.contains("Drivers license.jpg"));
    }
}
