/*
 * Shows a PDF stored in a local file one page at a time. The fragment's arguments switch page
 * buttons, swipe paging, the share and print menu, and the accept and reject buttons on or off.
 * onViewCreated reads those arguments, wires up the controls, opens the document if none is open
 * and calls showPage. showPage clamps the index, stores it in pageIndex, renders that page and
 * refreshes the page indicator. pageIndex is shared by the navigation handlers and saved with the
 * instance state, and the document stays open until onDestroy closes it.
 */
package com.ralmetia.pdf

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.print.PrintManager
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.GestureDetectorCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.ralmetia.loans.client.fragments.DocHandlerFragment
import com.ralmetia.loans.client.R
import app.contact.ContactLink
import app.di.ScreenVisitor
import document.ListItem
import app.pdf.PdfDocument
import app.ext.getBooleanOrDefault
import app.ext.getIntOrDefault
import app.ext.getStringOrEmpty
import app.ext.openContactLink
import app.ext.setInvisible
import app.ext.setVisible
import app.loans2.ColorResolver
import com.ralmetia.loans.client.R.id as ViewIds
import java.io.File
import java.io.IOException

/**
 * The fragment is the touch listener of the image view, which forwards touches to the fling
 * detector, and the click listener of the previous and next buttons.
 */
class PdfViewerFragment : DocHandlerFragment(), View.OnTouchListener, View.OnClickListener {

  private var pdfDocument: PdfDocument? = null
  private var gestureDetector: GestureDetectorCompat? = null
  /**
   * A value of -1 means no page has been shown yet, and onSaveInstanceState skips saving while it
   * is -1.
   */
  private var pageIndex: Int = -1


  /**
   * Disabled buttons are made INVISIBLE rather than GONE, so the pagination bar keeps its layout.
   */
  private fun setButtonEnabled(button: Button?, enabled: Boolean) {
    button?.isEnabled = enabled
    button?.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
  }

  /**
   * Must run only while pdfDocument is set, because the !! throws otherwise; showPage calls it
   * from inside its let block. For example, index 0 of 3 pages hides previous, shows next and
   * formats the label with 1 and 3.
   */
  private fun updatePageIndicator() {
    val pi = pageIndex
    val count = pdfDocument!!.pageCount()
    setButtonEnabled(requireView().findViewById(ViewIds.pdf_prev), pi != 0)
    setButtonEnabled(requireView().findViewById(ViewIds.pdf_next), pi + 1 < count)
    requireView().findViewById<TextView>(ViewIds.pdf_page_index).text = getString(R.string.page_index, (pi + 1), count)
    requireView().findViewById<TextView>(ViewIds.pdf_page_index).visibility = View.VISIBLE
    // Shows the loading overlay, which the render callback in showPage hides once the page is
    // drawn.
    setVisible(requireView().findViewById(ViewIds.pdf_loading_layout))
  }

  /**
   * Clearing the field makes later showPage calls do nothing, because they only act on a non-null
   * document.
   */
  private fun closeDocument() {
    pdfDocument?.close()
    pdfDocument = null
  }

  override fun onVisibilityChanged(visible: Boolean) {}

  override fun injectComponent(appComponent: ScreenVisitor) {
    appComponent.visitPdfViewerFragment(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.pdf_viewer_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Flags missing from the arguments fall back to the defaults shown, so pagination is on and
    // every other option is off.
    val withPagination = arguments.getBooleanOrDefault("with_pagination", true)
    val allowShare = arguments.getBooleanOrDefault("allow_share", false)
    val acceptable = arguments.getBooleanOrDefault("ACCEPTABLE", false)
    val rejectable = arguments.getBooleanOrDefault("REJECTABLE", false)
    val fromActivityFeed = arguments.getBooleanOrDefault("from_activity_feed", false)
    // An empty name is replaced by a localized placeholder, which printDocument later uses as the
    // print job name.
    val docName = arguments.getStringOrEmpty("DOC_NAME").let { name ->
      if (name.isEmpty()) getString(R.string.unknown_document) else name
    }
    val tempPdfFilename = arguments.getStringOrEmpty("temp_pdf_filename")

    // With pagination off, the image view is disabled and the pagination bar is removed, so
    // neither swipes nor buttons can change the page.
    if (withPagination) {
      gestureDetector = GestureDetectorCompat(view.context, FlingGestureListener())
      requireView().findViewById<ScrollableTouchImageView>(ViewIds.pdf_image_view).setOnTouchListener(this)
      requireView().findViewById<Button>(ViewIds.pdf_next).setOnClickListener(this)
      requireView().findViewById<Button>(ViewIds.pdf_prev).setOnClickListener(this)
    } else {
      requireView().findViewById<ScrollableTouchImageView>(ViewIds.pdf_image_view).isEnabled = false
      requireView().findViewById<LinearLayout>(ViewIds.pdf_pagination_layout).visibility = View.GONE
    }

    // The share menu offers email, file sharing and printing, and it is only shown when sharing is
    // allowed.
    if (allowShare) {
      requireView().findViewById<FloatingActionMenu>(ViewIds.share_pdf_fab).visibility = View.VISIBLE
      ColorResolver.styleFabMenu(
          requireView().findViewById(ViewIds.share_pdf_fab),
          R.drawable.ic_send_white_24dp,
          R.drawable.ic_close_white_18dp)

      requireView().findViewById<FloatingActionButton>(ViewIds.email_pdf_fab).setOnClickListener { shareHtml() }
      requireView().findViewById<FloatingActionButton>(ViewIds.share_file_fab).setOnClickListener { sharePdf() }
      requireView().findViewById<FloatingActionButton>(ViewIds.print_pdf_fab).setOnClickListener { printDocument(docName, tempPdfFilename) }
    } else {
      requireView().findViewById<FloatingActionMenu>(ViewIds.share_pdf_fab).visibility = View.GONE

      // Block screenshots of documents that may not be shared
      activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    // Rejecting returns result 400 with the host's intent, or, when opened from the activity feed,
    // broadcasts a reject message carrying the document id; both paths then finish the activity.
    if (rejectable) {
      requireView().findViewById<FloatingActionButton>(ViewIds.reject_fab).visibility = View.VISIBLE
      requireView().findViewById<FloatingActionButton>(ViewIds.reject_fab).setOnClickListener {
        if (!fromActivityFeed) {
          activity?.setResult(400, activity?.intent)
          activity?.finish()
        } else {
          val intent = Intent("sn_activity_feed")
          intent.putExtra("FROM", "pdfViewer")
          intent.putExtra("reject", true)

          val docId = activity?.intent?.getStringExtra("LOAN_DOC_ID")
          intent.putExtra("LOAN_DOC_ID", docId)
          LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
          activity?.finish()
        }

      }
      // The host menu button for deleting the document is bound only when the host is a
      // PdfViewerActivity and the intent carries a non-blank document guid.
      if (activity is PdfViewerActivity) {
        val guid: String? = activity?.intent?.getStringExtra("LOAN_DOC_GUID")
        if (!guid.isNullOrBlank()) {
          (activity as PdfViewerActivity).bindMenuButton { confirmDeleteDoc(activity?.intent?.getStringExtra("LOAN_DOC_GUID") ?: "") }
        }
      }

    } else {
      requireView().findViewById<FloatingActionButton>(ViewIds.reject_fab).visibility = View.GONE
    }

    // This block runs after the rejectable block, so it replaces the reject handler set there with
    // one that returns 400 without the intent and sends no broadcast.
    if (acceptable) {
      requireView().findViewById<FloatingActionButton>(ViewIds.accept_fab).visibility = View.VISIBLE
      requireView().findViewById<FloatingActionButton>(ViewIds.accept_fab).setOnClickListener {
        activity?.setResult(200)
        activity?.finish()
      }
      requireView().findViewById<FloatingActionButton>(ViewIds.reject_fab).visibility = View.VISIBLE
      requireView().findViewById<FloatingActionButton>(ViewIds.reject_fab).setOnClickListener {
        activity?.setResult(400)
        activity?.finish()
      }
    } else {
      requireView().findViewById<FloatingActionButton>(ViewIds.accept_fab).visibility = View.GONE
      // The reject button is hidden only when the document is neither acceptable nor rejectable.
      if (!rejectable) requireView().findViewById<FloatingActionButton>(ViewIds.reject_fab).visibility = View.GONE
    }

    // The document is opened only if none is open yet. When opening fails, openDocument returns
    // null and finishes the activity, and showPage then does nothing.
    if (pdfDocument == null) {
      val filename = tempPdfFilename
      pdfDocument = openDocument(view.context, filename)
    }

    // An index from the arguments takes precedence over the saved one. For example, an argument of
    // -1 and a saved 4 show page 4, and when both are missing page 0 is shown.
    val startPage = arguments.getIntOrDefault("current_page_index", -1)
    val currentPage = savedInstanceState.getIntOrDefault("current_page_index", -1)
    showPage(when {
      startPage >= 0 -> startPage
      currentPage >= 0 -> currentPage
      else -> 0
    })
  }

  /**
   * The intent is only used to ask whether any app handles HTML sharing and is never started. If
   * some app does, the letter is sent from the server or shared by email; otherwise the document
   * opens in a browser. Nothing happens when the host is not a PdfViewerActivity.
   */
  private fun shareHtml() {
    requireView().findViewById<FloatingActionMenu>(ViewIds.share_pdf_fab).close(true)
    val shareHtmlIntent = Intent(Intent.ACTION_SEND)
        .setType("text/html")
        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

    (activity as? PdfViewerActivity)?.apply {
      if (packageManager.queryIntentActivities(shareHtmlIntent, PackageManager.MATCH_ALL).isNotEmpty()) {
        if (canSendLetter()) {
          sendEmailFromServer()
        } else {
          sharePdfByEmail()
        }
      } else {
        openInBrowser()
      }
    }
  }

  /**
   * The guard stops at the last page, so repeated swipes or clicks there are ignored.
   */
  private fun nextPage() {
    if (pageIndex < pdfDocument!!.pageCount() - 1) {
      showPage(pageIndex + 1)
    }
  }

  private fun previousPage() {
    if (pageIndex > 0) {
      showPage(pageIndex - 1)
    }
  }

  /**
   * When the file cannot be read and an original URL was passed, that link is opened instead of
   * showing an error; the activity finishes in both cases.
   */
  private fun openDocument(context: Context, filename: String): PdfDocument? {
    return try {
      PdfDocument.open(context, File(filename))
    } catch (e: IOException) {
      val originalUrl = arguments?.getString("ORIGINAL_URL", "")
      if (!originalUrl.isNullOrBlank()) {
        val contactLink = ContactLink(
          url = originalUrl
        )
        openContactLink(requireActivity(), contactLink, true)
      } else {
        e.printStackTrace()
        logUtils.logException(e)
        Toast.makeText(context, getString(R.string.error_opening_document), Toast.LENGTH_SHORT).show()
      }
      requireActivity().finish()
      null
    }
  }

  /**
   * A ListItem serves as the print adapter, given the page count, or 0 without a document. Its
   * callback sets result 200 on the activity.
   */
  private fun printDocument(docName: String, tempPdfFilename: String) {
    requireView().findViewById<FloatingActionMenu>(ViewIds.share_pdf_fab).close(true)
    activity?.let { currentActivity ->
      val printManager = currentActivity.getSystemService(Context.PRINT_SERVICE) as PrintManager
      val printAdapter = ListItem(currentActivity, tempPdfFilename, docName, pdfDocument?.pageCount() ?: 0) { activity?.setResult(200) }
      printManager.print(docName, printAdapter, null)
    }
  }

  /**
   * Sharing the file goes through the host activity when some app accepts a PDF, and otherwise it
   * falls back to opening the document in a browser.
   */
  private fun sharePdf() {
    requireView().findViewById<FloatingActionMenu>(ViewIds.share_pdf_fab).close(true)
    val sharePdfIntent = Intent(Intent.ACTION_SEND)
        .setType("application/pdf")
        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    activity?.apply {
      if (packageManager.queryIntentActivities(sharePdfIntent, PackageManager.MATCH_ALL).isNotEmpty()) {
        (this as PdfViewerActivity).sharePdf()
      } else {
        (this as PdfViewerActivity).openInBrowser()
      }
    }
  }

  /**
   * Requires both the permission and a letter type of prequal or pre_approval.
   */
  private fun canSendLetter(): Boolean {
    return userPermissions.isEnabled("allow_sending_prequal_and_preapp_through_ralmetia") &&
        (activity?.intent?.getStringExtra("letter_type") == "prequal"
            || activity?.intent?.getStringExtra("letter_type") == "pre_approval")
  }

  /**
   * Out-of-range indexes are clamped: with 5 pages, 7 becomes 4 and -2 becomes 0. Without a
   * document, pageIndex and the view stay unchanged.
   */
  private fun showPage(index: Int) {
    pdfDocument?.let { pdf ->
      pageIndex = when {
        index >= pdf.pageCount() -> pdf.pageCount() - 1
        index < 0 -> 0
        else -> index
      }

      requireView().findViewById<ScrollableTouchImageView>(ViewIds.pdf_image_view)
          .setPdf(pdf, pageIndex) {
            // The page may finish loading after the view is gone
            view?.findViewById<FrameLayout>(ViewIds.pdf_loading_layout)?.let { setInvisible(it) }
          }

      updatePageIndicator()
    }
  }

  /**
   * A failure while closing is logged rather than rethrown, so super.onDestroy still runs.
   */
  override fun onDestroy() {
    try {
      closeDocument()
    } catch (e: IOException) {
      e.printStackTrace()
      logUtils.logException(e)
    }

    super.onDestroy()
  }

  /**
   * The index is saved under the same key that onViewCreated reads back.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    if (pageIndex != -1) {
      outState.putInt("current_page_index", pageIndex)
    }
  }

  /**
   * Returns false when pagination is off, because the detector is then never created.
   */
  override fun onTouch(v: View, event: MotionEvent): Boolean {
    return gestureDetector?.onTouchEvent(event) ?: false
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.pdf_prev -> previousPage()
      R.id.pdf_next -> nextPage()
    }
  }

  /**
   * Flings are ignored while the image is zoomed, so they do not turn the page during panning. A
   * page turns when the horizontal move is larger than the vertical one and both the distance and
   * the speed exceed 100. For example, diffX -150, diffY 20 and velocityX -800 go to the next
   * page.
   */
  inner class FlingGestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
      return if (requireView().findViewById<ScrollableTouchImageView>(ViewIds.pdf_image_view).isZoomed()) {
        false
      } else try {
        val diffY = e2.y - e1.y
        val diffX = e2.x - e1.x

        // Horizontal swipe turns the page
        if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
          if (diffX > 0) {
            previousPage()
          } else {
            nextPage()
          }
        }
        // True is returned for any fling handled while not zoomed, even one that turned no page.
        true
      } catch (e: Exception) {
        e.printStackTrace()
        false
      }

    }
  }

  companion object
}
