/*
 * Builds one page of MessageData from three inputs: a JSON body through the response converter, a
 * conversations GraphQL result, and a push message records query. The end cursor and next-page
 * flag are stored on the page's first message, not on the response itself.
 */
package messaging2

import PushMessageRecordsQuery
import app.ext.getListOrEmpty
import com.apollographql.apollo.api.Response
import app.graphql.QueryResponse
import app.json.JsonConverters
import app.queries.ConversationsQuery
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class MessagesResponse(
    val messages: List<MessageData> = emptyList(),
) {

    companion object {

        val FROM_JSON: (JSONObject) -> MessagesResponse = {
            MessagesResponse(
                it.getListOrEmpty("conversations", MessageData.fromJson),
            )
        }

        val FROM_RESULT: (QueryResponse<ConversationsQuery.Data>) -> MessagesResponse = { r ->
            val conversations = r.data?.currentUser?.conversations?.fragments?.conversationsFragment?.conversations
            val edges = conversations?.edges
            val pageInfo = conversations?.pageInfo?.fragments?.pageInfoFragment

            MessagesResponse(
                edges?.filterNotNull()?.map { n ->
                    MessageData.fromNode(n)
                } ?: emptyList()
            ).also {
                // An empty page has no first message, so its paging info is dropped.
                it.messages.firstOrNull()?.cursor = pageInfo?.endCursor
                it.messages.firstOrNull()?.hasNextPage = pageInfo?.hasNextPage
            }
        }

        /**
         * Only the JSON path reads the "conversations" key, and it sets no cursor or next-page
         * flag.
         */
        val converter: Converter<ResponseBody, MessagesResponse> = JsonConverters.responseConverter(FROM_JSON)

        /**
         * The push message records of one page; paging state is kept on the first message, as in
         * FROM_RESULT.
         */
        fun mapper(response: Response<PushMessageRecordsQuery.Data>): MessagesResponse {
            // A null anywhere along this path gives an empty page.
            val records = response.data?.pushMessageRecords?.page?.fragments?.pushMessageRecordList?.records
            val pageInfo = records?.pageInfo?.fragments?.pageInfoDetails
            return MessagesResponse(
                records?.nodes?.map { MessageData.fromRecord(it.fragments.pushMessageRecordDetails) } ?: emptyList()
            ).also {
                it.messages.firstOrNull()?.cursor = pageInfo?.endCursor
                it.messages.firstOrNull()?.hasNextPage = pageInfo?.hasNextPage
            }
        }
    }
}
