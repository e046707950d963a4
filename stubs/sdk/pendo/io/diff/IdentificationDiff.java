// Stand-in for part of the Pendo SDK (sdk.pendo.io), which can't be had here. Written only from the
// calls of sdk/pendo/io/identification/ViewIdentifier.java; it is not the SDK's code.
package sdk.pendo.io.diff;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The fields in which two identifications differ.
 */
public final class IdentificationDiff {
    private final List<DiffEntry> differences = new ArrayList<>();

    /** Records [key] when the two values are not equal. */
    public void compare(String key, Object first, Object second) {
        if (!Objects.equals(first, second)) differences.add(new DiffEntry(key, first, second));
    }

    public int getDifferenceCount() {
        return differences.size();
    }

    public List<DiffEntry> getDifferences() {
        return differences;
    }
}
