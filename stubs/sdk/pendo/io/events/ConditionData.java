// Stand-in for part of the Pendo SDK (sdk.pendo.io), which can't be had here. Written only from the
// calls of sdk/pendo/io/identification/ViewIdentifier.java; it is not the SDK's code.
package sdk.pendo.io.events;

/**
 * An extra condition a view must meet to match an identification (empty means none).
 */
public final class ConditionData {
    private final String condition;

    public ConditionData(String condition) {
        this.condition = condition;
    }

    public String getCondition() {
        return condition;
    }
}
