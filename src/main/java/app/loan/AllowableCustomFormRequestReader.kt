/*
 * Builds an AllowableCustomFormRequest from a response reader by delegating to that type's
 * companion map.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object AllowableCustomFormRequestReader : Function1<ResponseReader, LoanOverview.AllowableCustomFormRequest> {
  override fun invoke(reader: ResponseReader): LoanOverview.AllowableCustomFormRequest = LoanOverview.AllowableCustomFormRequest.Companion.map(reader)
}
