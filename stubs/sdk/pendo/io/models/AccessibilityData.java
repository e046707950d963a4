// Stand-in for part of the Pendo SDK (sdk.pendo.io), which can't be had here. Written only from the
// calls of sdk/pendo/io/identification/ViewIdentifier.java; it is not the SDK's code.
package sdk.pendo.io.models;

/**
 * What accessibility services read for a view (its content description).
 */
public final class AccessibilityData {
    private final String label;

    public AccessibilityData(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
