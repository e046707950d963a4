package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralmetia.contacts.controllers.PartnerFlowActivity;
import com.ralmetia.contacts.controllers.TabbedContactsActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import support.SignedIn;

/** The contact sheet's "edit partner" opens the partner flow on the partner; a new title is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class PartnerEditTest {
    private static View shown(android.app.Activity a, int id) {
        SignedIn.waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown(), 10000);
        return a.findViewById(id);
    }

    @Test
    public void editsAPartner() {
        ShadowBuild.setHardware("ranchu");
        System.setProperty("robolectric.createActivityContexts", "true");
        TabbedContactsActivity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), TabbedContactsActivity.class));
        SignedIn.waitFor(() -> ContactsListTest.shows(a, "Riley"), 10000);
        ContactSheetTest.tapRow(a, "Riley");
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edit_partner_action_container) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit_partner_action_container).isShown(), 10000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        SignedIn.clearStarted();
        sheet.findViewById(R.id.edit_partner_action_container).performClick();
        PartnerFlowActivity flow = (PartnerFlowActivity) SignedIn.follow(a, 10000);

        EditText phone = (EditText) shown(flow, R.id.PARTNER_EDIT_FRAG1_PHONE);
        SignedIn.waitFor(() -> "Riley".contentEquals(((EditText) flow.findViewById(R.id.PARTNER_EDIT_FRAG1_FIRST_NAME)).getText()), 10000);
        assertFalse(flow.findViewById(R.id.PARTNER_EDIT_FRAG1_EMAIL).isEnabled());   // an existing partner keeps its email
        ((EditText) flow.findViewById(R.id.PARTNER_EDIT_FRAG1_LAST_NAME)).setText("Nguyen-Park");
        phone.setText("5035550142");
        flow.findViewById(R.id.PARTNER_EDIT_BUTTON_CONTINUE).performClick();

        Map<String, Object> riley = SignedIn.server().getState().list("partners").stream().filter(p -> "p-riley".equals(p.get("guid"))).findFirst().get();
        SignedIn.waitFor(() -> "Nguyen-Park".equals(riley.get("last_name")), 10000);
        assertEquals("Nguyen-Park", riley.get("last_name"));
        assertEquals("5035550142", riley.get("unformatted_phone"));
        assertEquals("riley@homes.test", riley.get("email"));

        shown(flow, R.id.submitButton).performClick();
        shown(flow, R.id.PARTNER_EDIT_BUTTON_NEXT).performClick();
        shown(flow, R.id.continue_button_page_4).performClick();
        SignedIn.waitFor(flow::isFinishing, 10000);
        assertTrue(flow.isFinishing());
    }
}
