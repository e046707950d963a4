package loanapps;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralmetia.forms.controllers.CustomFormRequestActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import support.SignedIn;

/** A borrower fills in the custom form requested of them (a gift letter), as the request list opens it. */
@RunWith(RobolectricTestRunner.class)
public class CustomFormRequestTest {
    @Test
    public void fillsInTheForm() {
        CustomFormRequestActivity a = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), CustomFormRequestActivity.class)
                .putExtra("REQUEST_GUID", "fr-1"));
        SignedIn.waitFor(() -> SignedIn.findEdits(a).size() >= 2, 10000);
        SignedIn.findEdits(a).get(0).setText("Aunt May");
        SignedIn.findEdits(a).get(1).setText("20000");
        Map<String, Object> fr1 = SignedIn.server().getState().list("form_requests").get(0);
        a.findViewById(R.id.submit).performClick();
        SignedIn.waitFor(() -> "completed".equals(fr1.get("status")), 30000);
        assertEquals("completed", fr1.get("status"));
    }
}
