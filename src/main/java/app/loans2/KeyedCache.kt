/*
 * Holds loan statuses in memory by loan id string; a null loan id reads and writes one shared
 * "default" entry.
 */
package app.loans2

import app.loan2.LoanAppStatus
import app.loan2.LoanId

class KeyedCache {

	private val cache: MutableMap<String, LoanAppStatus?> = mutableMapOf()

	fun clear() {
		cache.clear()
	}

	fun get(loanId: LoanId?): LoanAppStatus? {
		val key = loanId?.id ?: "default"
		return cache[key]
	}

	fun put(loanId: LoanId?, status: LoanAppStatus?) {
		val key = loanId?.id ?: "default"
		cache[key] = status
	}
}
