/*
 * Builds a LoanDocFolderFragment by calling its Mapper object's invoke rather than a companion
 * map.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object LoanDocFolderFragmentReader : Function1<ResponseReader, LoanDocFolderFragment> {
  override fun invoke(reader: ResponseReader): LoanDocFolderFragment = LoanDocFolderFragment.Mapper.invoke(reader)
}
