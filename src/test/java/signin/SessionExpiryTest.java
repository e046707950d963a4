package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import app.session.SessionStorage;
import com.ralmetia.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

/** A session the server no longer knows (expired) sends the next start back to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    @Test
    public void expiredSessionReturnsToSignIn() {
        SignedIn.nextIntent(SignedIn.BORROWER, SignedIn.BORROWER_PASSWORD);
        // the server ends the borrower's sessions
        SignedIn.server().getState().getSessions().values().removeIf("u-borrower"::equals);

        // the start finds the attempt expired: the app signs out and starts over at sign-in
        Activity expired = SignedIn.launch();
        Activity main = SignedIn.follow(expired, 10000);
        assertEquals("com.ralmetia.auth.controllers.RalmeTiaMain", main.getClass().getName());
        Button signIn = main.findViewById(main.getResources().getIdentifier("secondaryBtn", "id", main.getPackageName()));
        SignedIn.waitFor(() -> signIn.isShown() && signIn.hasOnClickListeners(), 10000);
        assertTrue(SignedIn.texts(main).contains("I HAVE AN ACCOUNT"));
        assertFalse(new SessionStorage((GlobalApplication) RuntimeEnvironment.getApplication()).isAuthenticated());
    }
}
