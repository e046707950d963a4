package app.auth2

/**
 * What an opened app link asks for; BiometricGate keeps the last one and turns it into the screen
 * to open.
 */
sealed class DynamicLinkAction {
    class Disclosures(val loanId: String?, val packageGuid: String?, val assignmentGuid: String?) : DynamicLinkAction()
    class FormRequest(val guid: String?, val loanId: String?) : DynamicLinkAction()
    class Path(val sacCode: String) : DynamicLinkAction()
}
