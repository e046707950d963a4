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
        var img: String? = "")
