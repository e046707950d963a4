/*
 * Models one appraisal's page of history events plus its paging state (end cursor and
 * has-next-page flag). It can be built from a JSON object, a query DTO or a whole GraphQL
 * response, and toMap flattens it back to snake_case keys. Missing paging values default to an
 * empty cursor and false.
 */
package app.loan2

import app.ext.getBoolean
import app.ext.getListOrEmpty
import app.ext.getStringOrDefault
import app.ext.getStringValue
import app.network.AppraisalHistoryQuery
import com.apollographql.apollo.api.Response
import org.json.JSONObject

/**
 * appraisalHistories is a var, so the list can be replaced after construction; countUnread always
 * counts the current list.
 */
data class Appraisal(
    val appraisalGuid: String = "",
    val cursor: String = "",
    val hasNextPage: Boolean = false,
    var appraisalHistories: List<AppraisalHistoryEvent> = emptyList()
) {

    /** Number of history events the servicer has not read yet. */
    fun countUnread() = appraisalHistories.count { !it.servicerRead }

    /**
     * Uses the same keys FROM_JSON reads, and nested events go through
     * AppraisalHistoryEvent.toMap.
     */
    fun toMap() = mapOf(
        "appraisal_guid" to appraisalGuid,
        "cursor" to cursor,
        "has_next_page" to hasNextPage,
        "appraisal_histories" to appraisalHistories.map { event: AppraisalHistoryEvent -> event.toMap() }
    )

    companion object {

        val FROM_JSON: (JSONObject) -> Appraisal = {
            Appraisal(
                it.getStringValue("appraisal_guid"),
                it.getStringOrDefault("cursor",""),
                it.getBoolean("has_next_page",false),
                it.getListOrEmpty("appraisal_histories",AppraisalHistoryEvent.FROM_JSON)
            )
        }

        // Expects a non-null appraisal DTO. A null edge still yields an event, with every field at
        // its default.
        val FROM_DTO: (AppraisalHistoryQuery.Appraisal) -> Appraisal = {
            Appraisal(
                it.appraisalGuid,
                it.history?.pageInfo?.endCursor ?: "",
                it.history?.pageInfo?.hasNextPage ?: false,
                it.history?.edges?.map { edge -> AppraisalHistoryEvent.FROM_DTO(edge?.node) } ?: emptyList()
            )
        }

        // Tolerates a response with no data or no appraisal and then gives an empty guid and an
        // empty history. Unlike FROM_DTO, it maps nodes with AppraisalHistoryEvent.FROM_NETWORK.
        val FROM_RESPONSE: (Response<AppraisalHistoryQuery.Data>) -> Appraisal = {
            val appraisal = it.data?.appraisal
            Appraisal(
                appraisal?.appraisalGuid ?: "",
                appraisal?.history?.pageInfo?.endCursor ?: "",
                appraisal?.history?.pageInfo?.hasNextPage ?: false,
                appraisal?.history?.edges?.map { edge -> AppraisalHistoryEvent.FROM_NETWORK(edge?.node) } ?: emptyList()
            )
        }
    }


}
