/*
 * Extracts document names and descriptions from a pairs query, one DocDefinition per item. A null
 * node or doc gives an entry with empty strings, and missing data, pairs or items yields an empty
 * list.
 */
package app.activityfeed.loantasks

import PairsQuery
import app.document.DocDefinition
import com.apollographql.apollo.api.Response

fun Response<PairsQuery.Data>.toPairs(): MutableList<DocDefinition> {
    val docs = mutableListOf<DocDefinition>()
    val fragment = data ?: return docs
    val pairs = fragment.pairs ?: return docs
    pairs.items?.items?.forEach {
        val name = it?.node?.doc?.name ?: ""
        val description = it?.node?.doc?.description ?: ""
        docs.add(
            DocDefinition(name, description)
        )
    }
    return docs
}
