/*
 * Function object that builds an ExpansionPanelFragment through its map method, for use by
 * readFragment.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

internal object ExpansionPanelFragmentReader : Function1<ResponseReader, ExpansionPanelFragment> {
	override fun invoke(reader: ResponseReader): ExpansionPanelFragment = ExpansionPanelFragment.map(
		reader)
}
