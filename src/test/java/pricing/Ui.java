package pricing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;
import support.SignedIn;

/** Test helper: the stand-in server, waiting for the screen and finding views by what they show. */
final class Ui {
    /** The one the signed-in tests use too (the app's "local" environment points at it). */
    static final StubServer server = SignedIn.server();

    private Ui() {}

    /** The organisation's pricing engine, as the program stores it after the settings sync. */
    static void pricingVendor(Context context, String vendor) {
        context.getSharedPreferences("com.ralmetia_preferences", Context.MODE_PRIVATE).edit()
                .putString("PRICING_VENDOR", vendor).commit();
    }

    /** A feature setting of the signed-in session, as the program stores it after the settings sync. */
    static void sessionFlag(Context context, String flag) {
        context.getSharedPreferences("com.ralmetia.auth.models.SessionFields", Context.MODE_PRIVATE).edit()
                .putBoolean(flag, true).commit();
    }

    /** Runs the main looper (and waits for the server's answers) until [condition] holds, 10 s at most. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a shown dialog's row reading [label] (a single choice field's choices), 48dp high at least, and taps it. */
    static void pick(String label) throws InterruptedException {
        until(() -> choice(label) != null);
        View row = SignedIn.clickable(choice(label));
        org.junit.Assert.assertTrue(row.getHeight() + " px", row.getHeight() >= 48 * row.getResources().getDisplayMetrics().density);
        row.performClick();
    }

    private static View choice(String label) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View row = dialog.isShowing() ? SignedIn.viewWithText(dialog.getWindow().getDecorView(), label) : null;
            if (row != null) return row;
        }
        return null;
    }

    /** Waits for a confirmation (an alert with a positive button) and taps its positive button. */
    static void confirm() throws InterruptedException {
        until(() -> positive() != null);
        positive().performClick();
    }

    private static android.widget.Button positive() {
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.widget.Button b = d == null || !d.isShowing() ? null : d.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        return b != null && b.getVisibility() == View.VISIBLE && b.getText().length() > 0 ? b : null;
    }

    static boolean shows(Activity activity, String text) {
        return texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    /** The visible texts of the screen. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        find(activity.getWindow().getDecorView(), TextView.class, v -> {
            if (v.getText() != null && v.getText().toString().trim().length() > 0) out.add(v.getText().toString().trim());
            return false;
        });
        return out;
    }

    /** Every text under [root] (a dialog's window). */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        find(root, TextView.class, v -> { out.add(String.valueOf(v.getText())); return false; });
        return out;
    }

    /** The visible form text field whose hint is [title]. */
    static TextInputLayout field(Activity activity, String title) {
        return find(activity.getWindow().getDecorView(), TextInputLayout.class,
                v -> v.getHint() != null && title.contentEquals(v.getHint()));
    }

    interface Match<T> { boolean test(T view); }

    static <T extends View> T find(View view, Class<T> type, Match<T> match) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view) && match.test(type.cast(view))) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
