// Stand-in for part of the Pendo SDK (sdk.pendo.io), which can't be had here. Written only from the
// calls of sdk/pendo/io/identification/ViewIdentifier.java; it is not the SDK's code.
package sdk.pendo.io.helpers;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sdk.pendo.io.models.AccessibilityData;

/**
 * Reads the texts, labels and ids that identify a view.
 */
public final class ViewTextHelper {
    private ViewTextHelper() {}

    // Whether the navigation drawer of the current screen is open, so the views looked at are in it.
    private static volatile boolean drawerOpen;

    /** Called when the current screen's navigation drawer opens or closes. */
    public static void setDrawerOpen(boolean open) {
        drawerOpen = open;
    }

    public static boolean isInsideDrawer() {
        return drawerOpen;
    }

    /** Whether a TextView in the same window names this view in android:labelFor. */
    public static boolean hasLabelView(View view) {
        return findLabelView(view, true) != null;
    }

    public static TextView getLabelView(View view) {
        return findLabelView(view, true);
    }

    /**
     * The TextView whose android:labelFor is this view's id: looked for among the view's siblings,
     * or, when {@code wholeWindow} is true, in the whole view tree.
     */
    public static TextView findLabelView(View view, boolean wholeWindow) {
        if (view == null || view.getId() == View.NO_ID) return null;
        ViewParent parent = view.getParent();
        View scope = wholeWindow ? view.getRootView() : (parent instanceof View ? (View) parent : null);
        return scope == null ? null : findLabelFor(scope, view.getId());
    }

    private static TextView findLabelFor(View scope, int id) {
        if (scope instanceof TextView && scope.getLabelFor() == id) return (TextView) scope;
        if (scope instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) scope;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findLabelFor(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view's content description, or null when it has none. */
    public static AccessibilityData getAccessibilityData(View view) {
        if (view == null) return null;
        CharSequence description = view.getContentDescription();
        if (TextUtils.isEmpty(description)) return null;
        return new AccessibilityData(TextCleaner.clean(description).toString());
    }

    /** The id's entry name (e.g. "login_button"), or null for no id or an id with no name. */
    public static String getIdName(View view) {
        if (view == null || view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static boolean isList(View view) {
        return view instanceof AdapterView || view instanceof RecyclerView;
    }

    /** Whether some ancestor is a list, i.e. the view is (in) a list row. */
    public static boolean isInsideList(View view) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p instanceof View && isList((View) p)) return true;
        }
        return false;
    }

    public static void collectTexts(View view, boolean traverseDown, CollectedTexts collected) {
        collectTexts(view, traverseDown, collected, false);
    }

    /**
     * Collects the texts shown in the view and, when {@code traverseDown} is true, in the views
     * inside it, in layout order. The first text becomes the main text, the first content
     * description the accessibility data. Texts typed into EditTexts are skipped, and so are views
     * that are not shown when {@code visibleOnly} is true.
     */
    public static void collectTexts(View view, boolean traverseDown, CollectedTexts collected, boolean visibleOnly) {
        if (view == null) return;
        if (visibleOnly && view.getVisibility() != View.VISIBLE) return;
        if (collected.accessibilityData == null) collected.accessibilityData = getAccessibilityData(view);
        if (view instanceof TextView && !(view instanceof EditText)) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text)) {
                String cleaned = TextCleaner.clean(text).toString();
                if (!cleaned.isEmpty()) {
                    if (collected.text == null) collected.text = cleaned;
                    collected.nestedTexts.add(cleaned);
                }
            }
        }
        if (traverseDown && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), true, collected, visibleOnly);
            }
        }
    }

    /** What {@link #collectTexts} found. */
    public static final class CollectedTexts {
        private String text;
        private AccessibilityData accessibilityData;
        private final List<String> nestedTexts = new ArrayList<>();

        public String getText() {
            return text;
        }

        public AccessibilityData getAccessibilityData() {
            return accessibilityData;
        }

        public List<String> getNestedTexts() {
            return nestedTexts;
        }
    }
}
