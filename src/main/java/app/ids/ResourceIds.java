/*
 * Holds two int constants that the static initializer assigns once.
 */
package app.ids;

public final class ResourceIds {
    public static final int firstColorId;
    public static final int secondColorId;

    static {
        firstColorId = 2131100315;
        secondColorId = 2131100316;
    }
}
