package loanapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.EsignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import signin.TwoFactorTest;
import support.SignedIn;

/** A disclosure opened to e-sign, as the loan details screen opens it: the page loads and its callback completes it. */
@RunWith(RobolectricTestRunner.class)
public class EsignTest {
    private static Intent esign(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), EsignActivity.class)
                .putExtra("esign_url", url).putExtra("title", "Initial disclosures");
    }

    @Test
    public void signingCompletesTheAssignment() {
        String base = SignedIn.server().getUrl();
        EsignActivity a = SignedIn.startIntent(esign(base + "/api/v1/assignments/as-1/sign"));
        WebView web = a.findViewById(R.id.esign_webview);
        assertEquals(base + "/api/v1/assignments/as-1/sign", Shadows.shadowOf(web).getLastLoadedUrl());
        // the page's "Sign" link leads to the e-sign callback, which the screen catches
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "/api/v1/assignments/as-1/esign_callback"));
        Map<String, Object> as1 = SignedIn.server().getState().list("assignments").get(0);
        SignedIn.waitFor(() -> a.isFinishing(), 10000);
        assertEquals(Boolean.TRUE, as1.get("completed"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
    }

    /** A callback that the server answers with an error (an assignment it doesn't know) is no signature: the screen stays open. */
    @Test
    public void aFailedCallbackKeepsTheScreenOpen() {
        String base = SignedIn.server().getUrl();
        EsignActivity a = SignedIn.startAsOfficer(esign(base + "/api/v1/assignments/as-1/sign"));
        WebView web = a.findViewById(R.id.esign_webview);
        assertFalse(a.isFinishing());
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "/api/v1/assignments/as-gone/esign_callback"));
        SignedIn.waitFor(() -> a.isFinishing() || !a.getProgressDialog().isShowing(), 10000);
        assertFalse(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(a).getResultCode());
    }

    /** From the disclosure notice, the borrower (two-factor passed earlier) taps the loan's closing disclosure: its sign page on the server opens. */
    @Test
    public void theBorrowerOpensTheClosingDisclosureToSign() {
        SignedIn.server().getState().user("u-borrower").put("two_factor_auth_token", "2fa-earlier");
        Activity esign = TwoFactorTest.openClosingDisclosure();
        assertTrue(String.valueOf(esign), esign instanceof EsignActivity);
        WebView web = esign.findViewById(R.id.esign_webview);
        assertEquals(SignedIn.server().getUrl() + "/api/v1/assignments/as-2/sign", Shadows.shadowOf(web).getLastLoadedUrl());
        assertTrue(SignedIn.texts(esign).toString(), SignedIn.texts(esign).contains("Closing disclosure"));
    }

    @Test
    public void noLinkIsRefused() {
        EsignActivity a = SignedIn.startIntent(esign(""));
        assertEquals(a.getString(R.string.problem_opening_esign_link), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
