/*
 * Narrows a list of loans by the boolean, milestone and loan-folder filters in a map, then orders
 * it with the map's sorting filters. An item stays only if it passes every filter. Sorting chains
 * one comparator per String or Date sorting filter, in the map's iteration order, and a single
 * ASCENDING_DESCENDING entry sets the direction for all of them. Either stage that throws logs the
 * error and hands back its input unchanged.
 */
package app.loans2

import app.ext.getDate
import app.ext.getString
import app.ext.isTruthy
import app.loan2.AbstractLoan
import app.loan2.Filter2
import app.loan2.Loan
import app.stats.LogUtils
import java.util.Locale

class ListFilterSorter(private val logUtils: LogUtils) {

    /**
     * A null or empty list gives an empty list, and an empty filter map returns the input list
     * itself rather than a copy.
     */
    fun <T : AbstractLoan> filterAndSort(list: List<T>?, filters: Map<String, Filter2>): List<T> {
        if (list.isNullOrEmpty()) {
            return emptyList()
        }
        if (filters.isEmpty()) {
            return list
        }

        return list.filterByConditions(filters)
            .sortByFilters(filters)
    }

    private fun <T : AbstractLoan> List<T>.filterByConditions(
        filters: Map<String, Filter2>
    ): List<T> {
        // One exception from any item aborts the whole filter step, and the unfiltered list is
        // returned.
        try {
            return this.filter { item ->
                filters.values.all { filter ->
                    item.passesFilter(filter)
                }
            }
        } catch (e: Exception) {
            logUtils.logError(e)
            return this
        }
    }

    /**
     * Filter types without a case here, sorting filters included, never exclude an item.
     */
    private fun AbstractLoan.passesFilter(filter: Filter2): Boolean = when (filter) {
        is Filter2.BoolFilter -> isBoolFilterActive(filter)
        is Filter2.MilestoneFilter -> isMilestoneFilterActive(filter)
        is Filter2.LoanFolderFilter -> isLoanFolderFilterActive(filter)
        else -> true
    }

    /**
     * An inactive bool filter passes everything. When it is active, an item passes if requireTrue
     * holds and the key's value is truthy, or if requireFalse holds and the value is not. With
     * both flags set every item passes; with neither set none does.
     */
    private fun AbstractLoan.isBoolFilterActive(filter: Filter2.BoolFilter): Boolean {
        if (!filter.isActive) {
            return true
        }
        val truthy = serializedMap[filter.key].isTruthy()
        return (filter.requireTrue && truthy) || (filter.requireFalse && !truthy)
    }

    /**
     * Only Loan instances can pass; other AbstractLoan types are excluded. The name of the first
     * incomplete milestone must match a key whose value is true, so a map with no true entry
     * excludes every item.
     */
    private fun AbstractLoan.isMilestoneFilterActive(filter: Filter2.MilestoneFilter): Boolean {
        if (this is Loan) {
            val milestone = this.getFirstIncompleteMilestone()
            return filter.milestones.any { it.key == milestone?.name && it.value }
        }
        return false
    }

    /**
     * As with milestones, non-Loan items fail, and the loan's folder must match a map key whose
     * entry is true.
     */
    private fun AbstractLoan.isLoanFolderFilterActive(filter: Filter2.LoanFolderFilter): Boolean {
        if (this is Loan) {
            val folder = loanFolder
            return filter.folders.any { it.key == folder && it.value }
        }
        return false
    }

    /**
     * Ascending is the default. Only a SortingFilter under ASCENDING_DESCENDING whose value is
     * exactly Descending flips it; a missing entry or another filter type keeps ascending.
     */
    private fun isAscending(filters: Map<String, Filter2>): Boolean {
        val sortingFilter = filters["ASCENDING_DESCENDING"] as? Filter2.SortingFilter
        return sortingFilter?.value != "Descending"
    }

    /**
     * Builds first.then(second).then(third) and so on, so each later comparator only breaks ties
     * left by the earlier ones; an empty list gives null.
     */
    private fun <T : AbstractLoan> List<Comparator<T>>.chainComparators(): Comparator<T>? {
        var comparator = firstOrNull()
        forEachIndexed { index, currentComparator ->
            if (index != 0 && comparator != null) {
                comparator = comparator?.then(currentComparator)
            }
        }
        return comparator
    }

    private fun <T : AbstractLoan> List<T>.sortByFilters(
        filters: Map<String, Filter2>
    ): List<T> {
        try {
            val ascending = isAscending(filters)
            // Example: sorting filters name (String) and created (Date) together with Descending
            // give reverse name order, with ties broken by newest created date first. A filter
            // whose value is neither String nor Date is dropped.
            val comparators = filters.values
                .filterIsInstance<Filter2.SortingFilter>()
                .filterNot { it.key == "ASCENDING_DESCENDING" }
                .mapNotNull { filter ->
                    when (filter.value) {
                        "String" -> {
                            if (ascending)
                                CaseInsensitiveStringComparator<T>(filter)
                            else
                                ReverseCaseInsensitiveStringComparator<T>(filter)
                        }
                        "Date" -> {
                            if (ascending)
                                DateAscendingComparator<T>(filter)
                            else
                                DateDescendingComparator<T>(filter)
                        }
                        else -> null
                    }
                }

            val comparator = comparators.chainComparators()
            // sortedWith returns a new, stable sort, so items that compare equal keep their
            // filtered order. With no comparators the list comes back as is.
            return if (comparator != null) sortedWith(comparator) else this
        } catch (e: Exception) {
            logUtils.logError(e)
            return this
        }
    }

    /**
     * Orders by the epoch milliseconds that getDate returns for the filter's key, earliest first.
     */
    class DateAscendingComparator<T : AbstractLoan>(private val filter: Filter2.SortingFilter) :
        Comparator<T> {
        override fun compare(first: T, second: T): Int {
            return first.serializedMap.getDate(filter.key).time
                .compareTo(second.serializedMap.getDate(filter.key).time)
        }
    }

    class DateDescendingComparator<T : AbstractLoan>(private val filter: Filter2.SortingFilter) :
        Comparator<T> {
        override fun compare(first: T, second: T): Int {
            return second.serializedMap.getDate(filter.key).time
                .compareTo(first.serializedMap.getDate(filter.key).time)
        }
    }

    class ReverseCaseInsensitiveStringComparator<T : AbstractLoan>(private val filter: Filter2.SortingFilter) :
        Comparator<T> {
        override fun compare(first: T, second: T): Int {
            // The arguments are swapped so that the order is the reverse of the ascending string
            // comparator below.
            val firstKey = second.sortKey()
            val secondKey = first.sortKey()
            return firstKey.compareTo(secondKey)
        }

        private fun T.sortKey(): String {
            val key = filter.key
            // A key containing loan_borrower falls back to the same key with remote_loan_borrower
            // in its place, then to an empty string. For example, loan_borrower_name falls back to
            // remote_loan_borrower_name.
            return if (key.contains("loan_borrower")) {
                val fallbackKey = key.replace("loan_borrower", "remote_loan_borrower")
                // Lowercasing with the device locale makes Apple and apple compare equal.
                // compareTo then orders by character code, and missing values sort as empty
                // strings ahead of any text.
                serializedMap.getString(key, serializedMap.getString(fallbackKey, "")).lowercase(Locale.getDefault())
            } else {
                serializedMap.getString(key, "").lowercase(Locale.getDefault())
            }
        }
    }

    /**
     * Ascending counterpart of the reverse comparator above, with the same key fallback and
     * lowercasing.
     */
    class CaseInsensitiveStringComparator<T : AbstractLoan>(private val filter: Filter2.SortingFilter) :
        Comparator<T> {
        override fun compare(first: T, second: T): Int {
            val firstKey = first.sortKey()
            val secondKey = second.sortKey()
            return firstKey.compareTo(secondKey)
        }

        private fun T.sortKey(): String {
            val key = filter.key
            return if (key.contains("loan_borrower")) {
                val fallbackKey = key.replace("loan_borrower", "remote_loan_borrower")
                serializedMap.getString(key, serializedMap.getString(fallbackKey, "")).lowercase(Locale.getDefault())
            } else {
                serializedMap.getString(key, "").lowercase(Locale.getDefault())
            }
        }
    }

}
