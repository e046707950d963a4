package mapper

import model.LoanDocGroup
import app.loan2.LoanId

/**
 * Each group is attached before its documents. The receiver list itself is returned.
 */
fun List<LoanDocGroup>.attachAllNested(loanId: LoanId?) : List<LoanDocGroup> {
    map {
        it.attachToChain(loanId)
        it.documents.attachToAll(loanId)
    }

    return this
}

/**
 * Each group is detached before its documents, mirroring attachAllNested.
 */
fun List<LoanDocGroup>.detachAllNested(loanId: LoanId?) : List<LoanDocGroup> {
    map {
        it.detachFromChain(loanId)
        it.documents.detachFromAll(loanId)
    }

    return this
}
