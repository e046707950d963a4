package pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralmetia.loans.client.R;
import com.ralmetia.verification.controllers.VOIEActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import support.SignedIn;

/** A loan app's VOIE (la-1) with the server out of reach; its own class, as it stops the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoieOfflineTest {

    @Test
    public void aFailedRequestReachesItsBorrowersPageAndAFailedOpenSaysSo() {
        VOIEActivity activity = VoieOrderTest.open("la-1");
        SignedIn.server().stop();

        // the borrower's page is pulled to refresh: its request fails, and the error reaches that page, which stops refreshing
        SwipeRefreshLayout swipe = activity.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.voie_swipe_refresh);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        SignedIn.waitFor(() -> !swipe.isRefreshing(), 10000);
        assertFalse(swipe.isRefreshing());

        // opened again, the borrowers can't be loaded: the screen says so
        SignedIn.startIntent(new Intent(activity.getIntent()));
        SignedIn.waitFor(() -> activity.getString(R.string.voie_unable_to_load).equals(latestMessage()), 10000);
        assertEquals(activity.getString(R.string.voie_unable_to_load), latestMessage());
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
