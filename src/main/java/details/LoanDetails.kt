package details

/** A screen showing one loan app that can open the loan app editor at a phase. */
interface LoanDetails {
    /** Opens the embedded loan app at [phase] (null: where the borrower left off), on [rowId]. */
    fun openLoanAppPhase(phase: Int?, rowId: Int)
}
