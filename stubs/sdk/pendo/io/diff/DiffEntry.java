// Stand-in for part of the Pendo SDK (sdk.pendo.io), which can't be had here. Written only from the
// calls of sdk/pendo/io/identification/ViewIdentifier.java; it is not the SDK's code.
package sdk.pendo.io.diff;

/**
 * One field that differs between two identifications, with both values.
 */
public final class DiffEntry {
    private final String key;
    private final Object first;
    private final Object second;

    public DiffEntry(String key, Object first, Object second) {
        this.key = key;
        this.first = first;
        this.second = second;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key + ": " + first + " != " + second;
    }
}
