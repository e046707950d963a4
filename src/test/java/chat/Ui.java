package chat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import start.Screen;
import support.SignedIn;
import stubs.server.StubServer;

/** Test helper: the stand-in server, waiting for the screen and finding views by what they show. */
final class Ui {
    /** The stand-in server, shared with the sign-in helper (it points the app's "local" environment at it). */
    static final StubServer server = SignedIn.server();

    private Ui() {}

    /** Runs the main looper (and waits for the server's answers) until [condition] holds, 10 s at most. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    static boolean shows(Activity activity, String text) {
        return Screen.texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    static List<String> texts(Activity activity) {
        return Screen.texts(activity);
    }

    /** The visible form text field whose hint is [title]. */
    static TextInputLayout field(Activity activity, String title) {
        return find(activity.getWindow().getDecorView(), TextInputLayout.class,
                v -> v.getHint() != null && title.contentEquals(v.getHint()));
    }

    static TextView text(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), TextView.class,
                v -> v.getText() != null && text.contentEquals(v.getText()));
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
