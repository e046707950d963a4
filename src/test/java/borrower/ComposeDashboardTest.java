package borrower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.ralmetia.auth.controllers.AppSettingsActivity;
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity;
import com.ralmetia.borrower.dashboardCompose.controllers.BorrowerDashboardComposeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import support.SignedIn;

/**
 * The Compose borrower dashboard (HomeActivityProvider's mobile home screen): the loan's summary, tasks and the drawer.
 * One Compose screen per class: Compose's main dispatcher keeps the first test's Choreographer, so a later test's frames never come.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeDashboardTest {
    /** The texts a Compose screen shows (its semantics, after the frame's measure and layout). */
    public static List<String> composeTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
            collect(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(composeTexts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    private static void collect(SemanticsNode node, List<String> out) {
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (text != null) for (AnnotatedString t : text) out.add(t.getText());
        for (SemanticsNode child : node.getChildren()) collect(child, out);
    }

    /** Taps (through its semantics' click action) the node that shows the text (or is so described), or its nearest clickable parent. */
    @SuppressWarnings("unchecked")
    public static boolean tap(View view, String text) {
        SemanticsNode node = node(view, text);
        while (node != null && SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick()) == null) node = node.getParent();
        if (node == null) return false;
        SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        return true;
    }

    /** Whether the node that shows the text is wholly seen: its bounds, clipped to the window and its parents, keep its whole height. */
    static boolean onScreen(View root, String text) {
        SemanticsNode node = node(root, text);
        if (node == null) return false;
        Rect r = node.getBoundsInWindow();
        return r.getHeight() > 0 && r.getHeight() >= node.getLayoutInfo().getHeight() - 1;
    }

    private static SemanticsNode node(View view, String text) {
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
            SemanticsNode node = find(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
            if (node != null) return node;
        }
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) { SemanticsNode n = node(((ViewGroup) view).getChildAt(i), text); if (n != null) return n; }
        return null;
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        List<AnnotatedString> t = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (t != null) for (AnnotatedString s : t) if (text.equals(s.getText())) return node;
        List<String> d = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getContentDescription());
        if (d != null && d.contains(text)) return node;
        for (SemanticsNode child : node.getChildren()) { SemanticsNode f = find(child, text); if (f != null) return f; }
        return null;
    }

    static BorrowerDashboardComposeActivity dashboard() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardComposeActivity.class);
        BorrowerDashboardComposeActivity a = SignedIn.startAsBorrower(i);
        SignedIn.waitFor(() -> composeTexts(a.getWindow().getDecorView()).contains("Photo ID"), 15000);
        return a;
    }

    @Test @SuppressWarnings("unchecked") public void borrowerSeesLoanSummaryTasksAndTheMenuOpensItsScreens() throws Exception {
        ((Map<String, Object>) SignedIn.server().getState().obj("settings").get("featureSettings")).put("loanContext", true);
        BorrowerDashboardComposeActivity a = dashboard();
        View root = a.getWindow().getDecorView();
        List<String> texts = composeTexts(root);
        assertTrue(texts.toString(), texts.contains("12 Elm Street"));
        assertTrue(texts.toString(), texts.contains("To do (3)"));
        assertTrue(texts.toString(), texts.contains("Photo ID"));
        // the menu button opens the side menu: its entries (with the company's loan contexts on, Switch loan) show within the screen, and Settings and Switch loan open their screens
        assertTrue(tap(root, "Menu Icon"));
        for (String entry : new String[] {"Switch loan", "Notifications", "Learn", "Support", "Settings"})
            assertTrue(entry, SignedIn.waitFor(() -> onScreen(root, entry), 10000));
        start.Screen.save(a, new File("target/dashboard-menu.png"));
        SignedIn.clearStarted();
        assertTrue(tap(root, "Settings"));
        assertEquals(AppSettingsActivity.class.getName(), SignedIn.nextStarted(a, 10000).getComponent().getClassName());
        assertTrue(tap(root, "Switch loan"));
        assertEquals(BorrowerContextPickerActivity.class.getName(), SignedIn.nextStarted(a, 10000).getComponent().getClassName());
    }
}
