package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.auth.controllers.AuthenticationMainActivity;
import com.ralmetia.auth.controllers.ExpertChooserActivity;
import com.ralmetia.contacts.controllers.HomeActivity;
import com.ralmetia.loans.client.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import support.SignedIn;

/** Onboarding from the start's GET STARTED: the activation-code lookup, and choosing a loan officer, then signing up. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private static ActivityController<? extends Activity> getStarted() {
        Activity main = SignedIn.launch();
        Button getStarted = main.findViewById(id(main, "primaryBtn"));
        SignedIn.waitFor(() -> getStarted.isShown() && getStarted.hasOnClickListeners(), 10000);
        getStarted.performClick();
        return SignedIn.started(SignedIn.nextStarted(main, 10000));
    }

    /**
     * Starts the screen that {@code from} started and ends {@code from} once it has finished, as Android does. Robolectric
     * keeps a finished screen alive, and a finished prompt or chooser still takes the sign-in's attempts: at sign-up it starts
     * the launcher (or the prompt) again, and the test could take that for the screen the live prompt opened.
     */
    private static ActivityController<? extends Activity> next(ActivityController<? extends Activity> from) {
        Intent next = SignedIn.nextStarted(from.get(), 10000);
        if (from.get().isFinishing()) from.pause().stop().destroy();
        return SignedIn.started(next);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aKnownInstallsActivationCodeNamesTheLoanOfficer() {
        List<Map<String, Object>> installs = (List<Map<String, Object>>) (List<?>) SignedIn.server().getState().list("installs");
        Map<String, Object> install = new java.util.LinkedHashMap<>();
        install.put("device_model", Build.MANUFACTURER + " " + Build.MODEL);
        install.put("activation_code", "OLIVIA1");
        installs.add(install);
        try {
            Activity prompt = getStarted().get();
            assertTrue(prompt instanceof AuthenticationMainActivity);
            SignedIn.waitFor(() -> SignedIn.texts(prompt).contains("Create your account"), 10000);
            assertTrue(SignedIn.texts(prompt).contains("Your loan officer: Olivia Reyes"));
        } finally {
            installs.remove(install);
        }
    }

    /** The new borrower then signs up, opens Home's side menu and starts a loan application from My Loan's step, its dialog and form. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withNoCodeTheUserChoosesTheirLoanOfficerAndStartsALoanApplication() throws Exception {
        // the server asks for a loan officer: the prompt hands over to the expert chooser
        ActivityController<? extends Activity> chooserScreen = next(getStarted());
        Activity chooser = chooserScreen.get();
        assertTrue(chooser instanceof ExpertChooserActivity);
        ((EditText) chooser.findViewById(id(chooser, "inputSearch"))).setText("olivia");
        chooser.findViewById(id(chooser, "searchBtn")).performClick();
        RecyclerView list = chooser.findViewById(id(chooser, "list"));
        SignedIn.waitFor(() -> list.getChildCount() > 0, 10000);
        list.measure(0, 0); list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();

        Activity register = next(chooserScreen).get();
        assertTrue(register instanceof AuthenticationMainActivity);
        SignedIn.waitFor(() -> SignedIn.texts(register).contains("Create your account"), 10000);
        assertTrue(SignedIn.texts(register).contains("Your loan officer: Olivia Reyes"));

        List<EditText> fields = SignedIn.findEdits(register);  // first and last name, email, phone, password
        fields.get(0).setText("Nora"); fields.get(1).setText("Lane"); fields.get(2).setText("nora@example.test"); fields.get(4).setText("nora-pass1");
        SignedIn.clearStarted();
        register.findViewById(id(register, "auth_primary_btn")).performClick();
        Intent launcher = SignedIn.nextStarted(register, 10000);  // the prompt restarts the launcher, which opens the first screen
        SignedIn.clearStarted();
        Activity home = SignedIn.follow(SignedIn.startIntent(launcher), 10000);
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        home.findViewById(R.id.sideMenuButton).performClick();
        SignedIn.idle();
        start.Screen.save(home, new File("target/signup-side-menu.png"));

        SignedIn.clickable(SignedIn.viewWithText(home.getWindow().getDecorView(), "My Loan")).performClick();
        Activity myLoan = SignedIn.follow(home, 10000);
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(myLoan).contains("Start a new loan application"), 10000));
        SignedIn.clickable(SignedIn.viewWithText(myLoan.getWindow().getDecorView(), "Start a new loan application")).performClick();
        SignedIn.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        start.Screen.save(dialog.getWindow().getDecorView(), new File("target/signup-new-loan-app-dialog.png"));
        dialog.findViewById(R.id.start_dialog_positive_button).performClick();

        // the form opens on top of My Loan, for a loan app the server opened for her with her loan officer
        Activity form = SignedIn.follow(myLoan, 10000);
        WebView web = form.findViewById(R.id.web_view);
        assertTrue(SignedIn.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 10000));
        Map<String, Object> nora = SignedIn.server().getState().userByEmail("nora@example.test");
        List<Map<String, Object>> apps = SignedIn.server().getState().list("loan_apps");
        Map<String, Object> app = apps.get(apps.size() - 1);
        assertEquals(Arrays.asList(nora.get("guid"), "s-olivia"), Arrays.asList(app.get("app_user_guid"), app.get("servicer_guid")));
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("/loan_apps/" + app.get("guid") + "/form"));

        // the form's submit: My Loan shows her loan application
        SignedIn.clearStarted();
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ralmetia://loan_app_submit");
        Activity after = SignedIn.follow(form, 10000);
        assertTrue(SignedIn.texts(after).toString(), SignedIn.waitFor(() -> SignedIn.texts(after).contains("New application"), 10000));
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
