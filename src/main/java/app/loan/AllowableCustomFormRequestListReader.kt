/*
 * Reads one element of a response list as an object and hands it to
 * AllowableCustomFormRequestReader to build an AllowableCustomFormRequest.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object AllowableCustomFormRequestListReader : Function1<ResponseReader.ListItemReader, LoanOverview.AllowableCustomFormRequest> {
  override fun invoke(reader: ResponseReader.ListItemReader): LoanOverview.AllowableCustomFormRequest = reader.readObject(AllowableCustomFormRequestReader)
}
