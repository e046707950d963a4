/*
 * Wraps building a DocumentFragment from a ResponseReader as a function object that readFragment
 * can call.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

internal object DocumentFragmentReader : Function1<ResponseReader, DocumentFragment> {
	override fun invoke(reader: ResponseReader): DocumentFragment = DocumentFragment(reader)
}
