/*
 * Wraps building a TitleFragment from a ResponseReader as a function object for readFragment.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

internal object TitleFragmentReader : Function1<ResponseReader, TitleFragment> {
	override fun invoke(reader: ResponseReader): TitleFragment = TitleFragment(reader)
}
