/*
 * Runs an automated underwriting workflow for a loan over GraphQL through the Apollo client and
 * publishes the results as LiveData. runAus starts a run and publishes its run id as the request
 * guid, which pollAusStatus takes to report Running, Finished or an error. queryAusSummary and
 * getAusFinding read stored results and switch to a mutation that produces new ones when the
 * query's found field has a value. Every other outcome goes to one shared status stream, so a
 * later write replaces an earlier one. Work runs in tryLaunch, whose second block maps a thrown
 * exception to a status.
 */
package underwriting

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import app.ext.AppUtils
import app.ext.LiveDataUtils
import app.ext.tryLaunch
import kotlinx.coroutines.Dispatchers
import app.underwriting.DuFindings
import app.underwriting.DuSummaryModel
import app.loan3.JobStatus
import app.loan3.UnderwriterType
import unnamed.AusFindingQuery
import unnamed.AusRequestQuery
import unnamed.AusRunMutation
import unnamed.AusSummaryQuery
import unnamed.FindingsMutation
import unnamed.FindingsSummaryMutation
import unnamed.RequestGuidQuery

class AusViewModel(app: Application) : SNBaseViewModel(app) {

    init {
        // Runs in the constructor, so injection is finished before any fetch method can be called.
        GlobalApplication.appComponent().inject(this)
    }

    /**
     * Set by queryRequestGuid or runAus; it holds null when the response carries no id.
     */
    private val requestGuidData = MutableLiveData<String?>()
    val requestGuid: LiveData<String?> = requestGuidData

    private val summaryData = MutableLiveData<DuSummaryModel.DuSummary>()
    val summary: LiveData<DuSummaryModel.DuSummary> = summaryData

    private val findingsData = MutableLiveData<DuFindings>()
    val findings: LiveData<DuFindings> = findingsData

    /**
     * Shared by every method for progress and errors, so observers see only the latest state.
     */
    private val statusData = MutableLiveData<AUSStatus>()
    val status: LiveData<AUSStatus> = statusData

    /**
     * Posts the GraphQL errors and then the finding texts, so nonblank finding texts replace an
     * error message. Findings are published when present; otherwise, or on an exception, the
     * status becomes Empty.
     */
    private fun fetchNewAusFindings(loanGuid: String, ausType: UnderwriterType) {
        tryLaunch(Dispatchers.Main, {
            val response = snServiceProvider.apollo.mutate(FindingsMutation(loanGuid, ausType)).await()

            postFindingsError(response.errors?.map { it.message })
            postFindingsError(response.data?.loan?.findings?.mapNotNull { it.text })

            val findings = response.data?.loan?.ausFindings?.findings?.loanFindings
            if (findings != null) {
                findingsData.value = DuFindings.DuFinding.mapper(findings)
            } else {
                statusData.value = AUSStatus.Empty
            }
        }, {
            statusData.value = AUSStatus.Empty
        })
    }

    /**
     * Joins the messages with newlines, so ["a","b"] becomes "a\nb". A null list posts nothing,
     * and the joined text is posted only when AppUtils.hasValue accepts it.
     */
    private fun postFindingsError(msg: List<String>?) {
        msg?.joinToString(separator = "\n")?.let {
            if (AppUtils.hasValue(it)) {
                statusData.value = AUSStatus.FindingsError(it)
            }
        }
    }

    /**
     * Unlike postFindingsError, this always posts, and a null list yields SummaryError(null).
     */
    private fun postSummaryError(msg: List<String>?) {
        LiveDataUtils.setValue(statusData, AUSStatus.SummaryError(msg?.joinToString(separator = "\n")))
    }

    /**
     * Publishes the mapped summary, or NoResult when the mutation returns none.
     */
    fun fetchNewAusFindingsSummary(loanGuid: String, ausType: UnderwriterType) {
        tryLaunch(Dispatchers.IO, {
            val response = snServiceProvider.apollo.mutate(FindingsSummaryMutation(loanGuid, ausType)).await()
            val summary = response.data?.loan?.ausSummary?.summary?.loanSummary
            if (summary != null) {
                LiveDataUtils.setValue(summaryData, DuSummaryModel.DuSummary.mapper(summary))
            } else {
                LiveDataUtils.setValue(statusData, AUSStatus.NoResult)
            }
        }, {
            statusData.value = AUSStatus.SummaryError(it.message)
        })
    }

    /**
     * Stored findings are read only when found is empty. When found has a value, new findings are
     * requested through a separate launch.
     */
    fun getAusFinding(loanGuid: String, ausType: UnderwriterType) {
        tryLaunch(Dispatchers.Main, {
            val response = snServiceProvider.apollo.query(AusFindingQuery(loanGuid, ausType)).await()
            postFindingsError(response.errors?.map { it.message })

            val found = response.data?.status?.found
            if (AppUtils.isEmptyValue(found)) {
                val findings = response.data?.status?.loan?.ausFindings?.loanFindings
                if (findings != null) {
                    findingsData.value = DuFindings.DuFinding.mapper(findings)
                } else {
                    statusData.value = AUSStatus.Empty
                }
            }

            if (AppUtils.hasValue(found)) {
                fetchNewAusFindings(loanGuid, ausType)
            }
        }, {
            statusData.value = AUSStatus.Empty
        })
    }

    /**
     * RUNNING and FINISHED map directly to statuses. Any other job status posts the request's own
     * errors as a SummaryError, and a missing request posts SummaryError(null).
     */
    fun pollAusStatus(requestGuid: String) {
        tryLaunch(Dispatchers.IO, {
            val response = snServiceProvider.apollo.query(AusRequestQuery(requestGuid)).await()
            val request = response.data?.ausRequest
            if (request != null) {
                when (request.status) {
                    JobStatus.RUNNING -> LiveDataUtils.setValue(statusData, AUSStatus.Running)
                    JobStatus.FINISHED -> LiveDataUtils.setValue(statusData, AUSStatus.Finished)
                    else -> postSummaryError(request.errors)
                }
            } else {
                LiveDataUtils.setValue(statusData, AUSStatus.SummaryError(null))
            }
        }, {
            LiveDataUtils.setValue(statusData, AUSStatus.SummaryError(it.message))
        })
    }

    /**
     * The underwriter type is fixed to DESKTOP_UNDERWRITER here and in the follow-up mutation.
     */
    fun queryAusSummary(loanGuid: String) {
        tryLaunch(Dispatchers.IO, {
            val response = snServiceProvider.apollo
                .query(AusSummaryQuery(loanGuid, UnderwriterType.DESKTOP_UNDERWRITER)).await()

            val found = response.data?.status?.found
            // When found has a value, the summary comes from fetchNewAusFindingsSummary in its own
            // coroutine, and nothing from this response is published.
            if (AppUtils.hasValue(found)) {
                fetchNewAusFindingsSummary(loanGuid, UnderwriterType.DESKTOP_UNDERWRITER)
            } else {
                val summary = response.data?.status?.ausSummary?.loan?.loanSummary
                if (summary != null) {
                    LiveDataUtils.setValue(summaryData, DuSummaryModel.DuSummary.mapper(summary))
                } else {
                    LiveDataUtils.setValue(statusData, AUSStatus.NoResult)
                }
            }
        }, {
            LiveDataUtils.setValue(statusData, AUSStatus.SummaryError(it.message))
        })
    }

    fun queryRequestGuid(loanGuid: String) {
        tryLaunch(Dispatchers.IO, {
            val response = snServiceProvider.apollo.query(RequestGuidQuery(loanGuid)).await()
            LiveDataUtils.setValue(requestGuidData, response.data?.loan?.requestGuid)
        }, {
            LiveDataUtils.setValue(statusData, AUSStatus.SummaryError(it.message))
        })
    }

    fun runAus(loanGuid: String) {
        tryLaunch(Dispatchers.IO, {
            // Running is posted before the mutation is awaited, so observers see progress while
            // the request is in flight.
            LiveDataUtils.setValue(statusData, AUSStatus.Running)
            val response = snServiceProvider.apollo.mutate(AusRunMutation(loanGuid)).await()
            // The run id becomes the request guid that pollAusStatus expects.
            LiveDataUtils.setValue(requestGuidData, response.data?.run?.result?.runId)
        }, {
            LiveDataUtils.setValue(statusData, AUSStatus.SummaryError(it.message))
        })
    }

    /**
     * SummaryError and FindingsError carry joined message text, which may be null.
     */
    sealed class AUSStatus {
        object Running : AUSStatus()
        object Finished : AUSStatus()
        object Empty : AUSStatus()
        object NoResult : AUSStatus()
        data class SummaryError(val message: String?) : AUSStatus()
        data class FindingsError(val err: String?) : AUSStatus()
    }
}
