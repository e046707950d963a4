/*
 * Two tests sign the borrower in straight onto settings, plant local data, tap the sign-out row
 * and confirm the dialog. The first test plants a stored form request and a device record in the
 * server's "devices" list. It then checks that the server session, the device session, the form
 * request and the device record are all gone, and that the sign-in screen starts. The second
 * plants one cached article and waits for the article table to empty. `storedFeedItems` reads that
 * table's row count off the main thread.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import app.badges.FormRequestEntity;
import app.di.AppGraph;
import app.session.SessionStorage;
import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.controllers.AppSettingsActivity;
import form.request.RequestsDao;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import newsmodel.ArticleFeed;
import newsmodel.ContentModel;
import newsmodel.ContentType;
import prefs.PrefsStore;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import support.SignedIn;

/** Sign out from settings: the session ends on the server and on the device (its local data wiped), and sign-in starts over. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    @Test
    public void signOutFromSettingsEndsTheSession() {
        Activity settings = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), AppSettingsActivity.class));
        assertTrue(SignedIn.server().getState().getSessions().containsValue("u-borrower"));
        assertTrue(SignedIn.texts(settings).contains("Ben Carter"));
        // a form request kept on the device (the store is written off the main thread, as the app does)
        RequestsDao requests = ((AppGraph) GlobalApplication.Companion.appComponent()).getRequestsDao();
        // blockingAwait makes the save finish before sign-out starts, so the later null lookup can
        // only come from the wipe, not from a save still pending.
        Completable.fromAction(() -> requests.save(new FormRequestEntity("fr-1", "l-1001", "u-borrower", "{}"))).subscribeOn(Schedulers.io()).blockingAwait();
        // this device's registration on the server, under the device id the app keeps
        Map<String, Object> device = new HashMap<>(Map.of("device_id", new PrefsStore(settings).getDeviceId()));
        List<Map<String, Object>> devices = SignedIn.server().getState().list("devices");
        devices.add(device);

        settings.findViewById(settings.getResources().getIdentifier("sign_out_row", "id", settings.getPackageName())).performClick();
        // The latest dialog is the confirmation that the sign-out row's click opened.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Sign out", org.robolectric.Shadows.shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waiting for the sign-in screen to be started gives sign-out time to finish before the
        // session checks below.
        Intent next = SignedIn.nextStarted(settings, 10000);
        assertEquals("com.ralmetia.auth.controllers.RalmeTiaMain", next.getComponent().getClassName());
        assertFalse(SignedIn.server().getState().getSessions().containsValue("u-borrower"));
        assertFalse(new SessionStorage((GlobalApplication) RuntimeEnvironment.getApplication()).isAuthenticated());
        // The lookup runs on the io scheduler like the save; a null result means the row for
        // "fr-1" was deleted.
        assertNull(requests.loadByGuid("fr-1").subscribeOn(Schedulers.io()).blockingGet());
        // The device record is polled for up to five seconds, since its removal may still be under
        // way when the next screen starts.
        assertTrue(SignedIn.waitFor(() -> !devices.contains(device), 5000));
    }

    @Test
    public void signOutFromSettingsWipesTheStoredArticles() {
        Activity settings = SignedIn.startAsBorrower(new Intent(RuntimeEnvironment.getApplication(), AppSettingsActivity.class));
        AppGraph graph = (AppGraph) GlobalApplication.Companion.appComponent();
        graph.getRssCache().insert(new ArticleFeed(Collections.singletonList(new ContentModel(ContentType.ARTICLE, "Spring market notes", null, null, null, null, null, null)))).blockingAwait();
        // Exactly one stored item first, so the later count of zero can only come from the wipe.
        assertEquals(1, storedFeedItems(graph));

        settings.findViewById(settings.getResources().getIdentifier("sign_out_row", "id", settings.getPackageName())).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The returned intent is not needed; the call only waits until sign-out has reached its
        // next screen.
        SignedIn.nextStarted(settings, 10000);
        // the feed cache is wiped off the main thread, without the sign-out waiting for it
        assertTrue(SignedIn.waitFor(() -> storedFeedItems(graph) == 0, 5000));
    }

    /**
     * COUNT(*) always yields one row, so moveToFirst succeeds and an empty table gives 0. The
     * cursor is closed by try-with-resources, and blockingGet returns the count to the calling
     * thread.
     */
    private static long storedFeedItems(AppGraph graph) {
        return Single.fromCallable(() -> {
            try (Cursor c = graph.getRssDatabase().query("SELECT COUNT(*) FROM rss", null)) {
                c.moveToFirst();
                return c.getLong(0);
            }
        }).subscribeOn(Schedulers.io()).blockingGet();
    }
}
