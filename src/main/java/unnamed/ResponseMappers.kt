/*
 * Converts query responses and fragments into the app's loan types. toLoans puts mapped loans
 * first and loan applications after them in a single list. Null entries are skipped, and missing
 * data yields an empty list.
 */
package unnamed

import app.ext.CodeEnumUtils
import app.ext.DateFormats
import fragment.LoanAppFragment
import app.loan.LoanFragment
import app.loan2.AbstractLoan
import app.loan2.Loan
import app.loan2.LoanApp
import app.loan2.LoanEntityType
import app.loan2.LoanId
import app.loan2.LoanProperty
import java.util.Locale
import com.apollographql.apollo.api.Response

fun Response<LoansAndLoanAppsQuery.Data>.toLoans(): List<AbstractLoan> =
    data?.user?.app_user?.loans?.mapNotNull { it?.fragments?.loanFragment?.toLoan() }.orEmpty() +
        data?.user?.app_user?.loanApps?.mapNotNull { it?.fragments?.loanAppFragment?.toLoanApplication() }.orEmpty()

/**
 * Null fields take defaults: created_at_index gives count 0, created_at gives an empty date string
 * and submitted gives false.
 */
fun LoanAppFragment.toLoanApplication(): LoanApp =
    LoanApp(
        loanId = LoanId(LoanEntityType.LOAN_APP, guid, id),
        count = created_at_index ?: 0,
        createdAt = created_at?.let { DateFormats.formatDate(it) }.orEmpty(),
        isSubmitted = submitted ?: false
    )

fun LoanFragment.toLoan(): Loan.LocalLoan =
    Loan.LocalLoan(
        loanId = LoanId(LoanEntityType.LOAN, loan_guid, id),
        loanAppId = LoanId(LoanEntityType.LOAN_APP, loan_app_guid.orEmpty()),
        createdAt = DateFormats.formatTimestamp(created_at).uppercase(Locale.getDefault()).replace("AT", "at"),
        loanNumber = loan_number.orEmpty(),
        loanAmount = loan_amount.toString(),
        hasDisclosures = has_disclosure_packages ?: false,
        disclosureAlertCount = CodeEnumUtils.toIntOrZero(disclosure_alert_count),
        loanProperty = LoanProperty(loan_property?.street.orEmpty()),
    )
