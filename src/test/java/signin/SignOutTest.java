package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.session.SessionStorage;
import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.controllers.AppSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import support.SignedIn;

/** Sign out from settings: the session ends on the server and on the device, and sign-in starts over. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    @Test
    public void signOutFromSettingsEndsTheSession() {
        Activity settings = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), AppSettingsActivity.class));
        assertTrue(SignedIn.server().getState().getSessions().containsValue("u-borrower"));
        assertTrue(SignedIn.texts(settings).contains("Ben Carter"));

        settings.findViewById(settings.getResources().getIdentifier("sign_out_row", "id", settings.getPackageName())).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Sign out", org.robolectric.Shadows.shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = SignedIn.nextStarted(settings, 10000);
        assertEquals("com.ralmetia.auth.controllers.RalmeTiaMain", next.getComponent().getClassName());
        assertFalse(SignedIn.server().getState().getSessions().containsValue("u-borrower"));
        assertFalse(new SessionStorage((GlobalApplication) RuntimeEnvironment.getApplication()).isAuthenticated());
    }
}
