/*
 * Checks two web screens opened by a signed-in officer: each shows its title text and loads its
 * page with an Authorization header that starts with "Token token=". The calculator test reads the
 * web view that the application object holds. The feedback test takes the first child of the
 * screen's web frame, drives it through its bridge, and then checks the top bar and its Close
 * button. Both tests start through SignedIn.startAsOfficer, and the calculator URL is checked
 * against the port of SignedIn's server.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ralmetia.GlobalApplication;
import com.ralmetia.calc.controllers.CalculatorWebActivity;
import com.ralmetia.inAppFeedback.activities.InAppFeedbackWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import support.SignedIn;

/** The web screens: the calculators (the menu's Calculator item) and the in-app feedback page (the drawer's feedback link). */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Test
    public void theCalculatorsOpenSignedIn() {
        Activity calc = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), CalculatorWebActivity.class));
        assertTrue(SignedIn.texts(calc).toString(), SignedIn.texts(calc).contains("Loan calculators"));
        // The calculator web view comes from the application object's getCalcWebView, not from the
        // activity's layout, so the shadow wraps that view.
        ShadowWebView page = Shadows.shadowOf((WebView) ((GlobalApplication) RuntimeEnvironment.getApplication()).getCalcWebView());
        // Only the tail of the URL is compared, because the port belongs to the test server and is
        // known only at run time.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith(":" + SignedIn.server().getPort() + "/calculators"));
        assertTrue(String.valueOf(page.getLastAdditionalHttpHeaders()), page.getLastAdditionalHttpHeaders().get("Authorization").startsWith("Token token="));
    }

    @Test
    public void theFeedbackPageOpensWithItsTitle() {
        // The route extra is expected back unchanged as the loaded URL, and the title extra as
        // text on the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InAppFeedbackWebViewActivity.class)
                .putExtra("route", "https://feedback.example.test/survey").putExtra("title", "Send feedback");
        Activity feedback = SignedIn.startAsOfficer(intent);
        assertTrue(SignedIn.texts(feedback).toString(), SignedIn.texts(feedback).contains("Send feedback"));
        android.view.ViewGroup frame = feedback.findViewById(com.ralmetia.loans.client.R.id.webFrame);
        ShadowWebView page = Shadows.shadowOf((WebView) frame.getChildAt(0));
        assertEquals("https://feedback.example.test/survey", page.getLastLoadedUrl());
        assertTrue(String.valueOf(page.getLastAdditionalHttpHeaders()), page.getLastAdditionalHttpHeaders().get("Authorization").startsWith("Token token="));
        // the page names its own section through the bridge, shown under the bar
        ((com.ralmetia.inAppFeedback.views.InAppFeedbackWebView) frame.getChildAt(0)).new WebKitBridge().setNavigation("{\"title\":\"Your loan\"}");
        // The bridge is given a JSON object with a title, and that title must then appear among
        // the screen's texts.
        assertTrue(SignedIn.texts(feedback).toString(), SignedIn.texts(feedback).contains("Your loan"));
        // the title sits in the screen's top bar, beside a Close button that leaves the page
        SignedIn.idle();
        android.view.View bar = feedback.findViewById(com.ralmetia.loans.client.R.id.toolbarWidget);
        android.view.View close = bar.findViewById(com.ralmetia.loans.client.R.id.closeButton);
        // A top of 0 puts the bar at the top edge of its parent. A Close height above 0 needs the
        // layout pass that the idle call lets run.
        assertTrue(bar.getTop() == 0 && close.getHeight() > 0 && SignedIn.viewWithText(bar, "Send feedback") != null);
        close.performClick();
        // isFinishing is checked because the click only asks the activity to finish.
        assertTrue(feedback.isFinishing());
    }
}
