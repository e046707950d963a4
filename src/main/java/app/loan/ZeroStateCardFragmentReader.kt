/*
 * Function object that builds a ZeroStateCardFragment through its map method, for use by
 * readFragment.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

internal object ZeroStateCardFragmentReader : Function1<ResponseReader, ZeroStateCardFragment> {
	override fun invoke(reader: ResponseReader): ZeroStateCardFragment = ZeroStateCardFragment.map(
		reader)
}
