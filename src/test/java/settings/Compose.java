/*
 * Lets tests read, click and type on Compose screens by walking semantics trees. nodes searches
 * the view hierarchy for Compose roots and flattens each root's unmerged semantics tree
 * depth-first. texts, click, enabled and type all run over that flat list, so they see views in
 * hierarchy order and, within a root, tree order. click and type invoke the node's semantics
 * action directly and then idle. Each of the three throws an AssertionError when nothing matches.
 */
package settings;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import support.SignedIn;

/** Reads and drives the Compose part of a screen through its semantics (no Compose test rule on the classpath). */
final class Compose {
    private Compose() {}

    static List<SemanticsNode> nodes(View view) {
        List<SemanticsNode> out = new ArrayList<>();
        // Both checks run for every view, so a Compose root that is also a ViewGroup has its
        // semantics walked and its child views searched. The unmerged tree keeps each text on its
        // own node, which lets click walk up from the text to its clickable parent.
        if (view instanceof ViewRootForTest) walk(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(nodes(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    private static void walk(SemanticsNode node, List<SemanticsNode> out) {
        out.add(node);
        for (SemanticsNode child : node.getChildren()) walk(child, out);
    }

    static String text(SemanticsNode n) {
        StringBuilder b = new StringBuilder();
        // getOrNull gives null when the property is absent, so a node with no text yields an empty
        // string; text parts A and B plus editable text C yield ABC.
        List<AnnotatedString> t = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (t != null) for (AnnotatedString s : t) b.append(s.getText());
        AnnotatedString edit = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getEditableText());
        if (edit != null) b.append(edit.getText());
        return b.toString();
    }

    /** The visible texts (labels and field contents) of the screen's Compose views. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Nodes whose joined text is empty are dropped.
        for (SemanticsNode n : nodes(root)) if (!text(n).isEmpty()) out.add(text(n));
        return out;
    }

    /** Taps the nearest clickable node that holds the text (itself or an ancestor). */
    @SuppressWarnings("unchecked")
    static void click(View root, String text) {
        for (SemanticsNode n : nodes(root)) {
            // The node's whole joined text must equal the given text; containing it is not enough.
            if (!text.equals(text(n))) continue;
            // Walks from the matching node up through its parents to the first one with an onClick
            // action.
            for (SemanticsNode c = n; c != null; c = c.getParent()) {
                AccessibilityAction<Function0<Boolean>> a = SemanticsConfigurationKt.getOrNull(c.getConfig(), SemanticsActions.INSTANCE.getOnClick());
                // Only the first match in flat order is clicked; idle lets the click's effects run
                // before the caller checks the screen.
                if (a != null && a.getAction() != null) { a.getAction().invoke(); SignedIn.idle(); return; }
            }
        }
        // Reached only when no matching node, and none of its ancestors, has an onClick action.
        throw new AssertionError("nothing clickable shows " + text + " in " + texts(root));
    }

    /** Whether the nearest clickable node that holds the text is enabled (a disabled one still takes a semantics click). */
    static boolean enabled(View root, String text) {
        for (SemanticsNode n : nodes(root)) {
            if (!text.equals(text(n))) continue;
            // The first ancestor holding onClick decides: it counts as enabled unless it also has
            // Disabled. A match with no clickable ancestor falls through to the next match.
            for (SemanticsNode c = n; c != null; c = c.getParent())
                if (c.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) return !c.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled());
        }
        throw new AssertionError("nothing clickable shows " + text + " in " + texts(root));
    }

    /** Types into the index-th text field (in screen order). */
    @SuppressWarnings("unchecked")
    static void type(View root, int index, String value) {
        // k counts only nodes with a SetText action, so index 0 is the first text field in the
        // flattened order.
        int k = 0;
        for (SemanticsNode n : nodes(root)) {
            AccessibilityAction<Function1<AnnotatedString, Boolean>> a = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsActions.INSTANCE.getSetText());
            if (a == null || a.getAction() == null) continue;
            // k++ compares before incrementing; the new text is an AnnotatedString with no span or
            // paragraph styles.
            if (k++ == index) { a.getAction().invoke(new AnnotatedString(value, java.util.Collections.emptyList(), java.util.Collections.emptyList())); SignedIn.idle(); return; }
        }
        throw new AssertionError("no text field " + index);
    }
}
