package mappers

import borrower.BorrowerContext
import com.apollographql.apollo.api.Response
import com.ralmetia.auth.controllers.Milestone
import unnamed.BorrowerContextMutation

/**
 * The borrower context a server answer names; null when it names none. A "loan_app" context is a
 * loan application, a "user" context the user alone, anything else a loan.
 */
private fun borrowerContext(guid: String?, type: String?, title: String?, subtitle: String?): BorrowerContext? {
    if (guid.isNullOrEmpty()) return null
    val kind = when (type?.lowercase()) {
        "loan_app" -> BorrowerContext.ContextKind.LOAN_APP
        "user" -> BorrowerContext.ContextKind.USER
        else -> BorrowerContext.ContextKind.LOAN
    }
    return BorrowerContext(title.orEmpty(), subtitle.orEmpty(), guid, kind)
}

/** The context the borrower-context mutation set. */
fun toBorrowerContext(response: Response<BorrowerContextMutation.Data>): BorrowerContext? =
    response.data?.updateBorrowerContext?.let { borrowerContext(it.guid, it.type, it.title, it.subtitle) }

/** The borrower's current context, as the start-up query returned it. */
@JvmName("milestoneBorrowerContext")
fun Response<Milestone.Data>.toBorrowerContext(): BorrowerContext? =
    data?.borrowerContext?.let { borrowerContext(it.guid, it.type, it.title, it.subtitle) }
