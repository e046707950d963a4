/*
 * Both tests share openOlderReport. It adds a complete 2023 hard-pull report, cr-old, to loan
 * l-1001's server list and opens the credit screen. It taps "view previous reports", waits for the
 * previous-credit-check title and score 688, then clicks 688 and waits for the title to change.
 * The first test checks the opened report's toolbar year, its score 691, the hard-pull label, and
 * that 745 is not shown. The second clicks "view full report" and expects a dialog asking to
 * create a passcode first. Compose content is searched through the semantics tree of every Compose
 * root found in the view hierarchy.
 */
package docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.ralmetia.creditV2.controllers.CreditOrderActivityV2;
import com.ralmetia.loans.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import support.SignedIn;

/** See a previous credit report: "view previous reports" lists the loan's reports, and a tap opens the earlier one with its scores. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviousCreditReportTest {
    @Test
    public void anEarlierReportOpensFromTheList() {
        CreditOrderActivityV2 credit = openOlderReport();
        TextView toolbar = credit.findViewById(R.id.toolbar_text);
        // The toolbar must mention 2023, matching the updatedDate set in openOlderReport.
        assertTrue(toolbar.getText().toString(), toolbar.getText().toString().contains("2023"));
        Flow.waitFor(() -> Flow.composeTexts(credit).contains("691"));
        assertTrue(Flow.composeTexts(credit).contains(credit.getString(R.string.hard_pull_credit)));
        // indexOf returning -1 means no shown text equals 745.
        assertEquals(-1, Flow.composeTexts(credit).indexOf("745"));
    }

    /** Its full report needs a passcode: without one the screen says to create one first. */
    @Test
    public void theFullReportAsksForAPasscodeFirst() {
        CreditOrderActivityV2 credit = openOlderReport();
        Flow.waitFor(() -> Flow.composeTexts(credit).contains("691"));
        // click runs a semantics click action on the node or its nearest clickable ancestor.
        click(credit.getWindow().getDecorView(), credit.getString(R.string.credit_view_full_report));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The dialog's standard message view must hold the create-passcode text.
        assertEquals(credit.getString(R.string.create_passcode_first), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** The officer opens l-1001's credit (with an older report added), "View previous reports", then the older report. */
    @SuppressWarnings("unchecked")
    private static CreditOrderActivityV2 openOlderReport() {
        Flow.officer();
        Map<String, Object> loan = SignedIn.server().getState().loan("l-1001");
        // A mutable LinkedHashMap is used so the server state can hold and change it like its own
        // entries.
        Map<String, Object> old = new LinkedHashMap<>();
        old.put("guid", "cr-old"); old.put("id", 650); old.put("status", "complete"); old.put("creditType", "HARD");
        old.put("qualifyingScore", 688); old.put("updatedDate", "2023-06-01 10:00:00 +0000");
        old.put("creditDetails", List.of(Map.of("borrowerType", "BORROWER", "creditScores", List.of(Map.of("bureau", "Equifax", "score", 691)))));
        List<Map<String, Object>> reports = (List<Map<String, Object>>) loan.get("credit_reports");
        // The guard keeps the report from being added twice if the shared state already holds it.
        if (reports.stream().noneMatch(r -> "cr-old".equals(r.get("guid")))) reports.add(old);

        CreditOrderActivityV2 credit = SignedIn.startIntent(Flow.creditIntent("l-1001"));
        TextView toolbar = credit.findViewById(R.id.toolbar_text);
        String previous = credit.getString(R.string.view_previous_reports);
        Flow.waitFor(() -> Flow.composeTexts(credit).contains(previous));
        // The previous-reports link is reached with tap, a real touch, rather than click.
        tap(credit.getWindow().getDecorView(), previous);
        // Waiting for both the title and 688 makes sure the list holds the added report before it
        // is clicked.
        Flow.waitFor(() -> credit.getString(R.string.previous_credit_check).contentEquals(toolbar.getText())
                && Flow.composeTexts(credit).contains("688"));

        click(credit.getWindow().getDecorView(), "688");
        // The title leaving the previous-check text marks the older report as opened.
        Flow.waitFor(() -> !credit.getString(R.string.previous_credit_check).contentEquals(toolbar.getText()));
        return credit;
    }

    /** Taps (a touch down and up) the middle of the Compose node showing [text]: ClickableText has no click action. */
    private static void tap(View view, String text) {
        // Roots are searched in hierarchy order, and only the first node whose text equals the
        // given text is tapped.
        for (View root : roots(view)) {
            for (SemanticsNode n : nodes(((ViewRootForTest) root).getSemanticsOwner().getUnmergedRootSemanticsNode())) {
                if (!text.equals(text(n))) continue;
                androidx.compose.ui.geometry.Rect b = n.getBoundsInRoot();
                // For example, bounds of left 100, right 300, top 40 and bottom 80 give a touch at
                // (200, 60).
                float x = (b.getLeft() + b.getRight()) / 2, y = (b.getTop() + b.getBottom()) / 2;
                long t = SystemClock.uptimeMillis();
                // Both events share the down time t, and the up comes 50 ms later, a short press
                // rather than a long one.
                root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                // Idling runs the main looper so the tap's effects land before the method returns.
                SignedIn.idle();
                return;
            }
        }
        // Reached only when no root holds a node with exactly this text.
        throw new AssertionError("no " + text);
    }

    /** Runs the click action of the nearest clickable node that shows [text]. */
    @SuppressWarnings("unchecked")
    static void click(View view, String text) {
        for (View root : roots(view)) {
            for (SemanticsNode n : nodes(((ViewRootForTest) root).getSemanticsOwner().getUnmergedRootSemanticsNode())) {
                if (!text.equals(text(n))) continue;
                // Walks from the matched node up through its parents, so text inside a clickable
                // row triggers the row's click.
                for (SemanticsNode c = n; c != null; c = c.getParent()) {
                    AccessibilityAction<Function0<Boolean>> a = SemanticsConfigurationKt.getOrNull(c.getConfig(), SemanticsActions.INSTANCE.getOnClick());
                    // The first node up the chain with a non-null onClick action runs it and
                    // returns; the other matching nodes are not tried.
                    if (a != null && a.getAction() != null) { a.getAction().invoke(); SignedIn.idle(); return; }
                }
            }
        }
        // Thrown when no matching node has a clickable ancestor, including when no node matches at
        // all.
        throw new AssertionError("nothing clickable shows " + text);
    }

    private static List<View> roots(View v) {
        List<View> out = new ArrayList<>();
        // A Compose root's children are still searched, so roots nested inside it are collected
        // too.
        if (v instanceof ViewRootForTest) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(roots(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static List<SemanticsNode> nodes(SemanticsNode node) {
        List<SemanticsNode> out = new ArrayList<>();
        // Pre-order: each node precedes its descendants, so tap and click try outer nodes before
        // inner ones.
        out.add(node);
        for (SemanticsNode c : node.getChildren()) out.addAll(nodes(c));
        return out;
    }

    private static String text(SemanticsNode n) {
        // The Text property is a list of strings, and joining them gives the node's full text; a
        // node without Text yields "", which a non-empty search text never equals.
        List<?> t = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getText());
        StringBuilder b = new StringBuilder();
        if (t != null) for (Object s : t) b.append(s);
        return b.toString();
    }
}
