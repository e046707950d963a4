/*
 * Shows a bottom sheet of follow-up actions for a report: call or text the borrower, open chat, or
 * refresh the report. show() places the orders, borrower name and phone into arguments under fixed
 * keys and shows the sheet under a fixed tag. onCreateDialog builds the dialog on the host
 * activity of the parent VOIEPageFragment. On every resume, setupListeners reads those arguments
 * and decides which rows are visible and what each tap does. Every action dismisses the dialog
 * once it has started its work. The sheet must be shown through a VOIEPageFragment's child
 * fragment manager, because pageFragment throws otherwise.
 */
package com.ralmetia.verification.controllers

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.chat.input.ChatUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.R
import com.ralmetia.verification.models.VOIEOrder
import app.di.ScreenVisitor
import app.ext.setGone
import app.ext.setVisible
import app.ext.formatDate as toDateString
import javax.inject.Inject
import app.session.PermissionChecker
import com.ralmetia.loans.client.R.id as ViewIds

class VOIEReportRefreshBottomSheet : SNBottomSheet() {

  @Inject
  lateinit var chatUtils: ChatUtils
  @Inject
  lateinit var userPermissions: PermissionChecker

  /**
   * Resolved on each access. It throws IllegalStateException when the parent fragment is not a
   * VOIEPageFragment.
   */
  val pageFragment: VOIEPageFragment
    get() {
      return requireParentFragment() as? VOIEPageFragment
          ?: throw IllegalStateException("Fragment created on wrong fragment")
    }


  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val bottomSheetDialog = BottomSheetDialog(pageFragment.getHostActivity())
    val view = LayoutInflater.from(
        pageFragment.getHostActivity()).inflate(R.layout.voie_report_refresh_bottom_sheet_layout, null)

    bottomSheetDialog.setContentView(view)
    bottomSheetDialog.show()

    return bottomSheetDialog
  }

  /**
   * Rows are bound again on each resume, so visibility reflects the current permissions every time
   * the sheet comes back.
   */
  override fun onResume() {
    super.onResume()
    setupListeners(false)
  }


  override fun setupListeners(force: Boolean) {
    // Nothing is bound until the dialog exists.
    val dialog = getDialog() ?: return
    val borrowerName = arguments?.getString("VOIE_BORROWER_NAME")
    val borrowerPhone = arguments?.getString("VOIE_BORROWER_PHONE")
    val orders: List<VOIEOrder> = arguments?.getParcelableArrayList("VOIE_ORDERS") ?: emptyList()

    // Null only when there are no orders, and in that case the refresh row stays hidden.
    val newestOrder = orders.sortedByDescending { it.updatedAt }
        .firstOrNull()

    dialog.findViewById<ImageButton>(ViewIds.voie_refresh_close_button).setOnClickListener { dismissDialog(dialog, it) }

    // Without a phone the call and text rows and their dividers are all hidden. With a phone the
    // call label falls back to "borrower" when no name is given.
    if (borrowerPhone == null) {
      dialog.findViewById<LinearLayout>(ViewIds.voie_call_borrower_layout).setGone()
      dialog.findViewById<LinearLayout>(ViewIds.voie_text_borrower_layout).setGone()
      dialog.findViewById<View>(ViewIds.voie_text_borrower_divider).setGone()
      dialog.findViewById<View>(ViewIds.voie_call_borrower_divider).setGone()
    } else {
      dialog.findViewById<LinearLayout>(ViewIds.voie_call_borrower_layout).setVisible()
      dialog.findViewById<TextView>(ViewIds.voie_call_borrower_label).text = getString(R.string.voie_call_borrower, borrowerName ?: "borrower")
      dialog.findViewById<TextView>(ViewIds.voie_call_borrower_phone).text = borrowerPhone
      dialog.findViewById<LinearLayout>(ViewIds.voie_call_borrower_layout).setOnClickListener { callBorrower(borrowerPhone, this, dialog, it) }

      dialog.findViewById<View>(ViewIds.voie_text_borrower_divider).setVisible()
      dialog.findViewById<View>(ViewIds.voie_call_borrower_divider).setVisible()

      dialog.findViewById<LinearLayout>(ViewIds.voie_text_borrower_layout).setVisible()
      dialog.findViewById<TextView>(ViewIds.voie_text_borrower_phone).text = borrowerPhone
      dialog.findViewById<LinearLayout>(ViewIds.voie_text_borrower_layout).setOnClickListener { textBorrower(borrowerPhone, this, dialog, it) }
    }

    if (userPermissions.hasPermission("chatEnabled")) {
      dialog.findViewById<LinearLayout>(ViewIds.voie_chat_layout).setVisible()
      dialog.findViewById<View>(ViewIds.voie_chat_divider).setVisible()

      dialog.findViewById<LinearLayout>(ViewIds.voie_chat_layout).setOnClickListener { openChat(this, dialog, it) }
    } else {
      dialog.findViewById<LinearLayout>(ViewIds.voie_chat_layout).setGone()
      dialog.findViewById<View>(ViewIds.voie_chat_divider).setGone()
    }

    // Refresh needs three things: an order, the "voa_refresh_enabled" permission, and at least one
    // completed order.
    if (newestOrder != null && userPermissions.hasPermission("voa_refresh_enabled") && orders.any { it.isCompleted }) {
      dialog.findViewById<LinearLayout>(ViewIds.voie_refresh_report_layout).setVisible()
      dialog.findViewById<LinearLayout>(ViewIds.voie_refresh_report_layout).setOnClickListener { startRefresh(this, newestOrder, dialog, it) }
    } else {
      dialog.findViewById<LinearLayout>(ViewIds.voie_refresh_report_layout).setGone()
    }
  }

  private fun dismissDialog(dialog: Dialog, view: View) {
    dialog.dismiss()
  }

  /**
   * Opens a messaging app on an smsto URI with the phone number encoded. If no app handles it, the
   * error is ignored, and the dialog closes either way.
   */
  private fun textBorrower(phone: String, voieReportRefreshBottomSheet: VOIEReportRefreshBottomSheet, dialog: Dialog, view: View) {
    val intent = Intent(Intent.ACTION_SENDTO).apply {
      data = Uri.parse("smsto:${Uri.encode(phone)}")
    }

    try {
      voieReportRefreshBottomSheet.pageFragment.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
    dialog.dismiss()
  }

  /**
   * Starts ChatActivity from this sheet rather than from pageFragment, with no handling for a
   * failed start.
   */
  private fun openChat(voieReportRefreshBottomSheet: VOIEReportRefreshBottomSheet, dialog: Dialog, view: View) {
    val intent = Intent(voieReportRefreshBottomSheet.pageFragment.getHostActivity(), ChatActivity::class.java)
    voieReportRefreshBottomSheet.startActivity(intent)
    dialog.dismiss()
  }

  /**
   * ACTION_DIAL only opens the dialer with the number filled in and does not place the call; a
   * missing dialer is ignored.
   */
  private fun callBorrower(phone: String?, voieReportRefreshBottomSheet: VOIEReportRefreshBottomSheet, dialog: Dialog, view: View) {
    val intent = Intent(Intent.ACTION_DIAL).apply {
      data = Uri.parse("tel:$phone")
    }
    try {
      voieReportRefreshBottomSheet.pageFragment.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
    dialog.dismiss()
  }

  private fun startRefresh(voieReportRefreshBottomSheet: VOIEReportRefreshBottomSheet, latestOrder: VOIEOrder, dialog: Dialog, view: View) {
    // Hands the newest order's formatted updatedAt and its id to the page, which handles the
    // refresh confirmation.
    voieReportRefreshBottomSheet.pageFragment.confirmRefresh(latestOrder.updatedAt.toDateString(), latestOrder.id)
    dialog.dismiss()
  }


  override fun injectComponent(appComponent: ScreenVisitor) {
    appComponent.visitVOIEReportRefreshBottomSheet(this)
  }

  companion object {
    /**
     * The orders are copied into a new ArrayList under "VOIE_ORDERS"; that key and the two
     * borrower keys must match the ones setupListeners reads.
     */
    fun show(fragmentManager: FragmentManager, orders: List<VOIEOrder>, borrowerName: String?, borrowerPhoneNumber: String?) {
      val ordersHelper = ArrayList<VOIEOrder>().apply {
        addAll(orders)
      }
      VOIEReportRefreshBottomSheet().apply {
        arguments = bundleOf(
            "VOIE_ORDERS" to ordersHelper,
            "VOIE_BORROWER_NAME" to borrowerName,
            "VOIE_BORROWER_PHONE" to borrowerPhoneNumber,
        )
        show(fragmentManager, "VOIE_REFRESH_REPORT_BOTTOM_SHEET")
      }
    }
  }
}
