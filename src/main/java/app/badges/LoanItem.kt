package app.badges

/** One item of a loan application, by its position (LoanViewModel shows one per counted item). */
data class LoanItem(val index: Int)
