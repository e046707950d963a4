/*
 * Reads results from push message record queries and mutations whose response type is known only
 * at runtime, branching on the concrete Data class to reach the same fields.
 */
package app.activityfeed.loantasks

import MarkAllPushMessageRecordsAsReadMutation
import MarkPushMessageRecordsAsReadMutation
import PushMessageRecordMetaDataQuery
import PushMessageRecordsQuery
import app.loan.PushMessageRecordMetaData
import com.apollographql.apollo.api.Response
import messaging2.MessageSummary

/**
 * Only the two mark-as-read mutation types yield ids. Any other data type, null data or missing
 * ids give an empty list, and null ids inside the list are dropped.
 */
fun <T> Response<T>.toReadRecordIds(): List<String> {
    val fragment = when(val data = this.data ) {
        is MarkPushMessageRecordsAsReadMutation.Data -> data.markAsRead?.ids?.filterNotNull()
        is MarkAllPushMessageRecordsAsReadMutation.Data -> data.markAllAsRead?.ids?.filterNotNull()
        else -> null
    }
    return fragment ?: emptyList()
}

fun <T> Response<T>.toRecordMetaData(): MessageSummary {
    // All four operation types carry the metadata at the same path, page.summary.metaData, so each
    // branch differs only in its root field.
    val metaData: PushMessageRecordMetaData? =  when(val data = this.data) {
        is PushMessageRecordsQuery.Data -> data.pushMessageRecords?.page?.summary?.metaData
        is PushMessageRecordMetaDataQuery.Data -> data.pushMessageRecords?.page?.summary?.metaData
        is MarkPushMessageRecordsAsReadMutation.Data -> data.markAsRead?.page?.summary?.metaData
        is MarkAllPushMessageRecordsAsReadMutation.Data -> data.markAllAsRead?.page?.summary?.metaData
        else -> null
    }
    // The counts are copied as they are, and only subtitle gets a default. With no metadata the
    // summary is zero unread of zero total with empty text.
    return metaData?.let {
        MessageSummary(
            unreadCount = metaData.unreadCount,
            totalCount = metaData.totalCount,
            text = metaData.subtitle ?: "",
        )
    } ?: MessageSummary(unreadCount = 0, totalCount = 0, text = "")
}
