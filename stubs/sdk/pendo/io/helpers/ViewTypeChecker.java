// Stand-in for part of the Pendo SDK (sdk.pendo.io), which can't be had here. Written only from the
// calls of sdk/pendo/io/identification/ViewIdentifier.java; it is not the SDK's code.
package sdk.pendo.io.helpers;

import android.view.View;
import android.view.ViewGroup;

public final class ViewTypeChecker {
    private ViewTypeChecker() {}

    /**
     * Texts are collected from containers (buttons made of layouts, cards, rows), not from lists,
     * whose texts belong to their rows.
     */
    public static boolean shouldCollectTexts(View view) {
        return view instanceof ViewGroup && !ViewTextHelper.isList(view);
    }
}
