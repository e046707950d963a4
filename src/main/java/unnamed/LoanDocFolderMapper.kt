package unnamed

import app.loan.LoanDocFolderFragment
import com.apollographql.apollo.api.Response
import app.loan2.DocRequest
import app.loan2.LoanDoc

/** A loan's document folder as a DocRequest (the folder mapper of DocRequestMapping). */
fun folderToDocRequest(folder: LoanDocFolderFragment): DocRequest = folder.toDocRequest()

/** The document the loan doc query returns; an empty document when there is none. */
fun Response<LoanDocQuery.Data>.convert(): LoanDoc =
    extractLoanDoc() ?: LoanDoc()
