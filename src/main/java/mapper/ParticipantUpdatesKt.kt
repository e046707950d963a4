package mapper

import app.loan2.LoanDoc as LoanDoc2
import app.loan2.LoanId

/**
 * The folders' documents are immutable, so a new list of updated copies is returned.
 */
fun List<LoanDoc2>.attachToAll(loanId: LoanId?) : List<LoanDoc2> {
    return map {
        it.attachToChain(loanId)
    }
}

fun List<LoanDoc2>.detachFromAll(loanId: LoanId?) : List<LoanDoc2> {
    return map {
        it.detachFromChain(loanId)
    }
}

private fun LoanDoc2.attachToChain(loanId: LoanId?): LoanDoc2 = if (loanId == null) this else copy(loanAppId = loanId)

private fun LoanDoc2.detachFromChain(loanId: LoanId?): LoanDoc2 = if (loanId == null) this else copy(loanId = loanId, loanAppId = null)
