/*
 * Maps a loan-docs response to DocRequests, skipping null entries; missing data yields an empty
 * list.
 */
package unnamed

import app.loan2.DocRequest
import com.apollographql.apollo.api.Response

fun Response<AppUserLoanDocsQuery.Data>.extractLoanDocs(): List<DocRequest> = data
    ?.loan
    ?.loanDocs
    ?.mapNotNull {
        it?.node?.loanDocFolderFragment?.toDocRequest()
    }
    ?: emptyList()
