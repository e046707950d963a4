package verification.voie

import com.ralmetia.verification.models.VOIEOrder

import java.util.Comparator

/**
 * Sorts by creation time, newest first, and treats equal times as a tie.
 */
class OrderDateComparator : Comparator<VOIEOrder> {
    override fun compare(p0: VOIEOrder, p1: VOIEOrder): Int {
        return when{
            p1.createdAt > p0.createdAt -> 1
            p0.createdAt > p1.createdAt -> -1
            else -> 0
        }
    }
}
