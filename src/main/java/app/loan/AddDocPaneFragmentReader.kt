/*
 * Wraps building an AddDocPaneFragment from a ResponseReader as a function object that
 * readFragment can call.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

internal object AddDocPaneFragmentReader : Function1<ResponseReader, AddDocPaneFragment> {
	override fun invoke(reader: ResponseReader): AddDocPaneFragment = AddDocPaneFragment(reader)
}
