package app.session

import android.annotation.SuppressLint
import app.ext.StringUtils
import app.contact.ContactType

class PermissionChecker(private val sessionStorage: SessionStorage) {
    /**
     * Both flags and the app-user account type are required; this is stricter than
     * hasPermission("user_has_myloan").
     */
    fun canViewLoan() = isLoggedIn() && isAppUser() && sessionStorage.hasFlag("has_loan_object") &&
            (sessionStorage.hasFlag("user_has_myloan"))

    fun isLoggedIn() = sessionStorage.isAuthenticated()

    fun isAuthenticatedStaff() = isLoggedIn() && isStaffUser()

    /**
     * Unlike canViewLoan, this requires a staff (servicer or partner) account rather than an app
     * user.
     */
    fun canViewMyLoan() =
        isLoggedIn() && (hasPermissionFlag("user_has_myloan")) && isStaffUser()

    fun hasMultiLoanAndDoc() =
        hasPermission("user_has_multi_loan_and_multi_doc")

    fun canViewLoanDocs(): Boolean {
        return canViewLoan() || hasPermission("user_has_1003") ||
                (isAppUser() && hasPermission("canViewLoanDocsPriorToLoan"))
    }

    /**
     * When logged out, most permissions fall back to the profile_* flags via hasUserFlag; anything
     * without a mapping there is false.
     */
    fun hasPermission(permission: String): Boolean {
        return when (permission) {
            "user_has_prequal", "user_has_pre_approval", "user_has_unassociated_prequal", "allowViewMobileLoanDocs" ->
                isLoggedIn() && hasPermissionFlag(permission)
            "user_has_scanner" ->
                if (isLoggedIn()) hasPermissionFlag(permission) else hasUserFlag(permission)
            "user_has_cobrand" ->
                isLoggedIn() && hasUserFlag(permission) && hasPermissionFlag(permission)
            "user_has_myloan" ->
                if (isLoggedIn()) hasPermissionFlag(permission) && isAppUser() else hasUserFlag(permission)
            "user_has_1003" ->
                isLoggedIn() && hasPermissionFlag(permission) && isAppUser()
            else ->
                if (isLoggedIn()) hasPermissionFlag(permission) else hasUserFlag(permission)
        }
    }

    @SuppressLint("WrongConstant")
    fun hasUserFlag(permission: String): Boolean {
        return when (permission) {
            "user_has_myloan" -> sessionStorage.hasFlag("profile_has_myloan")
            "user_has_multi_loan_and_multi_doc" -> sessionStorage.hasFlag("profile_has_multi_loan_and_multi_doc")
            "user_has_cobrand" -> sessionStorage.hasFlag("profile_has_cobrand")
            "user_has_education" -> sessionStorage.hasFlag("profile_has_education")
            "user_has_scanner" -> sessionStorage.hasFlag("profile_has_scanner")
            "user_has_calculator" -> sessionStorage.hasFlag("profile_has_calculator")
            else -> false
        }
    }

    fun hasPermissionFlag(permission: String): Boolean {
        return sessionStorage.hasFlag(permission)
    }

    fun isAppUser() = getAccountType() == ContactType.APP_USER

    fun isPartner() = getAccountType() == ContactType.PARTNER

    fun isStaffUser() = isServicer() || isPartner()

    fun isServicer() = getAccountType() == ContactType.SERVICER

    /**
     * The raw "account_type" string is mapped to a ContactType, and every is*User check compares
     * against it.
     */
    fun getAccountType() = StringUtils.findByValue(sessionStorage.getString("account_type"))

    fun getContact() = sessionStorage.readContact()
}
