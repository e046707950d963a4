package pricing;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.ralmetia.pricing.controllers.OBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dialogs.LoadingDialog;

/** Pricing from the home card: once the search form is there, no "Please wait" spinner stays over it. */
@RunWith(RobolectricTestRunner.class)
public class PricingSpinnerTest {
    static { Ui.server.getPort(); }

    private static boolean spinnerShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing());
    }

    @Test
    public void noPleaseWaitStaysOverTheSearchForm() throws Exception {
        Ui.pricingVendor(RuntimeEnvironment.getApplication(), "OPTIMAL_BLUE");
        OBActivity activity = Robolectric.buildActivity(OBActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OBActivity.class)).setup().get();
        Ui.until(() -> Ui.field(activity, "Credit score") != null && !spinnerShowing());
        assertFalse(spinnerShowing());
    }
}
