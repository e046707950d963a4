package loanapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.badges.FormType;
import app.loan2.LoanEntityType;
import app.loan2.LoanId;
import com.ralmetia.forms.controllers.CustomFormRequestSenderActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import support.SignedIn;

/** An officer sends a gift-letter form to the loan's borrower, unchecking the co-borrower, as the documents screen opens the sender. */
@RunWith(RobolectricTestRunner.class)
public class FormRequestSenderTest {
    @Test
    public void sendsTheFormToTheCheckedBorrowers() {
        Activity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), CustomFormRequestSenderActivity.class)
                .putExtra("FORM_TYPE", new FormType("gift_letter", "Gift letter"))
                .putExtra("abstract_loan_id", new LoanId(LoanEntityType.LOAN, "l-1001", null)));
        SignedIn.waitFor(() -> SignedIn.texts(a).contains("cara@example.test"), 20000);
        RecyclerView list = a.findViewById(R.id.form_req_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("cara@example.test".equals(((TextView) row.findViewById(R.id.recipient_email)).getText().toString())) {
                ((CheckBox) row.findViewById(R.id.recipient_selected)).performClick();
            }
        }
        List<Map<String, Object>> requests = SignedIn.server().getState().list("form_requests");
        int before = requests.size();
        a.findViewById(R.id.form_req_send).performClick();
        SignedIn.waitFor(a::isFinishing, 20000);
        List<Object> sentTo = requests.subList(before, requests.size()).stream().map(r -> r.get("app_user_guid")).collect(Collectors.toList());
        assertEquals(Arrays.asList("u-borrower"), sentTo);
        assertTrue(a.isFinishing());
    }
}
