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

fun Response<LoansAndLoanAppsQuery.Data>.asResponse() = this

/**
 * Fetched loans come first, then loan applications. Null entries or null fragments are dropped,
 * and a missing branch adds nothing.
 */
fun Response<LoansAndLoanAppsQuery.Data>.toLoans(): List<AbstractLoan> =
    data?.user?.app_user?.loans?.mapNotNull { it?.fragments?.loanFragment?.toLoan() }.orEmpty() +
        data?.user?.app_user?.loan_apps?.mapNotNull { it?.fragments?.loanAppFragment?.toLoanApplication() }.orEmpty()

fun LoanAppFragment.toLoanApplication(): LoanApp =
    LoanApp(
        loanId = LoanId(LoanEntityType.LOAN_APP, id, key),
        count = count ?: 0,
        createdAt = createdAt?.let { DateFormats.formatDate(it) }.orEmpty(),
        status = status,
        hasDisclosures = hasDisclosure ?: false
    )

fun LoanFragment.toLoan(): Loan.LocalLoan =
    Loan.LocalLoan(
        loanId = LoanId(LoanEntityType.LOAN, loanGuid, id),
        loanAppId = LoanId(LoanEntityType.LOAN_APP, loanAppGuid.orEmpty()),
        createdAt = DateFormats.formatTimestamp(createdAt).uppercase(Locale.getDefault()).replace("AT", "at"),
        loanNumber = loanNumber.orEmpty(),
        loanAmount = loanAmount.toString(),
        hasDisclosures = hasDisclosurePackages ?: false,
        disclosureAlertCount = CodeEnumUtils.toIntOrZero(disclosureAlertCount),
        loanProperty = LoanProperty(loanProperty?.street.orEmpty()),
    )
