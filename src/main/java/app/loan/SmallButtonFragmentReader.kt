/*
 * Function object that builds a SmallButtonFragment through its map method, for readFragment.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

internal object SmallButtonFragmentReader : Function1<ResponseReader, SmallButtonFragment> {
	override fun invoke(reader: ResponseReader): SmallButtonFragment = SmallButtonFragment.map(reader)
}
