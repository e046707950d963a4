package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralmetia.contacts.controllers.TabbedContactsActivity;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

import support.SignedIn;

/** Opening an app user from the App users tab marks them recent on the server; the tab's recent row then lists them. */
@RunWith(RobolectricTestRunner.class)
public class RecentContactsTest {
    @Test
    public void openedAppUserBecomesRecent() {
        ShadowBuild.setHardware("ranchu");
        TabbedContactsActivity a = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), TabbedContactsActivity.class));
        SignedIn.waitFor(() -> ContactsListTest.shows(a, "Ben"), 10000);
        ContactSheetTest.tapRow(a, "Ben");

        SignedIn.waitFor(() -> SignedIn.server().getState().user("u-officer").get("recent_contact_guids") != null, 10000);
        assertEquals(List.of("u-borrower"), SignedIn.server().getState().user("u-officer").get("recent_contact_guids"));
        SignedIn.waitFor(() -> recentList(a.getWindow().getDecorView()) != null, 10000);
        RecyclerView list = recentList(a.getWindow().getDecorView());
        assertTrue(list != null && list.isShown());
        assertEquals(1, list.getAdapter().getItemCount());
        // On the App users tab, the row is laid out on screen and shows Ben's name
        ((ViewPager) a.findViewById(R.id.tabs_viewpager)).setCurrentItem(1, false);
        SignedIn.waitFor(() -> showsBen(list), 10000);
        assertTrue(list.getHeight() > 0 && showsBen(list));

        // A Contacts screen opened anew shows the row too, once its contacts have loaded (its empty state shows meanwhile)
        TabbedContactsActivity again = SignedIn.startIntent(new Intent(RuntimeEnvironment.getApplication(), TabbedContactsActivity.class));
        SignedIn.waitFor(() -> ContactsListTest.shows(again, "Ben") && recentList(again.getWindow().getDecorView()) != null, 10000);
        ((ViewPager) again.findViewById(R.id.tabs_viewpager)).setCurrentItem(1, false);
        SignedIn.waitFor(() -> showsBen(recentList(again.getWindow().getDecorView())), 10000);
        RecyclerView shown = recentList(again.getWindow().getDecorView());
        assertTrue(shown.getHeight() > 0 && showsBen(shown));
    }

    static boolean showsBen(RecyclerView list) {
        View ben = SignedIn.viewWithText(list, "Ben Carter");
        return ben != null && ben.getHeight() > 0 && ben.getGlobalVisibleRect(new Rect());
    }

    /** The tab's recent row, once it holds contacts. */
    static RecyclerView recentList(View v) {
        if (v.getId() == R.id.recentList && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = recentList(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }
}
