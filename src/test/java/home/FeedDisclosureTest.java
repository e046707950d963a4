/*
 * Drives the officer's activity feed under Robolectric against a test server whose state lists
 * (assignments, verification codes, uploads) the tests read and edit in place. Most tests start
 * the feed on its task page and reach the disclosure sheet through disclosureAction and
 * openDisclosureSheet. They then press one of the sheet's buttons and wait for the server's first
 * assignment map to change, or for a toast or alert to appear. Each test that edits that
 * assignment itself restores the field in a finally block, so later tests that read get(0) find
 * it. The sheet is found by its fragment tag, and the task card by climbing from its title text.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ralmetia.activityFeed.controllers.ActivityFeedActivity;

import com.ralmetia.activityFeed.views.BasicActivityCard;
import com.ralmetia.core.data.FeatureFlag;
import com.ralmetia.loans.client.R;
import com.ralmetia.scanner.controllers.NewScanFragment;
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import docs.Flow;
import signin.TwoFactorTest;
import support.SignedIn;

/**
 * On the feed's task page the officer opens the "Disclosures to review" task, its disclosure assignment, and signs it: the
 * server's assignment is completed. A disclosure the server does not allow to complete on mobile is refused with the app's message.
 * The main feed's task card opens the same sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDisclosureTest {
    /**
     * Sign starts the e-sign screen with an "esign_url" extra. The test then plays the server's
     * callback by handing the web view's client that URL with "/sign" replaced by
     * "/esign_callback", for example .../assignments/as-1/sign becomes
     * .../assignments/as-1/esign_callback, and waits until the server marks the assignment
     * completed and signed by the officer.
     */
    @Test
    public void signsTheAssignedDisclosure() {
        // Extra "fragmentNumber" 1 opens the feed on its task page, where the "Disclosures to
        // review" event is listed.
        Activity feed = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1));
        View sheetView = openDisclosureSheet(feed);
        // Recorded starts are cleared here so that the next started intent read below is the one
        // Sign launches.
        SignedIn.clearStarted();
        SignedIn.viewWithText(sheetView, "Sign").performClick();
        Intent next = SignedIn.nextStarted(feed, 10000);
        String url = next.getStringExtra("esign_url");
        Activity esign = SignedIn.startIntent(next);

        // The callback has to be fed to the WebViewClient that the e-sign screen installed, which
        // the shadow exposes.
        WebView web = esign.findViewById(R.id.esign_webview);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url.replace("/sign", "/esign_callback"));
        // as1 is the live map in the server's state, so the lambda below sees the completed flag
        // once the server sets it.
        Map<String, Object> as1 = SignedIn.server().getState().list("assignments").get(0);
        SignedIn.waitFor(() -> Boolean.TRUE.equals(as1.get("completed")), 10000);
        assertEquals(Boolean.TRUE, as1.get("completed"));
        assertEquals("u-officer", as1.get("signed_by"));
    }

    /** When the server asks for two-factor, Sign opens the code dialog; once the code passes, the disclosure's sign page opens. */
    @Test
    @SuppressWarnings("unchecked")
    public void signingAsksForTheCodeFirst() {
        // Setting the flag on the live map before the feed starts makes the server ask for
        // two-factor when Sign is pressed.
        Map<String, Object> as1 = SignedIn.server().getState().list("assignments").get(0);
        as1.put("needs_two_factor", true);
        try {
            Activity feed = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1));
            View sheetView = openDisclosureSheet(feed);
            SignedIn.clearStarted();
            SignedIn.viewWithText(sheetView, "Sign").performClick();
            // The activity Sign starts is expected to be the two-factor dialog, not the sign page.
            Activity dialog = SignedIn.follow(feed, 10000);
            assertTrue(String.valueOf(dialog), dialog instanceof TwoFactorAuthDialog);
            TwoFactorTest.sendCode(dialog);
            // The code to type is the last entry of the server's verification codes, the one
            // sendCode just asked for.
            List<Map<String, Object>> codes = (List<Map<String, Object>>) (List<?>) SignedIn.server().getState().list("verification_codes");
            ((EditText) dialog.findViewById(R.id.codeInput)).setText(codes.get(codes.size() - 1).get("code").toString());
            dialog.findViewById(R.id.primaryButton).performClick();
            // The dialog finishes once the server accepts the code.
            SignedIn.waitFor(dialog::isFinishing, 10000);

            // back on the feed, the sheet goes on with Sign
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(feed);
            // Only after this resume does the feed's sheet go on to launch the sign page, so the
            // next started intent is read after it.
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(feed);
            Intent esign = SignedIn.nextStarted(feed, 10000);
            assertNotNull(esign);
            // The URL must end at the first assignment's sign endpoint, as-1.
            assertTrue(esign.getStringExtra("esign_url"), esign.getStringExtra("esign_url").endsWith("/api/v1/assignments/as-1/sign"));
        } finally {
            // The flag is set back to false rather than removed, so the key stays on the
            // assignment.
            as1.put("needs_two_factor", false);
        }
    }

    /** On the main feed, the "Disclosures to review" card shows its task's action, View disclosures, which opens the disclosure's sheet. */
    @Test
    public void theFeedsTaskCardOpensItsDisclosure() {
        // Resolving the seeded VOA and appraisal tasks keeps the open tasks few enough to show as
        // separate cards on the main feed.
        SignedIn.setVoaAndAppraisalTasksResolved(true);
        Activity feed = SignedIn.asOfficer();
        // The card may sit below the visible rows, so the list is scrolled until its title has a
        // view.
        SignedIn.scrollTo(feed, "Disclosures to review", 10000);
        View card = SignedIn.clickable(SignedIn.viewWithText(feed.findViewById(R.id.card_list), "Disclosures to review"));
        // Tapping the card expands its action group, which is checked as visible below.
        card.performClick();
        ViewGroup actions = card.findViewById(R.id.card_action_group);
        assertEquals(View.VISIBLE, actions.getVisibility());
        // the action is named by what it opens, not by the card's title again
        View open = SignedIn.viewWithText(actions, feed.getString(R.string.view_disclosures));
        assertNotNull(SignedIn.texts(feed).toString(), open);
        SignedIn.clickable(open).performClick();
        // The sheet's fragment can be added before its dialog exists, so both are waited for
        // before reading the dialog's window.
        SignedIn.waitFor(() -> sheet(feed) != null && sheet(feed).getDialog() != null, 10000);
        View sheetView = sheet(feed).getDialog().getWindow().getDecorView();
        // The sheet's content arrives after the dialog shows; its title "Initial disclosures"
        // marks it as filled.
        SignedIn.waitFor(() -> SignedIn.viewWithText(sheetView, "Initial disclosures") != null, 5000);
        assertNotNull(SignedIn.viewWithText(sheetView, "Initial disclosures"));
    }

    /** The sheet's Upload: the PDF picked comes back to the sheet, goes through the send screen and completes the assignment on the server. */
    @Test
    public void aPdfUploadedForTheDisclosureCompletesIt() {
        Map<String, Object> as1 = SignedIn.server().getState().list("assignments").get(0);
        // completed is reset first because signsTheAssignedDisclosure leaves the server's
        // assignment completed.
        as1.put("completed", false);
        try {
            FragmentActivity feed = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1));
            View sheetView = openDisclosureSheet(feed);
            SignedIn.clearStarted();
            SignedIn.viewWithText(sheetView, "Upload").performClick();
            SignedIn.idle();
            // The picked file is a tiny PDF body, enough to pass the app's PDF check.
            LoanDocUploadTest.pickFile(feed, "content://feed.test/disclosures.pdf", "%PDF-1.4\n1 0 obj<<>>endobj\n%%EOF");
            LoanDocUploadTest.sendPicked(feed);
            SignedIn.waitFor(() -> Boolean.TRUE.equals(as1.get("completed")), 10000);
            assertEquals(Boolean.TRUE, as1.get("completed"));
            // The first recorded upload must carry the assignment's guid, as-1.
            assertEquals("as-1", SignedIn.server().getState().getUploads().get(0).get("assignment_guid"));
        } finally {
            as1.put("completed", false);
        }
    }

    /** The sheet's Upload with a picked file that is not a PDF: the app's message shows and the sheet closes. */
    @Test
    public void aNonPdfUploadedForTheDisclosureIsRefused() {
        FragmentActivity feed = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1));
        View sheetView = openDisclosureSheet(feed);
        SignedIn.viewWithText(sheetView, "Upload").performClick();
        SignedIn.idle();
        // A plain text file is picked, which the app must refuse.
        LoanDocUploadTest.pickFile(feed, "content://feed.test/notes.txt", "just some notes");
        String refused = feed.getString(R.string.file_must_be_pdf);
        // Both the toast and the sheet's removal are waited for, since the sheet closes on the
        // refusal.
        SignedIn.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()) && sheet(feed) == null, 10000);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertNull(sheet(feed));
    }

    /** The sheet's Scan: the scan-mode dialog, the camera's page, cropping and review go to the send screen; the page goes up for the assignment, which the server completes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @SuppressWarnings("unchecked")
    public void scannedPagesSentForTheDisclosureCompleteIt() {
        Map<String, Object> as1 = SignedIn.server().getState().list("assignments").get(0);
        // The options list is the one held by the live assignment, so adding a "scan" option makes
        // the sheet offer a Scan button; the finally block removes it.
        List<Map<String, Object>> options = (List<Map<String, Object>>) as1.get("action_options");
        Map<String, Object> scan = new HashMap<>();
        scan.put("label", "Scan");
        scan.put("type", "scan");
        options.add(scan);
        try {
            FragmentActivity feed = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1));
            View sheetView = openDisclosureSheet(feed);
            SignedIn.viewWithText(sheetView, "Scan").performClick();
            scanAndSend(feed);

            // A longer wait than elsewhere, as the scan passes through several screens before the
            // upload.
            SignedIn.waitFor(() -> Boolean.TRUE.equals(as1.get("completed")), 20000);
            assertEquals(Boolean.TRUE, as1.get("completed"));
            // The last upload is read, since earlier tests may already have recorded uploads.
            Map<String, Object> upload = SignedIn.server().getState().getUploads().get(SignedIn.server().getState().getUploads().size() - 1);
            assertEquals("as-1", upload.get("assignment_guid"));
            List<Map<String, Object>> files = (List<Map<String, Object>>) upload.get("files");
            assertEquals(1, files.size());
            // The scanned page goes up as a single JPEG file.
            assertEquals("image/jpeg", String.valueOf(files.get(0).get("content_type")));
        } finally {
            options.remove(scan);
            as1.put("completed", false);
        }
    }

    /** From the scan-mode dialog that [host] shows (tips seen, camera allowed): the camera's page, cropping, review and the send screen's Send. */
    private static void scanAndSend(FragmentActivity host) {
        // A one-element array lets the wait's lambda store the fragment it found, as a lambda can
        // only capture effectively final locals.
        NewScanFragment[] mode = new NewScanFragment[1];
        SignedIn.waitFor(() -> (mode[0] = scanMode(host)) != null && mode[0].getDialog() != null, 10000);
        assertNotNull("no scan-mode dialog", mode[0]);
        // The flag is set and CAMERA granted before the positive button is pressed, so the press
        // leads to the camera's page.
        mode[0].prefs.setFlag(FeatureFlag.HAS_SEEN_SCANNER_TIPS, true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SignedIn.clearStarted();
        ((android.app.AlertDialog) mode[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The intent the positive button started is passed through Flow.croppedPageReview, and the
        // returned intent is started as the review screen.
        Activity review = SignedIn.startIntent(Flow.croppedPageReview(SignedIn.nextStarted(host, 10000)));
        RecyclerView pages = review.findViewById(R.id.pages_recycler);
        // Send is pressed only once the review's list holds the one cropped page.
        SignedIn.waitFor(() -> pages.getAdapter().getItemCount() == 1, 20000);
        review.findViewById(R.id.send_button).performClick();
        // The review's Send starts the send screen, whose own Send button uploads the page.
        Activity send = SignedIn.startIntent(SignedIn.nextStarted(review, 10000));
        SignedIn.viewWithText(send.getWindow().getDecorView(), send.getString(R.string.send)).performClick();
    }

    /**
     * Searches the activity's fragments, including nested ones, for the scan-mode dialog.
     */
    private static NewScanFragment scanMode(FragmentActivity a) {
        return scanMode(a.getSupportFragmentManager());
    }

    /**
     * Depth-first over each fragment and its child manager, because the dialog may be added by a
     * nested fragment such as the sheet; returns the first match in fragment order, or null when
     * there is none.
     */
    private static NewScanFragment scanMode(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            NewScanFragment found = f instanceof NewScanFragment ? (NewScanFragment) f : scanMode(f.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the "Disclosures to review" event, its task card and the task's action: the disclosure assignment's sheet. */
    private static View openDisclosureSheet(Activity feed) {
        // The action is tapped only after the event's list and task card are open, as
        // disclosureAction arranges.
        disclosureAction(feed).performClick();

        SignedIn.waitFor(() -> sheet(feed) != null && sheet(feed).getDialog() != null, 10000);
        View sheetView = sheet(feed).getDialog().getWindow().getDecorView();
        SignedIn.waitFor(() -> SignedIn.viewWithText(sheetView, "Initial disclosures") != null, 5000);
        return sheetView;
    }

    /** Opens the "Disclosures to review" event and its task card; returns the task's action. */
    private static View disclosureAction(Activity feed) {
        // The feed loads its events from the server, so the event's title is waited for before it
        // is tapped.
        SignedIn.waitFor(() -> SignedIn.texts(feed).contains("Disclosures to review"), 10000);
        SignedIn.clickable(SignedIn.viewWithText(feed.getWindow().getDecorView(), "Disclosures to review")).performClick();
        // the event opens its aggregated list, whose task card offers the task's actions
        SignedIn.waitFor(() -> taskCard(feed) != null, 20000);
        // The card is tapped to expand its action group.
        View card = taskCard(feed);
        card.performClick();
        ViewGroup actions = card.findViewById(R.id.card_action_group);
        assertEquals(View.VISIBLE, actions.getVisibility());
        // The first child of the action group is taken as the task's action.
        return actions.getChildAt(0);
    }

    /** A disclosure withdrawn on the server after the feed listed it: its action shows the server's refusal and the feed stops loading. */
    @Test
    public void aWithdrawnDisclosureShowsTheRefusal() {
        // The live assignments list; removing from it changes what the server answers.
        List<Map<String, Object>> assignments = SignedIn.server().getState().list("assignments");
        Activity feed = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1));
        // The action is reached while the assignment still exists, so the feed lists the
        // disclosure before it is withdrawn.
        View action = disclosureAction(feed);
        // The assignment is removed only now, between listing and tapping.
        Map<String, Object> as1 = assignments.remove(0);
        try {
            action.performClick();
            SignedIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
            // The toast carries the server's message.
            assertEquals("Assignment not found", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, feed.findViewById(R.id.activity_feed_loading).getVisibility());
            assertNull(sheet(feed));
        } finally {
            // Put back at index 0, so later tests that read get(0) find as-1 again.
            assignments.add(0, as1);
        }
    }

    /**
     * With allow_on_mobile false, Sign shows an alert titled with the app's
     * unable_to_complete_on_mobile string and starts no activity.
     */
    @Test
    public void signingOnPaperOnlyIsRefused() {
        Map<String, Object> as1 = SignedIn.server().getState().list("assignments").get(0);
        as1.put("allow_on_mobile", false);
        try {
            Activity feed = SignedIn.startAsOfficer(new Intent(RuntimeEnvironment.getApplication(), ActivityFeedActivity.class).putExtra("fragmentNumber", 1));
            View sheetView = openDisclosureSheet(feed);
            SignedIn.clearStarted();
            SignedIn.viewWithText(sheetView, "Sign").performClick();
            String refused = feed.getString(R.string.unable_to_complete_on_mobile);
            SignedIn.waitFor(() -> refused.equals(alertTitle()), 10000);
            assertEquals(refused, alertTitle());
            // No started activity proves that the refusal did not go on to the sign page.
            assertNull(Shadows.shadowOf(feed).getNextStartedActivity());
        } finally {
            // The key is removed rather than set, so the assignment goes back to carrying no
            // allow_on_mobile entry.
            as1.remove("allow_on_mobile");
        }
    }

    /**
     * Returns the title of the most recent AlertDialog, or null if none was shown; String.valueOf
     * turns a dialog with no title into "null".
     */
    private static String alertTitle() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(Shadows.shadowOf(d).getTitle());
    }

    /**
     * Returns null while the aggregated list is absent or has no rows; otherwise climbs from the
     * title text's view through its parents to the enclosing BasicActivityCard, or null if no card
     * holds it.
     */
    private static View taskCard(Activity a) {
        RecyclerView list = a.findViewById(R.id.aggregated_recyler_view);
        if (list == null || list.getChildCount() == 0) return null;
        View title = SignedIn.viewWithText(list, "Disclosures to review");
        while (title != null && !(title instanceof BasicActivityCard)) title = (View) title.getParent();
        return title;
    }

    /**
     * Returns null while the sheet is not added, or after it is removed.
     */
    private static DialogFragment sheet(Activity a) {
        return (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("DisclosureAssignmentBottomSheet");
    }
}
