package share

/**
 * One entry of the borrower's summary list (SummaryItemsQuery, mapped by ItemListMapper).
 */
data class ShareItem(
    val guid: String = "",
    val type: String = "",
    val title: String = "",
    val estimatedDate: String = "",
    val status: String = "",
    val metaData: String = ""
)
