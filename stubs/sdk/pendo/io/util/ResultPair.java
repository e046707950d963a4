// Stand-in for part of the Pendo SDK (sdk.pendo.io), which can't be had here. Written only from the
// calls of sdk/pendo/io/identification/ViewIdentifier.java; it is not the SDK's code.
package sdk.pendo.io.util;

/**
 * Two values returned together.
 */
public final class ResultPair<F, S> {
    private final F first;
    private final S second;

    private ResultPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> ResultPair<F, S> of(F first, S second) {
        return new ResultPair<>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
