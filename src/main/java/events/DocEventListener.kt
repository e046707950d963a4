package events

/**
 * A screen that hears about document work done on top of it (a document request sent from the
 * request dialog, a finished embedded flow). A sent request makes the screen refresh what it shows.
 */
interface DocEventListener {
    fun onRequestSent(sent: Boolean) {
        if (sent) onRefreshRequested(true)
    }

    fun onRefreshRequested(refresh: Boolean) = refreshLoan(refresh)

    fun refreshLoan(clearLoanData: Boolean) {}

    fun onFinishRequested(finishActivity: Boolean) {}
}
