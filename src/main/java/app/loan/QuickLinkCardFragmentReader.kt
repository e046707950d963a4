/*
 * Wraps building a QuickLinkCardFragment from a ResponseReader as a function object for
 * readFragment.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

internal object QuickLinkCardFragmentReader : Function1<ResponseReader, QuickLinkCardFragment> {
	override fun invoke(reader: ResponseReader): QuickLinkCardFragment = QuickLinkCardFragment(
		reader)
}
