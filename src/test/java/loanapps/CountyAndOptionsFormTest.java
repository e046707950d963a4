/*
 * Opens form request fr-2 as the borrower and works its two pickers: a searchable county dialog
 * and a multi-select options dialog. The first test filters the counties to one and checks the
 * clear button. It then picks that county, chooses two options, submits, and reads the values
 * stored on the server. The second test leaves one option chosen and checks the error text and
 * disabled OK button. The find helper searches views depth-first by type; childFragment looks up
 * tagged dialogs one fragment level down.
 */
package loanapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ralmetia.forms.controllers.CustomFormRequestActivity;
import com.ralmetia.forms.views.CountyView;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import support.SignedIn;

/** A borrower fills in a form that asks for the property's county (from the server's county list) and several of its features. */
@RunWith(RobolectricTestRunner.class)
public class CountyAndOptionsFormTest {
    @Test
    public void picksCountyAndOptions() {
        CustomFormRequestActivity a = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), CustomFormRequestActivity.class)
                .putExtra("REQUEST_GUID", "fr-2"));
        // find() returns null until a CountyView exists in the tree, which the poll treats as the
        // form not yet loaded.
        SignedIn.waitFor(() -> find(a.getWindow().getDecorView(), CountyView.class) != null, 20000);
        find(a.getWindow().getDecorView(), CountyView.class).performClick();
        SignedIn.idle();
        // The county dialog is tagged on the activity's own fragment manager, while the options
        // dialog lives in a child manager, hence childFragment below.
        DialogFragment county = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("COUNTY_VIEW");
        View dialogView = county.getDialog().getWindow().getDecorView();
        ListView counties = dialogView.findViewById(R.id.search_list_countylist);
        EditText search = dialogView.findViewById(R.id.search_list_edittext);
        assertEquals(a.getString(R.string.county_search_hint), String.valueOf(search.getHint()));
        search.setText("marion");
        // Both counts must be 1: the filtered adapter and the laid-out rows, since the click below
        // uses getChildAt(0).
        SignedIn.waitFor(() -> counties.getAdapter().getCount() == 1 && counties.getChildCount() == 1, 10000);
        // the search's clear button, shown once there is text, has an image and says what it does
        ImageButton clear = dialogView.findViewById(R.id.action_clear);
        assertTrue(clear.isShown() && clear.getDrawable() != null);
        assertEquals(a.getString(R.string.county_search_clear), String.valueOf(clear.getContentDescription()));
        counties.performItemClick(counties.getChildAt(0), 0, 0);
        // The picked county shows as "Marion, OR", while the server later stores the name and
        // state in two separate fields.
        SignedIn.waitFor(() -> SignedIn.viewWithText(a.getWindow().getDecorView(), "Marion, OR") != null, 5000);

        a.findViewById(R.id.multi_select_text_view).performClick();
        SignedIn.idle();
        DialogFragment options = (DialogFragment) childFragment(a, "MULTI_SELECT");
        View optionsView = options.getDialog().getWindow().getDecorView();
        SignedIn.viewWithText(optionsView, "Garage").performClick();
        SignedIn.viewWithText(optionsView, "Basement").performClick();
        optionsView.findViewById(R.id.okBtn).performClick();
        SignedIn.idle();

        // Index 1 of form_requests is read as fr-2's live server map before submitting, so the
        // wait can watch its status change.
        Map<String, Object> fr2 = SignedIn.server().getState().list("form_requests").get(1);
        a.findViewById(R.id.submit).performClick();
        SignedIn.waitFor(() -> "completed".equals(fr2.get("status")), 20000);
        @SuppressWarnings("unchecked")
        Map<String, Object> values = (Map<String, Object>) ((Map<String, Object>) fr2.get("form")).get("values");
        assertEquals("completed", fr2.get("status"));
        assertEquals("Marion", values.get("property_county"));
        assertEquals("OR", values.get("property_county_state"));
        // Compared as sets, so the order in which features are stored does not matter.
        assertEquals(new HashSet<>(Arrays.asList("Garage", "Basement")), new HashSet<>((List<?>) values.get("features")));
    }

    @Test
    public void tooFewOptionsAreRefused() {
        CustomFormRequestActivity a = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), CustomFormRequestActivity.class)
                .putExtra("REQUEST_GUID", "fr-2"));
        SignedIn.waitFor(() -> a.findViewById(R.id.multi_select_text_view) != null, 20000);
        a.findViewById(R.id.multi_select_text_view).performClick();
        SignedIn.idle();
        View optionsView = ((DialogFragment) childFragment(a, "MULTI_SELECT")).getDialog().getWindow().getDecorView();
        // only one option stays chosen (the other test may have saved two)
        ListView choices = optionsView.findViewById(R.id.choiceList);
        for (int i = 0; i < choices.getChildCount(); i++) {
            CheckBox box = choices.getChildAt(i).findViewById(R.id.checkBox);
            // performClick toggles a box, so only checked ones are clicked, which turns them off.
            if (box.isChecked()) box.performClick();
        }
        // Choosing just Pool leaves one option, under the minimum of two the error text names.
        SignedIn.viewWithText(optionsView, "Pool").performClick();
        assertEquals("Choose at least 2", ((TextView) optionsView.findViewById(R.id.errorText)).getText().toString());
        assertFalse(optionsView.findViewById(R.id.okBtn).isEnabled());
    }

    /**
     * Checks the direct child manager of each of the activity's fragments in order and returns the
     * first fragment with the tag, or null if none has it.
     */
    static Fragment childFragment(androidx.fragment.app.FragmentActivity a, String tag) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            Fragment found = f.getChildFragmentManager().findFragmentByTag(tag);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Tests the view itself before its children, descending depth-first in child order; returns
     * the first match or null.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
