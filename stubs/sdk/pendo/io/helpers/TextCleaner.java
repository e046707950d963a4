// Stand-in for part of the Pendo SDK (sdk.pendo.io), which can't be had here. Written only from the
// calls of sdk/pendo/io/identification/ViewIdentifier.java; it is not the SDK's code.
package sdk.pendo.io.helpers;

public final class TextCleaner {
    private TextCleaner() {}

    /**
     * Drops control and zero-width characters, turns each run of white space into one space and
     * trims the ends, so texts that read the same compare equal.
     */
    public static CharSequence clean(CharSequence text) {
        if (text == null) return null;
        StringBuilder out = new StringBuilder(text.length());
        boolean pendingSpace = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                pendingSpace = out.length() > 0;
            } else if (Character.isISOControl(c) || Character.getType(c) == Character.FORMAT) {
                // dropped
            } else {
                if (pendingSpace) out.append(' ');
                pendingSpace = false;
                out.append(c);
            }
        }
        return out.toString();
    }
}
