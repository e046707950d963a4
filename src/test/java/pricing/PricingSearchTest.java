/*
 * Drives the pricing screen opened without a loan, which shows a search form instead of a loan's
 * quotes. Tests fill its fields, found by their hints, submit with btn_finish, then check the
 * quote list or the quote details on screen. The size of the server's pricing_searches list is
 * compared before and after a submit, which shows whether a search reached the server. The pricing
 * vendor stored in preferences decides which search form the screen shows.
 */
package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.ralmetia.loans.client.R;
import com.ralmetia.pricing.controllers.OBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pricing from the home card (OBActivity with no loan): fill the scenario and search it. */
@RunWith(RobolectricTestRunner.class)
public class PricingSearchTest {
    static { Ui.server.getPort(); }

    /**
     * With no loan extra in the intent, the activity opens the search form. Its "Credit score"
     * field is taken as the sign that the form is ready.
     */
    private OBActivity openSearch() throws Exception {
        Ui.pricingVendor(RuntimeEnvironment.getApplication(), "OPTIMAL_BLUE");
        OBActivity activity = Robolectric.buildActivity(OBActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OBActivity.class)).setup().get();
        Ui.until(() -> Ui.field(activity, "Credit score") != null);
        return activity;
    }

    /**
     * Ui.field returns null when no visible field has that hint, so an unknown [title] throws a
     * NullPointerException here.
     */
    private static void type(OBActivity activity, String title, String value) {
        TextInputLayout field = Ui.field(activity, title);
        field.getEditText().setText(value);
    }

    /**
     * A loan of 400000 on a property worth 500000 gives an 80% LTV. An empty [fico] leaves the
     * credit score blank for the refusal test.
     */
    private static void fillScenario(OBActivity activity, String fico) {
        type(activity, "Loan amount", "400000");
        type(activity, "Property value", "500000");
        type(activity, "Credit score", fico);
        type(activity, "Property ZIP code", "97201");
    }

    @Test
    public void searchShowsTheQuotes() throws Exception {
        OBActivity activity = openSearch();
        // The count is read before submitting because the server is shared with the other tests,
        // and it may already hold their searches.
        int searches = Ui.server.getState().list("pricing_searches").size();
        fillScenario(activity, "760");
        activity.findViewById(R.id.btn_finish).performClick();
        Ui.until(() -> Ui.shows(activity, "Conventional 30 Year Fixed"));

        // 760 and 80% LTV take no adjustment: the 30 year product's lowest rate is its base rate less 0.25
        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, "6.375"));
        assertEquals(searches + 1, Ui.server.getState().list("pricing_searches").size());
    }

    @Test
    public void aQuoteShowsEachOfItsAdjustments() throws Exception {
        OBActivity activity = openSearch();
        fillScenario(activity, "706");
        // Overwrites the loan amount: 425000 / 500000 gives an 85% LTV instead of 80%.
        type(activity, "Loan amount", "425000");
        activity.findViewById(R.id.btn_finish).performClick();
        Ui.until(() -> Ui.shows(activity, "Conventional 30 Year Fixed"));
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.quote_list);
        // Row 1 is the first rate of the first product, since row 0 is its header.
        Ui.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // 706 and 85% LTV take two adjustments, each in its own row
        Ui.until(() -> Ui.shows(activity, "LOAN TO VALUE") && Ui.shows(activity, "Origination"));
        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, "CREDIT SCORE") && Ui.shows(activity, "LOAN TO VALUE"));
        // Keeps an image of the details screen in target/quote-details.png.
        start.Screen.save(activity, new java.io.File("target/quote-details.png"));
        // the product's name comes first under the title, the fees under their heading
        java.util.List<String> texts = Ui.texts(activity);
        // Texts are collected in view-tree order, so index 1 means that only the title comes
        // before the product name. The "Fees" heading must sit directly before "Origination".
        assertTrue(texts.toString(), texts.indexOf("Conventional 30 Year Fixed") == 1 && texts.indexOf("Fees") == texts.indexOf("Origination") - 1);
        // the chosen rate's Payment, below the screen's end, comes into view when the details are scrolled
        Ui.find(activity.getWindow().getDecorView(), androidx.core.widget.NestedScrollView.class, v -> true).fullScroll(android.view.View.FOCUS_DOWN);
        Ui.until(() -> onScreen(activity, "Payment"));
        assertTrue(Ui.texts(activity).toString(), onScreen(activity, "Payment"));
    }

    /**
     * True only when the whole view is visible: a partly visible view has a visible rect shorter
     * than its height. A missing view gives false.
     */
    private static boolean onScreen(OBActivity activity, String text) {
        android.view.View view = support.SignedIn.viewWithText(activity.getWindow().getDecorView(), text);
        android.graphics.Rect seen = new android.graphics.Rect();
        return view != null && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anInvestmentPropertyIsPricedAsOne() throws Exception {
        OBActivity activity = openSearch();
        fillScenario(activity, "760");
        // Occupancy offers its choices in a dialog
        support.SignedIn.viewWithText(activity.getWindow().getDecorView(), "Primary residence").performClick();
        Ui.pick("Investment");
        activity.findViewById(R.id.btn_finish).performClick();
        Ui.until(() -> Ui.shows(activity, "Conventional 30 Year Fixed"));

        // priced for an investment property: the 30 year product's lowest rate takes its 0.5 adjustment
        java.util.List<java.util.Map<String, Object>> searches = Ui.server.getState().list("pricing_searches");
        // The newest search is the last one in the list, and its values record the occupancy
        // chosen in the dialog.
        assertEquals("Investment", ((java.util.Map<String, Object>) searches.get(searches.size() - 1).get("values")).get("occupancy"));
        java.util.List<String> texts = Ui.texts(activity);
        // The text right after the product's name is its lowest rate. It is 6.875, which is the
        // 6.375 found at 760 and 80% LTV plus the 0.5 investment adjustment.
        assertEquals(texts.toString(), "6.875", texts.get(texts.indexOf("Conventional 30 Year Fixed") + 1));
    }

    @Test
    public void aMissingFieldIsRefused() throws Exception {
        OBActivity activity = openSearch();
        int searches = Ui.server.getState().list("pricing_searches").size();
        fillScenario(activity, "");
        // With the score left blank, the submit is refused: the field shows the "required" error,
        // no quotes appear and no search is added on the server.
        activity.findViewById(R.id.btn_finish).performClick();
        Ui.until(() -> Ui.field(activity, "Credit score").getError() != null);

        TextInputLayout fico = Ui.field(activity, "Credit score");
        assertEquals(activity.getString(R.string.required), String.valueOf(fico.getError()));
        assertFalse(Ui.shows(activity, "Conventional 30 Year Fixed"));
        assertEquals(searches, Ui.server.getState().list("pricing_searches").size());
    }

    @Test
    public void aLegacyVendorsSearchFormComesFromTheServer() throws Exception {
        // Switching the vendor preference before the activity is built switches where the form
        // comes from. The test only checks that the expected fields appear.
        Ui.pricingVendor(RuntimeEnvironment.getApplication(), "MORTECH");
        OBActivity activity = Robolectric.buildActivity(OBActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OBActivity.class)).setup().get();
        // only getPricingForm carries the legacy vendors' form
        Ui.until(() -> Ui.field(activity, "Credit score") != null);
        assertTrue(Ui.texts(activity).toString(), Ui.field(activity, "Property ZIP code") != null);
    }

    @Test
    public void theIneligibleProductsSayWhy() throws Exception {
        OBActivity activity = openSearch();
        // A score of 600 makes some products ineligible. The list's last adapter row opens them.
        fillScenario(activity, "600");
        activity.findViewById(R.id.btn_finish).performClick();
        Ui.until(() -> Ui.shows(activity, "FHA 30 Year Fixed"));
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.quote_list);
        // The last row sits past the first screen, so the list is scrolled and its holder awaited
        // before the click.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        Ui.until(() -> list.findViewHolderForAdapterPosition(last) != null);
        list.findViewHolderForAdapterPosition(last).itemView.performClick();
        // the search's ineligible products (GET .../ineligible), grouped by the reason
        Ui.until(() -> Ui.shows(activity, "Credit score is below 620"));
        assertTrue(Ui.texts(activity).toString(), Ui.shows(activity, "Credit score is below 620"));
    }
}
