// Stand-in for part of the Pendo SDK (sdk.pendo.io), which can't be had here. Written only from the
// calls of sdk/pendo/io/identification/ViewIdentifier.java; it is not the SDK's code.
package sdk.pendo.io.events;

import android.util.Base64;
import android.view.View;
import android.view.ViewParent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import sdk.pendo.io.diff.IdentificationDiff;
import sdk.pendo.io.models.AccessibilityData;

/**
 * The fingerprint of a view: its texts (kept Base64-encoded), id, type and place in the hierarchy.
 * Two fingerprints are compared field by field with {@link #diff}.
 */
public final class IdentificationData {
    private String predicate;
    private String textBase64;
    private String accessibilityBase64;
    private List<String> nestedTexts;
    private String id;
    private List<String> idOfParents;
    private Integer childCount;
    private Integer indexInParent;
    private boolean insideList;
    private boolean insideDrawer;
    private boolean isList;
    private String type;
    private final LegacyTexts legacyTexts = new LegacyTexts();

    static String encode(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The view's path: the class names from the root down to the view. */
    public void setPredicate(View view) {
        StringBuilder path = new StringBuilder(view.getClass().getSimpleName());
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            path.insert(0, p.getClass().getSimpleName() + "/");
        }
        predicate = path.toString();
    }

    public void setText(String text) {
        textBase64 = encode(text);
    }

    public String getTextBase64() {
        return textBase64;
    }

    public void setAccessibility(String label) {
        accessibilityBase64 = encode(label);
    }

    public String getAccessibilityBase64() {
        return accessibilityBase64;
    }

    public void setNestedTexts(List<String> nestedTexts) {
        this.nestedTexts = nestedTexts == null ? null : new ArrayList<>(nestedTexts);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdOfParents(List<String> idOfParents) {
        this.idOfParents = idOfParents;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setInsideList(boolean insideList) {
        this.insideList = insideList;
    }

    public void setIndexInParent(int indexInParent) {
        this.indexInParent = indexInParent;
    }

    public void setInsideDrawer(boolean insideDrawer) {
        this.insideDrawer = insideDrawer;
    }

    public void setIsList(boolean isList) {
        this.isList = isList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LegacyTexts getLegacyTexts() {
        return legacyTexts;
    }

    /** The fields in which {@code other} differs from this one. */
    public IdentificationDiff diff(IdentificationData other) {
        IdentificationDiff diff = new IdentificationDiff();
        diff.compare("RAPredicate", predicate, other.predicate);
        diff.compare("id", id, other.id);
        diff.compare("type", type, other.type);
        diff.compare("text", textBase64, other.textBase64);
        diff.compare("accessibility", accessibilityBase64, other.accessibilityBase64);
        diff.compare("nestedTexts", nestedTexts, other.nestedTexts);
        diff.compare("idOfParents", idOfParents, other.idOfParents);
        diff.compare("childCount", childCount, other.childCount);
        diff.compare("indexInParent", indexInParent, other.indexInParent);
        diff.compare("insideList", insideList, other.insideList);
        diff.compare("insideDrawer", insideDrawer, other.insideDrawer);
        diff.compare("isList", isList, other.isList);
        return diff;
    }

    /**
     * The texts found the older way (from the label view and, for clickable views, the texts
     * inside them), also kept Base64-encoded.
     */
    public static final class LegacyTexts {
        private String legacyTextBase64;
        private String legacyAccessibilityBase64;
        private List<String> nestedTexts;

        public void setText(String text) {
            legacyTextBase64 = encode(text);
        }

        public String getLegacyTextBase64() {
            return legacyTextBase64;
        }

        public void setAccessibilityData(AccessibilityData data) {
            legacyAccessibilityBase64 = data == null ? null : encode(data.getLabel());
        }

        public String getLegacyAccessibilityBase64() {
            return legacyAccessibilityBase64;
        }

        public void setNestedTexts(List<String> nestedTexts) {
            this.nestedTexts = nestedTexts == null ? null : new ArrayList<>(nestedTexts);
        }
    }
}
