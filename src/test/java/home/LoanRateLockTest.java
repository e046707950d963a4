package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import com.ralmetia.loans.client.R;
import com.ralmetia.loans.client.activities.LoanListActivity;
import com.ralmetia.pricing.controllers.OBActivity;
import dialogs.LoadingDialog;

import support.SignedIn;

/** Pricing for a loan from the officer's loans list: the loan's sheet opens the rate lock request (locked in
 * pricing.PricingLockTest), or the lock's details once the loan holds one. */
@RunWith(RobolectricTestRunner.class)
public class LoanRateLockTest {
    @After
    public void unlock() {
        SignedIn.server().getState().loan("l-1001").remove("rate_lock");
        SignedIn.server().getState().loan("l-1001").put("rate_locked", false);
    }

    /** Signs in as the officer and taps the sheet's rate lock row of the loan (l-1001), which reads [action]. */
    public static OBActivity openPricing(String action) {
        LoanListActivity list = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), LoanListActivity.class));
        TextView row = LoanDetailsTest.openSheet(list, R.id.rate_lock_action).getView().findViewById(R.id.rate_lock_action);
        assertEquals(action, row.getText().toString());
        SignedIn.clearStarted();
        row.performClick();
        Activity pricing = SignedIn.follow(list, 5000);
        assertTrue(String.valueOf(pricing), pricing instanceof OBActivity);
        return (OBActivity) pricing;
    }

    @Test
    public void aLockedLoanShowsItsLock() {
        Map<String, Object> lock = new HashMap<>();
        lock.put("status", "LOCKED");
        lock.put("rate", 6.125);
        lock.put("lock_period", 30);
        lock.put("expires_at", "2027-01-12");
        SignedIn.server().getState().loan("l-1001").put("rate_lock", lock);
        SignedIn.server().getState().loan("l-1001").put("rate_locked", true);

        OBActivity pricing = openPricing("Rate lock details");
        SignedIn.waitFor(() -> SignedIn.texts(pricing).contains("6.125%"), 8000);
        assertTrue(SignedIn.texts(pricing).toString(), SignedIn.texts(pricing).contains("6.125%"));
        // no "Please wait" stays over the details
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }
}
