package app.loan

import m6.ResponseReader

/**
 * Adapts the DocumentDraftsFragment constructor to the function type readFragment takes.
 */
internal object DocumentDraftsFragmentReader : Function1<ResponseReader, DocumentDraftsFragment> {
	override fun invoke(reader: ResponseReader): DocumentDraftsFragment = DocumentDraftsFragment(
		reader)
}
