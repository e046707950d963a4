/*
 * Exposes LoanAppStatus.toSerializedMap as a function value that requestConverter can take.
 */
package app.loan2

object LoanAppStatusSerializer : (LoanAppStatus) -> Map<String, Any?> {
    override fun invoke(model: LoanAppStatus): Map<String, Any?> {
        return model.toSerializedMap()
    }
}
