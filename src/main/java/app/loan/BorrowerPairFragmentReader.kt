package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Function-object adapter delegating reading to BorrowerPairFragment's companion invoke.
 */
object BorrowerPairFragmentReader : Function1<ResponseReader, BorrowerPairFragment> {
  override fun invoke(reader: ResponseReader): BorrowerPairFragment = BorrowerPairFragment(reader)
}
