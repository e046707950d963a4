/*
 * Each test signs in by queueing credentials with nextIntent, finds the dynamic shortcut with a
 * given id in the platform's ShortcutManager, starts its intent, then starts the HomeActivity
 * intent that this first screen launches and checks what the home screen shows. open() fails the
 * test when the id is not offered or the next screen is not HomeActivity.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralmetia.contacts.controllers.HomeActivity;

import support.SignedIn;

/** The launcher's app shortcuts, sent as Android sends them (to the launcher activity), each open their screen. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {
    /** Signs in, then taps the launcher's shortcut with this id: returns the screen it opens, started. */
    private static HomeActivity open(String email, String password, String id) {
        // Credentials are queued before the shortcut starts, so the launched screen can sign in
        // with them.
        SignedIn.nextIntent(email, password);
        Intent shortcut = null;
        // Every dynamic shortcut is checked; if two had the same id the later one's intent would
        // be kept.
        for (ShortcutInfo s : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts())
            if (id.equals(s.getId())) shortcut = s.getIntent();
        assertTrue(id + " is not offered", shortcut != null);
        SignedIn.clearStarted();
        Activity main = SignedIn.startIntent(shortcut);
        // The shortcut's screen is expected to pass control on to another activity within 10000
        // ms; that intent is checked and then started itself.
        Intent next = SignedIn.nextStarted(main, 10000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return SignedIn.startIntent(next);
    }

    @Test
    public void shareOpensHomeOnTheShareChoice() {
        HomeActivity home = open(SignedIn.OFFICER, SignedIn.OFFICER_PASSWORD, "SHORTCUT_LO_SHARE");
        // The share choice is a fragment with the "SHARE_REQUEST" tag, so the test waits for that
        // tag to appear.
        assertTrue(SignedIn.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("SHARE_REQUEST") != null, 10000));
    }

    @Test
    public void contactOpensTheLoanOfficersCard() {
        HomeActivity home = open(SignedIn.BORROWER, SignedIn.BORROWER_PASSWORD, "SHORTCUT_BORROWER_CONTACT");
        // The officer's title appearing shows the borrower's home screen opened the loan officer's
        // card.
        assertTrue(SignedIn.texts(home).toString(), SignedIn.waitFor(() -> SignedIn.texts(home).toString().contains("Senior Loan Officer"), 10000));
    }
}
