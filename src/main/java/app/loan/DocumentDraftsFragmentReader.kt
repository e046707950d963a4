/*
 * Function object that builds a DocumentDraftsFragment through its map method, for use by
 * readFragment.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

internal object DocumentDraftsFragmentReader : Function1<ResponseReader, DocumentDraftsFragment> {
	override fun invoke(reader: ResponseReader): DocumentDraftsFragment = DocumentDraftsFragment.map(
		reader)
}
