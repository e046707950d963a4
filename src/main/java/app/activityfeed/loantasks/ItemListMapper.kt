/*
 * Maps four list queries into share models. Orders, transactions and bills become
 * ShareSearchResult rows, each with one detail cell on the left and one value cell on the right.
 * Summaries become ShareItem records whose fields default to empty strings. In every mapper, a
 * null at any level of the path to items yields an empty list, while a null item still adds an
 * entry.
 */
package app.activityfeed.loantasks

import BillItemsQuery
import OrderItemsQuery
import SummaryItemsQuery
import TransactionItemsQuery
import app.tuple.Pair2
import com.apollographql.apollo.api.Response
import share.ShareItem
import share.ShareSearchResult

fun Response<OrderItemsQuery.Data>.toOrderItems(): MutableList<ShareSearchResult> {
    val settings = mutableListOf<ShareSearchResult>()

    data?.orders?.items?.forEach {

        settings.add(
            ShareSearchResult(
                headline = it?.headline,
                title = it?.title,
                leftColumn = listOf(Pair2("", it?.detail)),
                rightColumn = listOf(Pair2("", it?.value)),
            )
        )
    }
    return settings
}

fun Response<TransactionItemsQuery.Data>.toTransactionItems(): MutableList<ShareSearchResult> {
    val settings = mutableListOf<ShareSearchResult>()

    data?.transactions?.items?.forEach {
        settings.add(
            ShareSearchResult(
                headline = it?.headline,
                title = "${it?.title} ${it?.headline}",
                leftColumn = listOf(Pair2("", it?.detail)),
                rightColumn = listOf(Pair2("", it?.value)),
            )
        )
    }
    return settings
}

fun Response<BillItemsQuery.Data>.toBillItems(): MutableList<ShareSearchResult> {
    val settings = mutableListOf<ShareSearchResult>()

    data?.bills?.items?.forEach {
        settings.add(
            ShareSearchResult(
                headline = it?.headline,
                title = it?.title,
                leftColumn = listOf(Pair2("", it?.detail)),
                rightColumn = listOf(Pair2("", it?.value)),
            )
        )
    }
    return settings
}

fun Response<SummaryItemsQuery.Data>.toSummaryItems(): MutableList<ShareItem> {
    val settings = mutableListOf<ShareItem>()

    data?.summaries?.items?.forEach {
        settings.add(
            ShareItem(
                guid = it?.guid ?: "",
                type = it?.type ?: "",
                title = it?.title ?: "",
                estimatedDate = it?.estimatedDate ?: "",
                status = it?.status ?: "",
                metaData = it?.metaData?.value ?: ""
            )
        )
    }
    return settings
}
