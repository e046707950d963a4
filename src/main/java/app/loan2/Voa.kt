package app.loan2

import java.util.Date

/**
 * A verification of assets report of a loan: its accounts, the order, and where the order stands
 * (ordered, pending a refresh, reordered; whether it can be submitted). An upgrade report is a
 * lite one that can be upgraded to a full report.
 */
data class Voa(
    val accounts: List<VoaAccount>?,
    val orderGuid: String?,
    val orderDate: Date?,
    val voaType: String?,
    val pendingDate: Date? = null,
    val isReordered: Boolean = false,
    val canSubmit: Boolean = false,
    val isComplete: Boolean = false
) {
    val isUpgrade: Boolean
        get() = voaType.equals("upgrade", ignoreCase = true) || voaType.equals("lite", ignoreCase = true)
}
