/*
 * Checks that the Compose dashboard's "Completed tasks" badge leads to the completed list. The
 * badge is not in the texts until the list scrolls, so the test first calls `scrollToEnd`. It then
 * waits for the badge, taps it through ComposeDashboardTest's semantics helpers and waits for the
 * completed list's marker. `scrollToEnd` walks the view tree to a Compose root and searches its
 * semantics tree with `find`. It then invokes the list's scroll-to-index action.
 * ComposeLoanDetailsTest reuses it.
 */
package borrower;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;

import com.ralmetia.borrower.dashboardCompose.controllers.BorrowerDashboardComposeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import kotlin.jvm.functions.Function1;
import support.SignedIn;

/** The Compose dashboard's "Completed tasks" badge (at the list's end) opens the completed tasks route. */
@RunWith(RobolectricTestRunner.class)
public class ComposeCompletedTasksTest {
    @Test public void completedTasksBadgeListsAcceptedFolders() {
        BorrowerDashboardComposeActivity a = ComposeDashboardTest.dashboard();
        View root = a.getWindow().getDecorView();
        // Fails if no Compose root holds a node with a scroll-to-index action, or if the action
        // reports false.
        assertTrue(scrollToEnd(root));
        // Scrolling alone does not prove the badge is present, so the test waits for its text
        // before tapping.
        SignedIn.waitFor(() -> ComposeDashboardTest.composeTexts(root).contains("Completed tasks"), 5000);
        assertTrue(ComposeDashboardTest.composeTexts(root).toString(), ComposeDashboardTest.tap(root, "Completed tasks"));
        SignedIn.waitFor(() -> ComposeDashboardTest.composeTexts(root).contains("Completed (1)"), 15000);
        List<String> texts = ComposeDashboardTest.composeTexts(root);
        assertTrue(texts.toString(), texts.contains("Bank statements"));
        // The dashboard's to-do folder is gone, so the tap replaced the dashboard's content.
        assertTrue(texts.toString(), !texts.contains("Pay stubs (last 30 days)"));
    }

    /** Scrolls the dashboard's list to its last item through the list's semantics action. */
    @SuppressWarnings("unchecked")
    static boolean scrollToEnd(View view) {
        if (view instanceof ViewRootForTest) {
            // Searches the unmerged semantics tree so that nodes merged into a parent can still be
            // reached.
            SemanticsNode list = find(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode());
            if (list != null) {
                AccessibilityAction<Function1<Integer, Boolean>> scroll =
                        SemanticsConfigurationKt.getOrNull(list.getConfig(), SemanticsActions.INSTANCE.getScrollToIndex());
                // Passes index 11 to the first scrollable node's action and returns its result.
                // Once a list is found, this result is returned even when false, and no further
                // views are searched.
                return scroll.getAction().invoke(11);
            }
        }
        // Depth-first over child views. It stops at the first child whose subtree scrolls
        // successfully.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (scrollToEnd(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }

    /**
     * Returns the first node, in pre-order, that carries a scroll-to-index action, or null when
     * none has one.
     */
    private static SemanticsNode find(SemanticsNode node) {
        if (SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getScrollToIndex()) != null) return node;
        for (SemanticsNode child : node.getChildren()) { SemanticsNode f = find(child); if (f != null) return f; }
        return null;
    }
}
