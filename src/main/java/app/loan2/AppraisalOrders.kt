package app.loan2

import app.loan.BorrowerQuery

/** Completed-order flags of one appraisal, as BottomSheetLoan counts them. */
class AppraisalOrders(val items: List<AppraisalOrder?>?)

class AppraisalOrder(val isCompleted: Boolean?)

/**
 * The appraisal's orders. The BottomSheetLoan query (BorrowerQuery is its loan) selects only the appraisal histories, not the
 * orders, so there are none to count here until the query asks for them.
 */
val BorrowerQuery.Appraisal.orders: AppraisalOrders?
    get() = null
