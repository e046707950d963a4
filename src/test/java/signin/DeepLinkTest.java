/*
 * Opens app links the way Android does, by resolving an ACTION_VIEW intent through the package
 * manager to the activity registered for it. Each test then checks which screen the app opens and
 * with which extras. open() follows three hops: the link activity, the activity it starts, and the
 * intent that one starts next. Before opening a link, officer credentials are queued with
 * SignedIn.nextIntent. The code-link test instead names DynamicLinkActivity directly, checks the
 * activation code saved in preferences, and follows onboarding from the launcher.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;

import app.di.AppGraph;
import app.loan2.LoanId;
import com.ralmetia.GlobalApplication;
import com.ralmetia.core.data.StringPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

/** The app links /disclosures, /form_requests and /c/<code>, opened as Android opens them (DynamicLinkActivity). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /** Opens the link through the activity the manifest registers for it; returns the screen the app then opens. */
    private static Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Flags of 0 ask for the activity the manifest registers for this URI. If nothing is
        // registered, handler is null and the next line throws.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // Making the intent explicit makes startIntent launch exactly the resolved handler.
        view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        Activity linkActivity = SignedIn.startIntent(view);
        // the link screen starts the launcher, which opens the screen the link asks for
        Activity main = SignedIn.follow(linkActivity, 10000);
        // Third hop: the intent the launcher starts, which is the screen the link asks for.
        return SignedIn.nextStarted(main, 10000);
    }

    @Test
    public void disclosuresLinkOpensTheLoansRequestedDocuments() {
        SignedIn.nextIntent(SignedIn.OFFICER, SignedIn.OFFICER_PASSWORD);
        Intent next = open("https://app.mortgageportal.example/disclosures?loan_guid=l-1001");
        assertEquals("com.ralmetia.loans.client.activities.RequestedDocsActivity", next.getComponent().getClassName());
        // The loan_guid query parameter comes back as a LoanId parcelable under abstract_loan_id.
        assertEquals("l-1001", ((LoanId) next.getParcelableExtra("abstract_loan_id")).getGuid());
    }

    @Test
    public void formRequestLinkOpensTheFormRequest() {
        SignedIn.nextIntent(SignedIn.OFFICER, SignedIn.OFFICER_PASSWORD);
        Intent next = open("https://app.mortgageportal.example/form_requests?custom_form_request_guid=fr-1&loan_guid=l-1001");
        assertEquals("com.ralmetia.forms.controllers.CustomFormRequestActivity", next.getComponent().getClassName());
        // The custom_form_request_guid parameter arrives as the REQUEST_GUID extra.
        assertEquals("fr-1", next.getStringExtra("REQUEST_GUID"));

        // the link is followed once: a later start from the launcher opens the usual first screen
        Intent again = SignedIn.nextStarted(SignedIn.launch(), 10000);
        // A plain launch after the link must go to the activity feed, which shows the link is not
        // applied a second time.
        assertEquals("com.ralmetia.activityFeed.controllers.ActivityFeedActivity", again.getComponent().getClassName());
    }

    @Test
    public void codeLinkNamesTheLoanOfficerForOnboarding() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.mortgageportal.example/c/OLIVIA1"))
                .setClassName(RuntimeEnvironment.getApplication(), "com.ralmetia.auth.controllers.DynamicLinkActivity");
        SignedIn.startIntent(view);
        AppGraph graph = (AppGraph) GlobalApplication.Companion.appComponent();
        SignedIn.waitFor(() -> "OLIVIA1".equals(graph.getPrefsStore().get(StringPreference.ACTIVATION_CODE)), 10000);
        // The assert after the wait makes a timeout fail with the stored value shown.
        assertEquals("OLIVIA1", graph.getPrefsStore().get(StringPreference.ACTIVATION_CODE));

        // onboarding then starts with that loan officer
        Activity main = SignedIn.launch();
        // The button's id is looked up by its resource name at run time.
        Button getStarted = main.findViewById(main.getResources().getIdentifier("primaryBtn", "id", main.getPackageName()));
        // The click waits until the button is shown and has a listener, so the tap is not lost.
        SignedIn.waitFor(() -> getStarted.isShown() && getStarted.hasOnClickListeners(), 10000);
        getStarted.performClick();
        Activity prompt = SignedIn.follow(main, 10000);
        // The prompt's texts are waited for before the assert, because the officer's name may
        // appear later.
        SignedIn.waitFor(() -> SignedIn.texts(prompt).contains("Your loan officer: Olivia Reyes"), 10000);
        assertTrue(SignedIn.texts(prompt).contains("Your loan officer: Olivia Reyes"));
    }
}
