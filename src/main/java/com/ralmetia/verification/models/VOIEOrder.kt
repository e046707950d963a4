package com.ralmetia.verification.models

import fragment.VOIEOrderFragment
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * One verification of income and employment order of a borrower: its state (pending while the
 * report is not ready, completed once it is), its dates (server ISO text, so they sort as text),
 * the report's employers, the loan document holding the report PDF, and the error the server
 * reports for the verification (null when none).
 */
@Parcelize
data class VOIEOrder(
    val guid: String,
    val type: String,
    val createdAt: String,
    val updatedAt: String,
    val isCompleted: Boolean,
    val isRefreshing: Boolean,
    val isApproved: Boolean,
    val pdfUrl: String?,
    val errorMessage: String?,
    val report: VOIEReport?,
) : Parcelable {

    val id: String get() = guid

    val orderedAt: String get() = createdAt

    /** Ordered (or being refreshed) and not back yet. */
    val isPending: Boolean get() = !isCompleted || isRefreshing

    val hasError: Boolean get() = errorMessage != null

    @Parcelize
    data class VOIEReport(val reportId: String, val employers: List<VOIEEmployer>) : Parcelable

    companion object {
        fun fragmentConverter(fragment: VOIEOrderFragment): VOIEOrder = VOIEOrder(
            guid = fragment.guid,
            type = fragment.orderType.orEmpty(),
            createdAt = fragment.reportReadyAt ?: fragment.updatedAt ?: "",
            updatedAt = fragment.reportRefreshedAt ?: fragment.updatedAt ?: "",
            isCompleted = fragment.reportReady == true,
            isRefreshing = fragment.isRefreshing == true,
            isApproved = fragment.reportApproved == true,
            pdfUrl = fragment.loanDocGuid,
            errorMessage = fragment.errorMessage,
            report = fragment.report?.fragments?.vOIEReportFragment?.let { report ->
                VOIEReport(report.reportId, report.employers.map { VOIEEmployer.gqlConverter(it.fragments.vOIEEmployerFragment) })
            },
        )
    }
}
