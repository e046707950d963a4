/*
 * Represents one borrower pair, built either from a JSONObject or from a BorrowerPairFragment, and
 * written back out as a map. Both creators hand the borrower and co-borrower to Borrower's
 * matching creator, and toMap writes the same snake_case keys that jsonCreator reads.
 */
package app.loan2

import app.ext.getInt
import app.ext.getObjectOrNull
import app.ext.getOptionalString
import app.loan.BorrowerPairFragment
import org.json.JSONObject

data class BorrowerPair(
    val index: Int = 0,
    val pairId: String? = null,
    val borrower: Borrower? = null,
    val coBorrower: Borrower? = null,
) {

    fun toMap(): Map<String, Any?> = mapOf(
        "index" to index,
        "pair_id" to pairId,
        "borrower" to borrower?.toMap(),
        "coborrower" to coBorrower?.toMap(),
    )

    companion object {
        // A missing index takes the default 0 passed to getInt.
        val jsonCreator: (JSONObject) -> BorrowerPair = {
            BorrowerPair(
                index = it.getInt("index", 0),
                pairId = it.getOptionalString("pair_id"),
                borrower = it.getObjectOrNull("borrower", Borrower.jsonCreator),
                coBorrower = it.getObjectOrNull("coborrower", Borrower.jsonCreator),
            )
        }
        // Each borrower is reached through its nested fragments.borrowerFragment, so a null
        // borrower or coBorrower on the fragment leaves that field null.
        val recordCreator: (BorrowerPairFragment) -> BorrowerPair = { pair ->
            BorrowerPair(
                index = pair.index,
                pairId = pair.pairId,
                borrower = pair.borrower?.let { Borrower.recordCreator(it.fragments.borrowerFragment) },
                coBorrower = pair.coBorrower?.let { Borrower.recordCreator(it.fragments.borrowerFragment) },
            )
        }
    }
}
