// Stand-in for part of the Pendo SDK (sdk.pendo.io), which can't be had here. Written only from the
// calls of sdk/pendo/io/identification/ViewIdentifier.java; it is not the SDK's code.
package sdk.pendo.io.helpers;

import android.os.Bundle;
import android.view.View;

/**
 * Actions run on views.
 */
public final class ViewAction {
    private ViewAction() {}

    /**
     * An action on one view. It returns whether it applied, and leaves what it found in its own
     * data bundle.
     */
    public abstract static class ActionPerformer {
        private final Bundle data = new Bundle();

        public abstract boolean performActionOnView(View view, Bundle data);

        public Bundle getData() {
            return data;
        }
    }
}
