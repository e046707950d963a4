/*
 * Opens the partner flow on an existing partner from its contact sheet and drives the flow's steps
 * against the fake server's partners and contact_links lists. openFlow reaches step one with the
 * partner's fields loaded. openLinksPage seeds saved links, passes step one, and waits on step
 * three until the links have been reloaded after the step-two submit. The tests cover a saved name
 * and phone, deleting and adding links, a double tap on delete, a blank-titled row scrolled off
 * screen, and a stored email that fails validation. Tests that seed links or change the email undo
 * this in finally, because the other tests here expect the partner's usual state.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmetia.contacts.controllers.PartnerFlowActivity;
import com.ralmetia.contacts.controllers.PartnerLinkAdapter;
import com.ralmetia.contacts.controllers.TabbedContactsActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.SignedIn;

/**
 * The contact sheet's "edit partner" opens the partner flow on the partner; a new name is saved on the server, a saved
 * link is deleted and a new one added.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerEditTest {
    /**
     * Waits for the view to exist and be shown, then returns a new lookup by id.
     */
    static View shown(android.app.Activity a, int id) {
        SignedIn.waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown(), 10000);
        return a.findViewById(id);
    }

    /** Riley's contact sheet -> edit partner: the flow's first step, filled with Riley. */
    static PartnerFlowActivity openFlow() {
        ShadowBuild.setHardware("ranchu");
        // Set before any activity starts, so the flow launched below gets its own activity
        // context.
        System.setProperty("robolectric.createActivityContexts", "true");
        TabbedContactsActivity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), TabbedContactsActivity.class));
        SignedIn.waitFor(() -> ContactsListTest.shows(a, "Riley"), 10000);
        ContactSheetTest.tapRow(a, "Riley");
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edit_partner_action_container) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit_partner_action_container).isShown(), 10000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Cleared just before the edit click, so follow picks up the flow that this click starts.
        SignedIn.clearStarted();
        sheet.findViewById(R.id.edit_partner_action_container).performClick();
        PartnerFlowActivity flow = (PartnerFlowActivity) SignedIn.follow(a, 10000);
        // The phone field shows once step one is laid out, but the fields fill from the server
        // later. The wait on the first name is what shows the partner has loaded.
        shown(flow, R.id.PARTNER_EDIT_FRAG1_PHONE);
        SignedIn.waitFor(() -> "Riley".contentEquals(((EditText) flow.findViewById(R.id.PARTNER_EDIT_FRAG1_FIRST_NAME)).getText()), 10000);
        return flow;
    }

    /** Riley's saved links on the server, one website link per name, then the flow on its links page, once the
     *  submit there has reloaded them from the server. */
    static PartnerFlowActivity openLinksPage(List<Map<String, Object>> links, String... names) {
        // Removes the partner's existing links, so the server holds exactly the seeded names for
        // this partner.
        links.removeIf(l -> "p-riley".equals(l.get("contact_guid")));
        // Each name n gives a link with id cl-n, title n and the website type. For names a and b
        // the adapter should load two rows.
        for (String n : names)
            links.add(new HashMap<>(Map.of("id", "cl-" + n, "contact_guid", "p-riley", "title", n, "url", "https://riley.test/" + n,
                    "type_id", "3", "type_name", "website", "is_social", false)));
        PartnerFlowActivity flow = openFlow();
        ((EditText) flow.findViewById(R.id.PARTNER_EDIT_FRAG1_PHONE)).setText("5035550142");
        // Step one is passed with a phone set, which leads on to step two's submit and the links
        // page built beside it.
        flow.findViewById(R.id.PARTNER_EDIT_BUTTON_CONTINUE).performClick();
        View submit = shown(flow, R.id.submitButton);
        SignedIn.waitFor(() -> flow.findViewById(R.id.PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER) != null, 10000);
        PartnerLinkAdapter adapter = (PartnerLinkAdapter) ((RecyclerView) flow.findViewById(R.id.PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER)).getAdapter();
        // The first load must hold every seeded row before its first element is kept for
        // comparison.
        SignedIn.waitFor(() -> adapter.getData().size() == names.length, 10000);
        // Step three loads the links when it is built and again after the step-two submit, and
        // both loads have the same size. The wait for a different object at index 0 tells the
        // second load apart from the first, and links edited before it would be replaced.
        Object loaded = adapter.getData().get(0);
        submit.performClick();
        SignedIn.waitFor(() -> adapter.getData().size() == names.length && adapter.getData().get(0) != loaded, 10000);
        return flow;
    }

    @Test
    public void editsAPartner() {
        // The link added here is found again later by its id cl-riley, to check that the delete
        // reached the server.
        List<Map<String, Object>> links = SignedIn.server().getState().list("contact_links");
        links.add(new HashMap<>(Map.of("id", "cl-riley", "contact_guid", "p-riley", "title", "Riley Homes", "url", "https://riley.test",
                "type_id", "3", "type_name", "website", "is_social", false)));
        PartnerFlowActivity flow = openFlow();
        EditText phone = (EditText) flow.findViewById(R.id.PARTNER_EDIT_FRAG1_PHONE);
        assertFalse(flow.findViewById(R.id.PARTNER_EDIT_FRAG1_EMAIL).isEnabled());   // an existing partner keeps its email
        ((EditText) flow.findViewById(R.id.PARTNER_EDIT_FRAG1_LAST_NAME)).setText("Nguyen-Park");
        phone.setText("5035550142");
        flow.findViewById(R.id.PARTNER_EDIT_BUTTON_CONTINUE).performClick();

        Map<String, Object> riley = SignedIn.server().getState().list("partners").stream().filter(p -> "p-riley".equals(p.get("guid"))).findFirst().get();
        // Waiting on the surname shows that step one's save reached the server. The phone and the
        // unchanged email are then checked on the same record.
        SignedIn.waitFor(() -> "Nguyen-Park".equals(riley.get("last_name")), 10000);
        assertEquals("Nguyen-Park", riley.get("last_name"));
        // Stored as the ten digits typed, under unformatted_phone.
        assertEquals("5035550142", riley.get("unformatted_phone"));
        assertEquals("riley@homes.test", riley.get("email"));

        // step 3 (built beside step 2) loaded Riley's saved link; moving to it loads the links again: edit after that answer
        View submit = shown(flow, R.id.submitButton);
        SignedIn.waitFor(() -> flow.findViewById(R.id.PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER) != null, 10000);
        RecyclerView rows = (RecyclerView) flow.findViewById(R.id.PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER);
        List<?> forms = ((PartnerLinkAdapter) rows.getAdapter()).getData();
        SignedIn.waitFor(() -> forms.size() == 1, 10000);
        Object loaded = forms.get(0);
        submit.performClick();
        // Also waits for a bound view holder at position 0, because the url is read from that
        // row's view.
        SignedIn.waitFor(() -> forms.size() == 1 && forms.get(0) != loaded && rows.findViewHolderForAdapterPosition(0) != null, 10000);
        assertEquals("https://riley.test", ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.urlInput)).getText().toString());
        // Deleting the only saved row and then adding a custom row leaves a single row, again at
        // position 0.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_button).performClick();
        flow.findViewById(R.id.PARTNER_EDIT_BUTTON_ADD_CUSTOM).performClick();
        SignedIn.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null, 10000);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        ((EditText) row.findViewById(R.id.urlInput)).setText("https://riley.test/open-house");
        ((EditText) row.findViewById(R.id.customTitleInput)).setText("Open house");
        flow.findViewById(R.id.PARTNER_EDIT_BUTTON_NEXT).performClick();
        // The wait needs the old link's id gone and some link for the partner present, so it ends
        // only after both the delete and the add have reached the server.
        SignedIn.waitFor(() -> links.stream().noneMatch(l -> "cl-riley".equals(l.get("id"))) && links.stream().anyMatch(l -> "p-riley".equals(l.get("contact_guid"))), 10000);
        Map<String, Object> added = links.stream().filter(l -> "p-riley".equals(l.get("contact_guid"))).findFirst().get();
        assertEquals("https://riley.test/open-house", added.get("url"));
        assertEquals("Open house", added.get("title"));
        // A row added with the custom button is saved as custom, unlike the seeded website links.
        assertEquals("custom", added.get("type_name"));
        // Step four's continue ends the flow, which the finishing check confirms.
        shown(flow, R.id.continue_button_page_4).performClick();
        SignedIn.waitFor(flow::isFinishing, 10000);
        assertTrue(flow.isFinishing());
    }

    @Test
    public void editsTheLinkBelowADeletedOne() {
        List<Map<String, Object>> links = SignedIn.server().getState().list("contact_links");
        try {
            RecyclerView rows = (RecyclerView) openLinksPage(links, "a", "b").findViewById(R.id.PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER);
            PartnerLinkAdapter adapter = (PartnerLinkAdapter) rows.getAdapter();
            // Two bound rows are needed, so the row below the deleted one is on screen.
            SignedIn.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null, 10000);
            View delete = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_button);
            // The delete view is taken before the first tap, so the second tap hits the same row
            // while it is removed.
            delete.performClick();
            delete.performClick();   // a double tap: the second lands on the row fading out
            // Waiting until no adapter updates are pending lets the removal settle. Position 0
            // must then be the former second row.
            SignedIn.waitFor(() -> !rows.hasPendingAdapterUpdates(), 10000);
            ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.urlInput)).setText("https://riley.test/c");
            // One link must remain, and it must carry the new url, so the edit reached the row
            // below the deleted one and not the deleted one.
            assertEquals(1, adapter.getLinks().size());
            assertEquals("https://riley.test/c", adapter.getLinks().get(0).getUrl());
        } finally {
            links.removeIf(l -> "p-riley".equals(l.get("contact_guid")));   // as the other tests here expect
        }
    }

    @Test
    public void keepsARowScrolledOffWithABlankTitleFromBeingSent() {
        List<Map<String, Object>> links = SignedIn.server().getState().list("contact_links");
        try {
            PartnerFlowActivity flow = openLinksPage(links, "a");
            RecyclerView rows = (RecyclerView) flow.findViewById(R.id.PARTNER_EDIT_FRAG3_CUSTOM_RECYCLER);
            // row 1 (a custom link) gets a url but no title, and the rows added after it push it off screen
            for (int i = 1; i < 12 && (i < 3 || rows.findViewHolderForAdapterPosition(1) != null); i++) {
                // Row 0 is the seeded link, so added rows start at position 1. The loop always
                // adds two rows. From the third it goes on only while row 1 still has a view
                // holder, and it stops after eleven at most.
                flow.findViewById(R.id.PARTNER_EDIT_BUTTON_ADD_CUSTOM).performClick();
                // A final copy of i for the lambda below.
                int at = i;
                SignedIn.waitFor(() -> rows.findViewHolderForAdapterPosition(at) != null, 10000);
                View row = rows.findViewHolderForAdapterPosition(at).itemView;
                ((EditText) row.findViewById(R.id.urlInput)).setText("https://riley.test/" + at);
                // Only row 1 is left without a title. Every later row gets one.
                if (at > 1) ((EditText) row.findViewById(R.id.customTitleInput)).setText("Link " + at);
            }
            // Row 1 has no view holder, so the loop ended because the row was pushed off screen
            // and not because it reached its cap.
            assertTrue(rows.findViewHolderForAdapterPosition(1) == null);
            flow.findViewById(R.id.PARTNER_EDIT_BUTTON_NEXT).performClick();
            // The wait ends once row 1 is bound again after next is tapped.
            SignedIn.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null, 10000);
            // Only the seeded link remains for the partner, so none of the added rows were saved
            // while row 1 had no title.
            assertEquals(1, links.stream().filter(l -> "p-riley".equals(l.get("contact_guid"))).count());
        } finally {
            links.removeIf(l -> "p-riley".equals(l.get("contact_guid")));
        }
    }

    @Test
    public void fixesAStoredEmailThatIsNotValid() {
        Map<String, Object> riley = SignedIn.server().getState().list("partners").stream().filter(p -> "p-riley".equals(p.get("guid"))).findFirst().get();
        // The stored email has no @. The flow must then leave the field editable, unlike
        // editsAPartner, where a valid email disables it.
        riley.put("email", "riley.homes.test");
        try {
            PartnerFlowActivity flow = openFlow();
            EditText email = (EditText) flow.findViewById(R.id.PARTNER_EDIT_FRAG1_EMAIL);
            assertTrue(email.isEnabled());
            email.setText("riley@homes.test");
            ((EditText) flow.findViewById(R.id.PARTNER_EDIT_FRAG1_PHONE)).setText("5035550142");
            flow.findViewById(R.id.PARTNER_EDIT_BUTTON_CONTINUE).performClick();
            // The server's copy must hold the corrected email after continue. finally puts the
            // usual value back even if this fails.
            SignedIn.waitFor(() -> "riley@homes.test".equals(riley.get("email")), 10000);
            assertEquals("riley@homes.test", riley.get("email"));
        } finally {
            riley.put("email", "riley@homes.test");
        }
    }
}
