package unnamed

import app.loan2.DocRequest
import com.apollographql.apollo.api.Response

/**
 * Turns the document folders of a loan into DocRequests. A missing loan or folder list yields an
 * empty list, and null folders are skipped.
 */
object LoanDocFoldersExtractor {
    fun extractLoanDocFolders(response: Response<LoanDocFoldersQuery.Data>): List<DocRequest> =
        response.data
            ?.loan
            ?.loan_doc_folders
            ?.mapNotNull { it?.fragments?.loanDocFolderFragment?.toDocRequest() }
            ?: emptyList()
}
