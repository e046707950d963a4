/*
 * Sorts VOIE orders newest first: a later createdAt sorts earlier, and equal timestamps compare as
 * zero.
 */
package verification.voie

import com.ralmetia.verification.models.VOIEOrder

import java.util.Comparator

class OrderDateComparator : Comparator<VOIEOrder> {
    override fun compare(first: VOIEOrder, second: VOIEOrder): Int {
        return when{
            second.createdAt > first.createdAt -> 1
            first.createdAt > second.createdAt -> -1
            else -> 0
        }
    }
}
