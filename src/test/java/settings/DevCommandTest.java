/*
 * Types developer commands into the sign-in prompt's first edit field, presses its primary button,
 * and checks the toast and the saved preferences. The dev-tools command sets a flag, and the home
 * menu then offers a Dev tools entry. env.set switches to a named environment and restarts through
 * RalmeTiaMain. env.set.local saves a host that a newly built EnvironmentManager uses. An unknown
 * name keeps the current server and saves nothing.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import api.ApiClientManager;
import app.session.EnvironmentManager;
import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.controllers.DevToolsActivity;
import com.ralmetia.auth.controllers.RalmeTiaMain;
import com.ralmetia.contacts.controllers.HomeActivity;
import com.ralmetia.core.data.StringPreference;
import com.ralmetia.core.data.FeatureFlag;
import com.ralmetia.loans.client.R;

import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import prefs.PrefsStore;
import support.SignedIn;

/** Developer commands typed into the sign-in prompt: the dev-tools flag and the environment. */
@RunWith(RobolectricTestRunner.class)
public class DevCommandTest {
    /**
     * idle lets the click's handling and its toast finish before the caller checks them.
     */
    private static void type(Activity prompt, String command) {
        SignedIn.findEdits(prompt).get(0).setText(command);
        prompt.findViewById(R.id.auth_primary_btn).performClick();
        SignedIn.idle();
    }

    @Test
    public void devToolsFlagShowsTheMenuEntry() {
        Activity prompt = SignedIn.signInPrompt();
        type(prompt, "sn.dev.tools enabled");
        assertEquals("Dev Tools enabled", ShadowToast.getTextOfLatestToast());
        // A fresh PrefsStore reads the flag back from the stored preferences.
        assertTrue(new PrefsStore(RuntimeEnvironment.getApplication()).getBoolean(FeatureFlag.DEV_TOOLS_ENABLED));

        Activity home = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Activity tools = OpenSettingsTest.openFromMenu(home, "Dev tools");
        assertTrue(String.valueOf(tools), tools instanceof DevToolsActivity);
        // waitFor returns whether the condition came true, so its result is asserted directly.
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(tools).contains("hasActivityFeed"), 10000));
    }

    @Test
    public void envSetSwitchesTheServerAndStartsOver() {
        Activity prompt = SignedIn.signInPrompt();
        // Cleared so that nextStarted returns the restart intent rather than an earlier start.
        SignedIn.clearStarted();
        type(prompt, "env.set staging");
        assertEquals("Env set to https://portal-staging.example", ShadowToast.getTextOfLatestToast());
        Intent restart = SignedIn.nextStarted(prompt, 5000);
        assertEquals(RalmeTiaMain.class.getName(), restart.getComponent().getClassName());
        // kept for the next start
        assertEquals("staging", new PrefsStore(RuntimeEnvironment.getApplication()).getString(StringPreference.ENV));
    }

    @Test
    public void envSetLocalKeepsTheHostForTheNextStart() {
        Activity prompt = SignedIn.signInPrompt();
        type(prompt, "env.set.local 10.0.0.5:3000");
        assertEquals("Env set to local http://10.0.0.5:3000", ShadowToast.getTextOfLatestToast());
        // a new process builds its environment from the saved preferences
        EnvironmentManager next = new EnvironmentManager((GlobalApplication) RuntimeEnvironment.getApplication(),
                new PrefsStore(RuntimeEnvironment.getApplication()), new ApiClientManager(new OkHttpClient()));
        // The host and port typed in the command come back with the http scheme prepended.
        assertEquals("http://10.0.0.5:3000", next.getCurrentUrl());
    }

    @Test
    public void unknownEnvironmentKeepsTheCurrentOne() {
        Activity prompt = SignedIn.signInPrompt();
        type(prompt, "env.set nowhere");
        // The toast names the current local server URL, built from a port system property.
        assertEquals("Env set to http://127.0.0.1:" + System.getProperty("ralmetia.port"), ShadowToast.getTextOfLatestToast());
        // Nothing is saved: the ENV preference stays null.
        assertEquals(null, new PrefsStore(RuntimeEnvironment.getApplication()).getString(StringPreference.ENV));
    }
}
