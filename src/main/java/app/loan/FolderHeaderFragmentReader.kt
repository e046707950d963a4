/*
 * Function object that builds a FolderHeaderFragment through its map method, for use by
 * readFragment.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

internal object FolderHeaderFragmentReader : Function1<ResponseReader, FolderHeaderFragment> {
	override fun invoke(reader: ResponseReader): FolderHeaderFragment = FolderHeaderFragment.map(reader)
}
