package start;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import support.SignedIn;

/**
 * The program's start under Robolectric, as Android would start it: the stand-in server, the "local"
 * environment pointed at it, GlobalApplication from the manifest, then the launcher Activity from the
 * launcher intent; then its sign-in prompt and the first screen after signing in, for the seeded loan
 * officer and for the seeded borrower. Prints what each screen shows and saves a picture of it. Run by {@link Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    static final String LAUNCHER = "com.ralmetia.auth.controllers.RalmeTiaMain";

    @Test
    public void officer() throws Exception {
        start(SignedIn.OFFICER, SignedIn.OFFICER_PASSWORD, "officer");
    }

    @Test
    public void borrower() throws Exception {
        start(SignedIn.BORROWER, SignedIn.BORROWER_PASSWORD, "borrower");
    }

    static void start(String email, String password, String name) throws Exception {
        System.out.println("stand-in server: " + SignedIn.server().getUrl());
        report(SignedIn.launch(), "start");
        Activity prompt = SignedIn.signInPrompt();
        report(prompt, "sign-in");
        SignedIn.typeAndSubmit(prompt, email, password);
        Intent next = SignedIn.nextStarted(prompt, 10000);
        // the prompt restarts the launcher, which checks the stored session and opens the first screen
        if (next != null && LAUNCHER.equals(next.getComponent().getClassName())) next = SignedIn.nextStarted(SignedIn.startIntent(next), 10000);
        if (next == null) throw new AssertionError("signing in as " + email + " opened no screen");
        report(SignedIn.startIntent(next), name);
    }

    static void report(Activity activity, String name) throws Exception {
        SignedIn.idle();
        System.out.println("REACHED " + activity.getClass().getName());
        for (String text : Screen.texts(activity)) System.out.println("  | " + text);
        File picture = new File("target/" + name + ".png");
        Screen.save(activity, picture);
        System.out.println("picture: " + picture.getAbsolutePath());
    }
}
