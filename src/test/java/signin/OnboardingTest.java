package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.auth.controllers.AuthenticationMainActivity;
import com.ralmetia.auth.controllers.ExpertChooserActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.SignedIn;

/** Onboarding from the start's GET STARTED: the activation-code lookup, and choosing a loan officer. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private static Activity getStarted() {
        Activity main = SignedIn.launch();
        Button getStarted = main.findViewById(id(main, "primaryBtn"));
        SignedIn.waitFor(() -> getStarted.isShown() && getStarted.hasOnClickListeners(), 10000);
        getStarted.performClick();
        return SignedIn.follow(main, 10000);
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
            Activity prompt = getStarted();
            assertTrue(prompt instanceof AuthenticationMainActivity);
            SignedIn.waitFor(() -> SignedIn.texts(prompt).contains("Create your account"), 10000);
            assertTrue(SignedIn.texts(prompt).contains("Your loan officer: Olivia Reyes"));
        } finally {
            installs.remove(install);
        }
    }

    @Test
    public void withNoCodeTheUserChoosesTheirLoanOfficer() {
        Activity prompt = getStarted();
        // the server asks for a loan officer: the prompt hands over to the expert chooser
        Activity chooser = SignedIn.follow(prompt, 10000);
        assertTrue(chooser instanceof ExpertChooserActivity);
        ((EditText) chooser.findViewById(id(chooser, "inputSearch"))).setText("olivia");
        chooser.findViewById(id(chooser, "searchBtn")).performClick();
        RecyclerView list = chooser.findViewById(id(chooser, "list"));
        SignedIn.waitFor(() -> list.getChildCount() > 0, 10000);
        list.measure(0, 0); list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();

        Activity register = SignedIn.follow(chooser, 10000);
        assertTrue(register instanceof AuthenticationMainActivity);
        SignedIn.waitFor(() -> SignedIn.texts(register).contains("Create your account"), 10000);
        assertTrue(SignedIn.texts(register).contains("Your loan officer: Olivia Reyes"));
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
