package com.ralmetia.verification.models

import app.loan2.LoanDoc

/**
 * What a borrower's VOIE page shows: no order yet, the order form, an order in progress or done,
 * its report, a report PDF to open, or an error (a breaking one closes the screen).
 */
sealed class VOIEStateData {
    object VOIENoOrder : VOIEStateData()
    object VOIEOrderWithErrors : VOIEStateData()
    object VOIEApproved : VOIEStateData()
    object VOIERefreshed : VOIEStateData()
    data class VOIEOrderFormStateData(val formData: VOIEOrderFormData) : VOIEStateData()
    data class VOIEOrderSummary(val orders: List<VOIEOrder>) : VOIEStateData()
    data class VOIEOrdered(val orderGuid: String, val borrowerName: String?, val orderDate: String) : VOIEStateData()
    data class VOIERefreshOrdered(val orderGuid: String, val borrowerName: String?, val orderDate: String) : VOIEStateData()
    data class VOIEOrderSuccess(val borrowerName: String?) : VOIEStateData()
    data class VOIEOrderPDF(val loanDoc: LoanDoc) : VOIEStateData()
    data class VOIEError(val message: String) : VOIEStateData()
    data class VOIEBreakingError(val message: String) : VOIEStateData()
}
