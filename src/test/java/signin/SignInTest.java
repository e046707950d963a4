package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

/** Sign-in with email and password through the server's prompts, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void officerSignsInAndTheActivityFeedOpens() {
        Intent next = SignedIn.nextIntent(SignedIn.OFFICER, SignedIn.OFFICER_PASSWORD);
        // the officer has the activity feed, so the app opens it after sign-in
        assertEquals("com.ralmetia.activityFeed.controllers.ActivityFeedActivity", next.getComponent().getClassName());
        assertTrue(SignedIn.server().getState().getSessions().containsValue("u-officer"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity prompt = SignedIn.signInPrompt();
        SignedIn.typeAndSubmit(prompt, SignedIn.OFFICER, "not-the-password");
        TextView message = prompt.findViewById(prompt.getResources().getIdentifier("auth_message", "id", prompt.getPackageName()));
        SignedIn.waitFor(() -> message.getText().length() > 0, 10000);
        assertEquals("The email or password you entered is incorrect.", message.getText().toString());
    }

    /** A share that carries no file starts the program as its launcher does: the splash offers sign-in. */
    @Test
    public void aShareWithNoFileStartsAsUsual() {
        SignedIn.server();
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .setClassName(RuntimeEnvironment.getApplication().getPackageName(), "com.ralmetia.auth.controllers.RalmeTiaMain");
        Activity main = SignedIn.startIntent(share);
        Button signIn = main.findViewById(main.getResources().getIdentifier("secondaryBtn", "id", main.getPackageName()));
        assertTrue(SignedIn.texts(main).toString(), SignedIn.waitFor(() -> signIn.isShown() && signIn.hasOnClickListeners(), 10000));
    }

    /** Back in the app after the server forgot the sign-in attempt: the app asks the attempt's state, finds it over and starts again. */
    @Test
    public void resumedPromptOfAForgottenAttemptStartsOver() {
        Activity prompt = SignedIn.signInPrompt();
        SignedIn.server().getState().getAuthAttempts().clear();
        SignedIn.clearStarted();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(prompt);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(prompt);
        Intent next = SignedIn.nextStarted(prompt, 10000);
        assertTrue(SignedIn.server().getState().getRequests().toString(),
                SignedIn.server().getState().getRequests().stream().anyMatch(r -> r.startsWith("GET /auth/v1/ping/")));
        assertEquals("com.ralmetia.auth.controllers.RalmeTiaMain", next.getComponent().getClassName());
    }
}
