// Stand-in for part of the Pendo SDK (sdk.pendo.io), which can't be had here. Written only from the
// calls of sdk/pendo/io/identification/ViewIdentifier.java; it is not the SDK's code.
package sdk.pendo.io.helpers;

import android.text.TextUtils;

import sdk.pendo.io.events.ConditionData;

public final class ConditionEvaluator {
    private ConditionEvaluator() {}

    public static boolean hasCondition(ConditionData conditionData) {
        return conditionData != null && !TextUtils.isEmpty(conditionData.getCondition());
    }
}
