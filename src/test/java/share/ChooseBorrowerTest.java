package share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralmetia.loans.client.R;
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

        View other = share.findViewById(R.id.other_app_button);
        SignedIn.waitFor(() -> other.getVisibility() == View.VISIBLE, 10000);
        ShareAppTest.installMessagingApp();
        SignedIn.clearStarted();
        other.performClick();
        Intent chooser = SignedIn.nextStarted(share, 10000);
        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"ben@example.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
