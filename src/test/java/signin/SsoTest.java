/*
 * Single sign-on is played end to end without a browser. The prompt's company-account button must
 * start the SSO screen. The test then does what the company page's form would: it posts the
 * credentials to the login URL carried by that screen's intent, and reads the redirect from the
 * response without following it. That redirect is handed to the screen's WebView client as a
 * navigation. The test then expects the launcher screen to start with a stored authenticated
 * session.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import app.session.SessionStorage;
import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.controllers.SSOActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

/** Single sign-on: the company's sign-in page sends the browser back with a token, which signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class SsoTest {
    @Test
    public void companyAccountTokenSignsIn() throws Exception {
        Activity prompt = SignedIn.signInPrompt();
        button(prompt.getWindow().getDecorView(), "Sign in with your company account").performClick();
        Intent ssoIntent = SignedIn.nextStarted(prompt, 5000);
        assertEquals(SSOActivity.class.getName(), ssoIntent.getComponent().getClassName());
        Activity sso = SignedIn.startIntent(ssoIntent);

        // what the company page's form does in the browser: post the credentials, get sent to the redirect URL
        HttpURLConnection post = (HttpURLConnection) new URL(ssoIntent.getStringExtra(SSOActivity.LOGIN_URL)).openConnection();
        // Redirects are not followed, so the Location header, which must begin with the intent's
        // redirect URL, can be read off this response itself.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        // setDoOutput makes the request a POST; the body is form-encoded, so %40 stands for the
        // "@" in the email.
        try (OutputStream out = post.getOutputStream()) {
            out.write("email=officer%40harbor.test&password=officer-pass".getBytes(StandardCharsets.UTF_8));
        }
        // Reading a header sends the request and waits for the response.
        String redirect = post.getHeaderField("Location");
        assertTrue(redirect, redirect.startsWith(ssoIntent.getStringExtra(SSOActivity.REDIRECT_URL)));
        WebView web = sso.findViewById(sso.getResources().getIdentifier("webview", "id", sso.getPackageName()));
        // Robolectric's WebView loads no pages, so the client's URL handler is called directly, as
        // if the view had navigated to the redirect.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);

        Intent next = SignedIn.nextStarted(sso, 10000);
        assertEquals("com.ralmetia.auth.controllers.RalmeTiaMain", next.getComponent().getClassName());
        assertTrue(new SessionStorage((GlobalApplication) RuntimeEnvironment.getApplication()).isAuthenticated());
    }

    /**
     * Same search as PasscodeTest's `key`: depth-first, first Button with exactly this text, null
     * when none matches.
     */
    private static Button button(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }
}
