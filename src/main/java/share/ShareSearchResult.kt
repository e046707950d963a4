package share

import app.tuple.Pair2

/**
 * Lists hold pairs of strings per phone or email entry; fields default to empty, not null.
 */
data class ShareSearchResult(
        val lastName:String? = "",
        val fullName:String? = "",
        var phoneNumber: List<Pair2<String,String>> = mutableListOf<Pair2<String,String>>(),
        var email: List<Pair2<String,String>> = mutableListOf<Pair2<String,String>>(),
        var img: String? = "",
        // A row of the borrower's order, bill and transaction lists (ItemListMapper): its headline,
        // title and the label/value pairs of its two columns.
        val headline: String? = null,
        val title: String? = null,
        val leftColumn: List<Pair2<String, String?>> = emptyList(),
        val rightColumn: List<Pair2<String, String?>> = emptyList()) {
    val phones: List<Pair2<String, String>> get() = phoneNumber
    val emails: List<Pair2<String, String>> get() = email
    val imageUrl: String? get() = img
}
