/*
 * Drives the passcode screen twice: once to set a four-digit passcode, then at the program's next
 * launch to ask for it. The officer signs in first. The set screen is opened directly in its reset
 * mode. The launch is then expected to start the passcode screen before anything else. Digits are
 * entered by tapping the on-screen keys: `type` finds each key with `key`'s search of the view
 * tree, and idles once after the last digit. A wrong entry keeps the screen open with an error.
 * The right one finishes it with RESULT_OK, which the test hands back to the launch screen by
 * hand.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralmetia.auth.controllers.PasscodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

/** Set a passcode (as settings starts it), then the next start asks for it: a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    @Test
    public void setPasscodeThenTheStartAsksForItAndRefusesAWrongOne() {
        // The officer is signed in before the passcode exists; the activity feed asserted at the
        // end is the screen SignInTest expects after the officer's sign-in.
        SignedIn.nextIntent(SignedIn.OFFICER, SignedIn.OFFICER_PASSWORD);
        // The PASSCODE_RESET extra opens the screen in its set mode, which asks for the same
        // digits a second time before finishing.
        Activity create = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), PasscodeActivity.class)
                .putExtra("initialAuthenticationState", "PASSCODE_RESET"));
        type(create, "1234");
        assertTrue(SignedIn.texts(create).contains("Enter the passcode again"));
        type(create, "1234");
        assertTrue(create.isFinishing());

        // the program's next start asks for the passcode before opening the first screen
        Activity main = SignedIn.launch();
        Intent ask = SignedIn.nextStarted(main, 10000);
        assertEquals(PasscodeActivity.class.getName(), ask.getComponent().getClassName());
        Activity enter = SignedIn.startIntent(ask);
        type(enter, "9999");
        assertFalse(enter.isFinishing());
        assertTrue(SignedIn.texts(enter).contains("Incorrect passcode. Try again."));
        type(enter, "1234");
        assertTrue(enter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(enter).getResultCode());

        // Robolectric does not pass a finished screen's result back to the screen that started it,
        // so main gets it by hand and can go on to its first screen.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, shadowOf(enter).getResultIntent());
        Intent next = SignedIn.nextStarted(main, 10000);
        assertEquals("com.ralmetia.activityFeed.controllers.ActivityFeedActivity", next.getComponent().getClassName());
    }

    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) key(activity.getWindow().getDecorView(), String.valueOf(c)).performClick();
        SignedIn.idle();
    }

    /**
     * Searches depth-first, children in order, and returns the first Button whose text equals the
     * label exactly, such as "1" for the digit 1; with no match it returns null, and the click in
     * `type` then throws.
     */
    private static Button key(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = key(((ViewGroup) view).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }
}
