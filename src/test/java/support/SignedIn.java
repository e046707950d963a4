package support;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * Test support: a signed-in app. Starts the stand-in server (once per JVM, the app's "local"
 * environment pointed at it), starts the program from its launcher and signs in through the real
 * sign-in screens (RalmeTiaMain's "I HAVE AN ACCOUNT", then AuthenticationMainActivity's email and
 * password), and returns the screen the app opens next.
 */
public final class SignedIn {
    public static final String OFFICER = "officer@harbor.test", OFFICER_PASSWORD = "officer-pass";
    public static final String BORROWER = "ben@example.test", BORROWER_PASSWORD = "borrower-pass";
    static final String LAUNCHER = "com.ralmetia.auth.controllers.RalmeTiaMain";

    private static StubServer server;

    private SignedIn() {}

    /** The stand-in server; started on first use, before the app reads its environment. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start();
            System.setProperty("ralmetia.env", "local");
            System.setProperty("ralmetia.port", String.valueOf(server.getPort()));
        }
        return server;
    }

    /** Starts the program from its launcher intent (the splash screen), with the server up. */
    public static Activity launch() {
        server();
        clearStarted();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication().getPackageName(), LAUNCHER);
        return startIntent(intent);
    }

    /** Signs in as the seeded loan officer (officer@harbor.test); starts and returns the screen the app opens next. */
    public static Activity asOfficer() { return as(OFFICER, OFFICER_PASSWORD); }

    /** Resolves (or reopens) the officer's seeded VOA and appraisal tasks on the server: resolved, three stay open, which the feed shows as cards (four or more show as one count). */
    public static void setVoaAndAppraisalTasksResolved(boolean resolved) {
        server().getState().list("loan_tasks").stream().filter(t -> "lt-5".equals(t.get("guid")) || "lt-6".equals(t.get("guid"))).forEach(t -> t.put("completed", resolved));
    }

    /** Signs in as the seeded borrower (ben@example.test); starts and returns the screen the app opens next. */
    public static Activity asBorrower() { return as(BORROWER, BORROWER_PASSWORD); }

    /** Signs in from the program's start with the given email and password; starts and returns the first screen after sign-in. */
    public static Activity as(String email, String password) {
        return startIntent(nextIntent(email, password));
    }

    /**
     * Signs in from the program's start with the given email and password, and returns the Intent of
     * the screen the app opens next (not started yet: start it, or start a screen of your own).
     */
    public static Intent nextIntent(String email, String password) {
        Activity prompt = signInPrompt();
        typeAndSubmit(prompt, email, password);
        Intent next = nextStarted(prompt, 10000);
        // the prompt restarts the launcher, which checks the stored session and opens the first screen
        if (next != null && LAUNCHER.equals(next.getComponent().getClassName())) next = nextStarted(startIntent(next), 10000);
        if (next == null) throw new AssertionError("sign-in as " + email + " opened no screen; prompt shows " + texts(prompt));
        return next;
    }

    /** From the start, taps "I HAVE AN ACCOUNT" and returns the email/password prompt screen. */
    public static Activity signInPrompt() {
        Activity main = launch();
        Button signIn = main.findViewById(id(main, "secondaryBtn"));
        // the splash shows its two buttons once the first attempt has bound them
        waitFor(() -> signIn.isShown() && signIn.isEnabled() && signIn.hasOnClickListeners(), 10000);
        signIn.performClick();
        Activity prompt = follow(main, 10000);
        if (prompt == null) throw new AssertionError("no sign-in prompt; splash shows " + texts(main));
        waitFor(() -> findEdits(prompt).size() >= 2, 10000);
        return prompt;
    }

    /** Types the email and password into the prompt's first two fields and taps its main button. */
    public static void typeAndSubmit(Activity prompt, String email, String password) {
        List<EditText> edits = findEdits(prompt);
        edits.get(0).setText(email);
        edits.get(1).setText(password);
        prompt.findViewById(id(prompt, "auth_primary_btn")).performClick();
        idle();
    }

    /** Starts the given intent as the program would (created, started, resumed), once signed in if need be. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startIntent(Intent intent) {
        return (T) started(intent).get();
    }

    /** Starts the given intent as startIntent does, and returns its controller (to end the screen once it has finished, as Android would). */
    public static ActivityController<? extends Activity> started(Intent intent) {
        server();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            idle();
            return c;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in as the given user, then starts the given intent (instead of the screen the app opens next). */
    public static <T extends Activity> T start(String email, String password, Intent intent) {
        nextIntent(email, password);
        return startIntent(intent);
    }

    /** Signs in as the seeded loan officer, then starts the given intent. */
    public static <T extends Activity> T startAsOfficer(Intent intent) { return start(OFFICER, OFFICER_PASSWORD, intent); }

    /** Signs in as the seeded borrower, then starts the given intent. */
    public static <T extends Activity> T startAsBorrower(Intent intent) { return start(BORROWER, BORROWER_PASSWORD, intent); }

    /** Waits for the next Activity that {@code from} starts, and starts it (null if none came in time). */
    public static Activity follow(Activity from, long timeoutMs) {
        Intent next = nextStarted(from, timeoutMs);
        return next == null ? null : startIntent(next);
    }

    /** Waits (running the main looper and letting background work finish) for the next Intent that {@code from} starts. */
    public static Intent nextStarted(Activity from, long timeoutMs) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** Forgets the screens started so far (Robolectric keeps one queue of started intents for the whole app). */
    public static void clearStarted() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    /** Runs the main looper (with its clock moved on) and sleeps until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
        }
    }

    /** Waits until the screen shows {@code text}, scrolling its lists down meanwhile (a list lays out only the rows on screen). */
    public static boolean scrollTo(Activity activity, String text, long timeoutMs) {
        return waitFor(() -> texts(activity).contains(text) || scrollDown(activity.getWindow().getDecorView()) && texts(activity).contains(text), timeoutMs);
    }

    private static boolean scrollDown(View v) {
        if (v instanceof RecyclerView && v.canScrollVertically(1)) ((RecyclerView) v).scrollBy(0, v.getHeight() / 2);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollDown(((ViewGroup) v).getChildAt(i));
        return true;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The visible texts of the screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out, null);
        return out;
    }

    /** The first TextView under {@code v} (depth first) that shows exactly {@code text}, or null. */
    public static View viewWithText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** {@code v}, or its nearest parent that takes clicks. */
    public static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    public static List<EditText> findEdits(Activity activity) {
        List<EditText> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), null, out);
        return out;
    }

    private static void collect(View view, List<String> texts, List<EditText> edits) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (edits != null && view instanceof EditText) edits.add((EditText) view);
        if (texts != null && view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) texts.add(t.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts, edits);
        }
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
