package app.loan2

import app.json.JsonConverters

/**
 * A document the loan officer asks the borrower for: its name, a note, and whether the document
 * needs approval and a signature.
 */
data class LoanRequirementRequest(
    val docName: String,
    val note: String,
    val isApprovalRequired: Boolean,
    val isSignatureRequired: Boolean
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "doc_name" to docName,
        "note" to note,
        "approval_required" to isApprovalRequired,
        "signature_required" to isSignatureRequired
    )

    companion object {
        val REQUEST_BODY_CONVERTER = JsonConverters.requestConverter { request: LoanRequirementRequest -> request.toMap() }
    }
}
