/*
 * Wraps building a SpacerFragment from a ResponseReader as a function object for readFragment.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

internal object SpacerFragmentReader : Function1<ResponseReader, SpacerFragment> {
	override fun invoke(reader: ResponseReader): SpacerFragment = SpacerFragment(reader)
}
