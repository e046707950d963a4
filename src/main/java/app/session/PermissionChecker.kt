package app.session

import android.annotation.SuppressLint
import androidx.core.app.NotificationManagerCompat
import app.ext.StringUtils
import app.contact.ContactKey
import app.contact.ContactType

class PermissionChecker(private val sessionStorage: SessionStorage) {
    /**
     * Both flags and the app-user account type are required; this is stricter than
     * hasPermission("user_has_myloan").
     */
    fun canViewLoan() = isLoggedIn() && isAppUser() && sessionStorage.hasFlag("has_loan_object") &&
            (sessionStorage.hasFlag("user_has_myloan"))

    fun isLoggedIn() = sessionStorage.isAuthenticated()

    /** The permissions can be read once a session has been stored. */
    fun isInitialized() = isLoggedIn()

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

    /** Whether the user is a branch representative (the "branch_rep" permission flag). */
    val isBranchRep: Boolean get() = hasPermissionFlag("branch_rep")

    /** A company feature stored with the session (from the feature settings). */
    fun isEnabled(feature: String): Boolean = sessionStorage.isFeatureEnabled(feature)

    /** Whether the device lets this app post notifications. */
    fun allowsNotifications(): Boolean =
        NotificationManagerCompat.from(sessionStorage.getApp()).areNotificationsEnabled()

    /** The stored value of one flag, as the developer tools list it. */
    fun flagValue(key: String): Boolean = sessionStorage.hasFlag(key)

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

    // The same checks under the names other screens use.

    val isSignedIn: Boolean get() = isLoggedIn()

    fun isAuthenticated() = isLoggedIn()

    fun isLoaded() = isInitialized()

    fun isBorrower() = isAppUser()

    fun isLoanUser() = isAppUser()

    /** The signed-in user's own contact key. */
    val currentUser: ContactKey get() = getContact()

    fun account(): ContactKey = getContact()

    /** A company feature from the feature settings (stored with the session). */
    fun hasFeature(name: String): Boolean = isEnabled(name)

    fun isFeatureEnabled(name: String): Boolean = isEnabled(name)

    fun hasMultipleLoans() = hasMultiLoanAndDoc()

    val isMultiLoanSelection: Boolean get() = hasMultiLoanAndDoc()

    /** Staff create document requests (tasks); a borrower only uploads. */
    fun canCreateTask() = isAuthenticatedStaff()

    /** Staff may ask a borrower for documents (the same right as creating a task). */
    fun hasRequestPermission() = canCreateTask()

    /** The company gives the user access to loan applications. */
    fun isLoanAppsEnabled() = hasPermission("user_has_loan_app_access")

    /** A picked contact can be returned by any signed-in user; folders need multi-loan documents. */
    fun canSelectContact() = isLoggedIn()

    fun canSelectDocFolder() = hasMultiLoanAndDoc()

    /** A loan officer may open a borrower's partner; a borrower or partner may open the loan officer. */
    fun hasPartnerAccess() = isLoggedIn() && isServicer()

    fun hasServicerAccess() = isLoggedIn() && !isServicer()

    /** Partners can be shared in the share flow when the company lets users create partner links. */
    fun isPartnerEnabled() = hasPermissionFlag("allowCreatePartnerLinks")

    fun canManageNotifications() = isLoggedIn() && allowsNotifications()

    /** Staff see a loan app's details; a borrower gets the application itself. */
    fun showsLoanAppDetails() = !isAppUser()

    /** The my-loan screen is a borrower's home; for staff it closes when left. */
    fun shouldCloseActivity() = !isAppUser()
}
