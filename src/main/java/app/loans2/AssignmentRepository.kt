/*
 * Fetches assignment data from the API client. The incomplete-assignments list can be served from
 * AssignmentsCache, and each fresh response is written back under the "incomplete" key. Results
 * are delivered on the Android main thread as Maybe values.
 */
package app.loans2

import api.ApiClientManager
import cache.AssignmentsCache
import com.ralmetia.GlobalApplication
import com.ralmetia.scanner.utils.ScannerUtils
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import app.loan2.Assignment
import app.loan2.AssignmentRedirectResponse
import app.loan2.AssignmentsResponse
import app.ext.maybe

class AssignmentRepository(
        application: GlobalApplication,
        private val serviceProvider: ApiClientManager,
        val assignmentsCache: AssignmentsCache,
        scannerUtils: ScannerUtils
) {

    fun clearCache() {
        assignmentsCache.clear()
    }

    fun loadAssignment(assignment: Assignment): Maybe<AssignmentRedirectResponse> {
        // Only the first item of the service stream is taken, so the Maybe ends after one response
        // or completes empty.
        return serviceProvider.service.getAssignmentRedirect(assignment.guid).firstElement()
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getAssignmentRedirect(assignment: Assignment): Maybe<AssignmentRedirectResponse> = loadAssignment(assignment)

    fun getIncompleteAssignments(refresh: Boolean): Maybe<List<Assignment>> {


        // An empty cached response is filtered out, so the request falls through to the service
        // instead of returning an empty list.
        val fromCache = maybe(assignmentsCache["incomplete"])
                .filter { it.hasAssignments() }

        val fromService = serviceProvider.service.getIncompleteAssignments().firstElement()
                .doOnSuccess {
                    assignmentsCache.store("incomplete", it)
                }

        // concat subscribes to fromService only if the cache emits nothing, and firstElement keeps
        // the first hit. With refresh set, the cache is skipped, but the new response is still
        // stored.
        return (if (!refresh) Maybe.concat(fromCache, fromService).firstElement() else fromService)
                .map { it.extractAssignments() }
                .observeOn(AndroidSchedulers.mainThread())

    }

    companion object {

        private fun AssignmentsResponse.hasAssignments(): Boolean {
            return this.assignments.isNotEmpty()
        }

        private fun AssignmentsResponse.extractAssignments(): List<Assignment> {
            return this.assignments
        }
    }
}
