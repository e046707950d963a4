package mapper

import model.LoanDoc2
import app.loan2.LoanId

/**
 * The list returned is the receiver itself, not the result of map, so callers get the same
 * instances that attachToChain was called on.
 */
fun List<LoanDoc2>.attachToAll(loanId: LoanId?) : List<LoanDoc2> {
    map {
        it.attachToChain(loanId)
    }

    return this
}

/**
 * Returns the receiver in the same way as attachToAll.
 */
fun List<LoanDoc2>.detachFromAll(loanId: LoanId?) : List<LoanDoc2> {
    map {
        it.detachFromChain(loanId)
    }

    return this
}
