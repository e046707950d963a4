package mapper

import app.loan2.DocRequest as LoanDocGroup
import app.loan2.LoanId

/**
 * Each group is attached before its documents. Folders are immutable, so a new list of updated
 * copies is returned.
 */
fun List<LoanDocGroup>.attachAllNested(loanId: LoanId?) : List<LoanDocGroup> {
    return map {
        it.attachToChain(loanId).copy(docs = it.documents.attachToAll(loanId))
    }
}

/**
 * Each group is detached before its documents, mirroring attachAllNested.
 */
fun List<LoanDocGroup>.detachAllNested(loanId: LoanId?) : List<LoanDocGroup> {
    return map {
        it.detachFromChain(loanId).copy(docs = it.documents.detachFromAll(loanId))
    }
}

private val LoanDocGroup.documents get() = docs

private fun LoanDocGroup.attachToChain(loanId: LoanId?): LoanDocGroup = if (loanId == null) this else copy(loanAppId = loanId)

private fun LoanDocGroup.detachFromChain(loanId: LoanId?): LoanDocGroup = if (loanId == null) this else copy(loanId = loanId, loanAppId = null)
