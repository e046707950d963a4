package share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralmetia.share.controllers.ChooseContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

/** The contact picker's Borrowers tab lists the officer's borrowers from the server; the one chosen gets the app by email. */
@RunWith(RobolectricTestRunner.class)
public class ChooseBorrowerTest {

    @Test
    public void aBorrowerChosenInThePickerGetsTheAppByEmail() {
        // as the share dialog's "existing contact" opens the picker (a borrower share, no contact yet)
        Activity picker = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ChooseContactActivity.class)
                .putExtra("SHARE_EXTRA", new ShareRequest(null, null, ShareType.BORROWER, false, "", "", "", "", false, false)));
        View root = picker.getWindow().getDecorView();
        assertTrue(SignedIn.texts(picker).toString(), SignedIn.waitFor(() -> SignedIn.viewWithText(root, "Ben Carter") != null, 15000));

        SignedIn.clearStarted();
        SignedIn.clickable(SignedIn.viewWithText(root, "Ben Carter")).performClick();
        Activity share = SignedIn.follow(picker, 10000);
        assertNotNull("share screen opened for the chosen borrower", share);

        Intent mail = ShareAppTest.sendByOtherApp(share);
        assertArrayEquals(new String[] {"ben@example.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
