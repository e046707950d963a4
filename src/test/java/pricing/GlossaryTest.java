/*
 * Robolectric tests of the glossary screen against the server that the Ui helper provides. Each
 * visit builds GlossaryActivity through setup() and waits with Ui.until for the term Escrow. The
 * second-visit test counts server requests ending in /retrieve_glossary_terms.json after one visit
 * and again after another. Equal counts mean the second visit made no fetch.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralmetia.learn.controllers.GlossaryActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The learning glossary: the terms and definitions the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class GlossaryTest {
    static { Ui.server.getPort(); }

    @Test
    public void theGlossaryListsTheServersTerms() throws Exception {
        GlossaryActivity activity = Robolectric.buildActivity(GlossaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlossaryActivity.class)).setup().get();
        // Escrow is awaited first. The other term and a definition are then checked against the
        // same loaded list.
        Ui.until(() -> Ui.shows(activity, "Escrow"));

        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, "APR"));
        assertTrue(Ui.shows(activity, "An account holding funds for taxes and insurance."));
    }

    /** A second visit the same day shows the terms kept on the device, without asking the server again. */
    @Test
    public void aSecondVisitUsesTheKeptTerms() throws Exception {
        long fetches = glossaryFetchesAfterAVisit();
        assertEquals(fetches, glossaryFetchesAfterAVisit());
    }

    /**
     * Returns how many matching requests are in the server's request log at that point, not those
     * of this visit alone. The caller therefore compares two running totals: for example, 1 after
     * the first visit and still 1 after the second.
     */
    private static long glossaryFetchesAfterAVisit() throws InterruptedException {
        GlossaryActivity activity = Robolectric.buildActivity(GlossaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlossaryActivity.class)).setup().get();
        Ui.until(() -> Ui.shows(activity, "Escrow"));
        return Ui.server.getState().getRequests().stream().filter(r -> r.endsWith("/retrieve_glossary_terms.json")).count();
    }

    @Test
    public void theLoadingBarGoesOnceTheTermsAreThere() throws Exception {
        GlossaryActivity activity = Robolectric.buildActivity(GlossaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlossaryActivity.class)).setup().get();
        Ui.until(() -> Ui.shows(activity, "Escrow"));

        // The bar is looked up inside loading_layout, and isShown is false when the bar or any of
        // its ancestors is not visible.
        assertFalse(activity.findViewById(R.id.loading_layout).findViewById(R.id.progress_bar).isShown());
    }
}
