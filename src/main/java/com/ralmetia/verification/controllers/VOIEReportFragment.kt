/*
 * Shows a report built from the orders passed in the "orders" argument, which must not be empty.
 * onViewCreated picks the newest order as the primary one and switches between a completed and an
 * in-progress header. It merges the employers from every order's report and totals income from
 * full-confidence employers only. It lists every employer as a row built by inflateEmployerItem
 * and wires the view-report and primary buttons. The primary button approves the primary order's
 * id through requireVoiePage.
 */
package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.ralmetia.loans.client.R
import com.ralmetia.verification.models.VOIEEmployer
import com.ralmetia.verification.models.VOIEOrder
import app.ext.formatAmount as asCurrencyString
import app.ext.setDefaultCardElevation
import app.ext.setGone
import app.ext.setVisible
import app.ext.formatDate as toDateString
import com.ralmetia.loans.client.R.id as ViewIds

class VOIEReportFragment : AbstractVOIEFragment() {

  /**
   * Filled in onViewCreated; an empty list makes it throw, so code after that check can rely on at
   * least one order.
   */
  private lateinit var orders: List<VOIEOrder>
  /**
   * The order with the latest updatedAt; its dates fill the header and its id is what the primary
   * button approves.
   */
  private lateinit var primaryOrder: VOIEOrder

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.voie_report_fragment, container, false)
  }

  /**
   * Builds one unattached row. A missing name shows "N/A". Confidence of at least 100 gets the
   * check icon tinted success, anything lower gets the info icon tinted caution, so 99 counts as
   * caution. If a drawable can't be loaded, the row's existing icon drawable is tinted instead.
   */
  private fun inflateEmployerItem(view: View, employer: VOIEEmployer): View {
    val output = View.inflate(view.context, R.layout.voie_income_source_item, null)

    output.findViewById<TextView>(ViewIds.voie_income_source_name).text = employer.employerName ?: "N/A"
    output.findViewById<TextView>(ViewIds.voie_income_source_amount).text = employer.grossMonthlyIncome.asCurrencyString()
    val tintedDrawable = if (employer.confidence >= 100) {
      val drawable = ContextCompat.getDrawable(view.context, R.drawable.sn_icon_check_circle) ?: output.findViewById<ImageView>(ViewIds.voie_income_source_icon).drawable
      drawable.apply {
        setTint(ContextCompat.getColor(view.context, R.color.sn_color_success))
      }
    } else {
      val drawable = ContextCompat.getDrawable(view.context, R.drawable.sn_icon_info) ?: output.findViewById<ImageView>(ViewIds.voie_income_source_icon).drawable
      drawable.apply {
        setTint(ContextCompat.getColor(view.context, R.color.sn_color_caution))
      }

    }
    output.findViewById<ImageView>(ViewIds.voie_income_source_icon).setImageDrawable(tintedDrawable)

    return output
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setHasOptionsMenu(true)

    // Missing arguments are treated like an empty list, so both lead to the exception below.
    orders = arguments?.getParcelableArrayList("orders") ?: emptyList()
    if (orders.isEmpty()) {
      throw Exception("no orders")
    }

    // A stable descending sort, so among orders with equal updatedAt the one earliest in the list
    // wins.
    primaryOrder =
        orders.sortedByDescending { it.updatedAt }.first()

    requireView().findViewById<CardView>(ViewIds.voie_report_card).setDefaultCardElevation()

    // One completed order is enough to show the completed header, and the date shown is the
    // primary order's updatedAt even when that order is not the completed one.
    if (orders.any { it.isCompleted }) {
      requireView().findViewById<View>(ViewIds.voie_in_progress_layout).setGone()
      requireView().findViewById<View>(ViewIds.voie_report_notice_layout).setGone()
      requireView().findViewById<TextView>(ViewIds.voie_report_date_text).text = getString(R.string.voie_completed, primaryOrder.updatedAt.toDateString())
    } else {
      requireView().findViewById<View>(ViewIds.voie_in_progress_layout).setVisible()
      requireView().findViewById<View>(ViewIds.voie_report_notice_layout).setGone()
      requireView().findViewById<TextView>(ViewIds.voie_report_date_text).text = getString(R.string.voie_report_date, primaryOrder.createdAt.toDateString())
    }


    // Concatenates employers across orders; orders with no report or no employer list add nothing,
    // and duplicates across orders are kept.
    val consolidatedEmployers = ArrayList<VOIEEmployer>().apply {
      orders
          .forEach { order ->
            order.report?.employers?.let { employers ->
              this.addAll(employers)
            }
          }
    }

    // only employers reported with full confidence count toward the total
    val enrichedEmployers = ArrayList<VOIEEmployer>().apply {
      consolidatedEmployers.forEach {
        if (it.confidence >= 100) {
          add(it)
        }
      }
    }

    // Example: employers at (confidence 100, 3000) and (80, 2000) give a total of 3000 and an
    // employer count of 1, while the income-source count below is 2.
    requireView().findViewById<TextView>(ViewIds.voie_total_income).text = enrichedEmployers.sumOf { it.grossMonthlyIncome }.asCurrencyString()
    requireView().findViewById<TextView>(ViewIds.voie_employer_count).text = resources.getQuantityString(R.plurals.voie_employers, enrichedEmployers.size, enrichedEmployers.size)
    // Clears any rows already in the list before the sorted rows are appended.
    requireView().findViewById<LinearLayout>(ViewIds.voie_income_sources_list).removeAllViews()
    requireView().findViewById<TextView>(ViewIds.voie_income_sources_count).text = resources.getQuantityString(R.plurals.voie_income_sources, consolidatedEmployers.size, consolidatedEmployers.size)
    // Sorts ascending by confidence, then income, and reverses, so higher confidence comes first
    // and ties put higher income first. Example: (100, 2000), (100, 3000), (80, 5000) are shown as
    // 3000, 2000, 5000.
    consolidatedEmployers.sortedWith(compareBy({ it.confidence }, { it.grossMonthlyIncome })).reversed()
        .forEach { employer ->
          requireView().findViewById<LinearLayout>(ViewIds.voie_income_sources_list).addView(inflateEmployerItem(view, employer))
        }

    // Only these orders can be opened, which is why the pdfUrl!! calls in onViewReportsClicked
    // hold.
    val ordersWithPDFs = orders.filter { it.pdfUrl != null }
    if (ordersWithPDFs.isNotEmpty()) {
      requireView().findViewById<View>(ViewIds.voie_view_report_button).setVisible()
      requireView().findViewById<TextView>(ViewIds.voie_view_report_button).setOnClickListener {
        onViewReportsClicked(ordersWithPDFs, this, it)
      }
    } else {
      requireView().findViewById<View>(ViewIds.voie_view_report_button).setGone()
    }

    requireView().findViewById<Button>(ViewIds.voie_report_primary_button).setOnClickListener {
      onPrimaryOrderClicked(this, it)
    }
  }


  private fun onPrimaryOrderClicked(reportFragment: VOIEReportFragment, view: View) {
    reportFragment.requireVoiePage().confirmApprove(reportFragment.primaryOrder.id)
  }

  /**
   * With one PDF it downloads it directly. With several, it takes the first "payroll" and first
   * "paystub" order, matching case-insensitively. If both exist it offers a choice in a bottom
   * sheet; if only one exists it downloads that one. If several PDFs exist but neither type
   * matches, it throws.
   */
  private fun onViewReportsClicked(ordersWithPDFs: List<VOIEOrder>, reportFragment: VOIEReportFragment, view: View) {
    if (ordersWithPDFs.size > 1) {
      val payrollOrder = ordersWithPDFs.firstOrNull { it.type.lowercase() == "payroll" }
      val paystubOrder = ordersWithPDFs.firstOrNull { it.type.lowercase() == "paystub" }

      if (payrollOrder != null && paystubOrder != null) {
        VOIEViewReportBottomSheet.show(reportFragment.requireVoiePage().childFragmentManager, payrollOrder.pdfUrl!!, paystubOrder.pdfUrl!!)
      } else if (payrollOrder != null) {
        reportFragment.requireVoiePage().downloadPdf(payrollOrder.pdfUrl!!)
      } else if (paystubOrder != null) {
        reportFragment.requireVoiePage().downloadPdf(paystubOrder.pdfUrl!!)
      } else {
        throw Exception("This should never happen.")
      }
    } else {
      reportFragment.requireVoiePage().downloadPdf(ordersWithPDFs.first().pdfUrl!!)
      // don't show bottom sheet, just download the one you have
    }
  }
}
