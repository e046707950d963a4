package unnamed

import app.loan2.DocRequest
import com.apollographql.apollo.api.Response

/**
 * Collects DocRequests from the loan_docs edges. A missing connection, null edges, or items that
 * toDocRequest rejects are skipped, so the result may be empty but never null.
 */
fun Response<LoanAppDocFoldersQuery.Data>.extractLoanAppDocFolders():List<DocRequest> {
    val docRequests = mutableListOf<DocRequest>()
    val connection = this.data?.loan_docs
    val edges = connection?.edges
    edges?.forEach { edge ->
        edge?.fragments?.loanDocFolderFragment?.let {
            it.toDocRequest().let { docRequest ->
                docRequests.add(docRequest)
            }
        }
    }

    return docRequests
}
