/*
 * Signs in as the officer on the Learn screen, opens its Articles entry and taps an article,
 * expecting a plain ACTION_VIEW of the article's URL on the test server. click() and find() are
 * package-visible helpers that NewsStoryTest also uses. They locate a shown text view by its exact
 * text and click its nearest ancestor that has a listener.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmetia.learn.controllers.EducationActivity;
import com.ralmetia.rss.controllers.ArticlesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignedIn;

/** The Learn screen (the menu's Learn item): its Articles entry, the article list, and an article opened to read. */
@RunWith(RobolectricTestRunner.class)
public class EducationTest {

    @Test
    public void anArticleIsReadFromTheLearnScreen() {
        Activity learn = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), EducationActivity.class));
        // The three entries are checked right after start, without waiting.
        assertTrue(SignedIn.texts(learn).toString(), SignedIn.texts(learn).containsAll(java.util.List.of("Articles", "News", "Glossary")));

        SignedIn.clearStarted();
        click(learn, "Articles");
        Activity articles = SignedIn.follow(learn, 10000);
        assertTrue(String.valueOf(articles), articles instanceof ArticlesActivity);
        // The article list loads from the server; this wait is not asserted, so a missing article
        // surfaces in click()'s assertion instead.
        SignedIn.waitFor(() -> find(articles.getWindow().getDecorView(), "How escrow works") != null, 15000);

        // the article's page opens in the browser tab (no custom-tab browser here: a plain view of its link)
        SignedIn.clearStarted();
        click(articles, "How escrow works");
        Intent page = SignedIn.nextStarted(articles, 10000);
        assertNotNull(page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the port and path are checked; for port 8080 the link must end in
        // :8080/blog/escrow.
        assertTrue(page.getDataString(), page.getDataString().endsWith(":" + SignedIn.server().getPort() + "/blog/escrow"));
    }

    static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + SignedIn.texts(a), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View v, String text) {
        // A match must be a TextView whose text equals the given text exactly and that is shown,
        // so hidden duplicates are skipped.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        // Depth-first search in child order; the first match wins.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        // Null when no shown view in this subtree has that text.
        return null;
    }
}
