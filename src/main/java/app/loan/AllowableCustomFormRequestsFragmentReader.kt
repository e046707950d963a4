package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Adapter that lets Apollo read this fragment by passing the reader to its companion invoke.
 */
object AllowableCustomFormRequestsFragmentReader : Function1<ResponseReader, AllowableCustomFormRequestsFragment> {
  override fun invoke(reader: ResponseReader): AllowableCustomFormRequestsFragment =
      AllowableCustomFormRequestsFragment(reader)
}
