/*
 * Shows a loan document's PDF as a scrolling list of page images. onViewCreated reads the LoanDoc
 * from the arguments and, if it has no URL, first fetches one with a GraphQL query. bindLoanDoc
 * then fills the header, wires the upload actions for rejected documents, downloads the file with
 * progress and opens it into PageAdapter. A main-thread Handler runs timed UI changes: the info
 * box hides after 3000 ms and the upload buttons come back after 500 ms. handleLoadError reloads
 * the document once before passing later errors to the superclass, and FLAG_SECURE is held only
 * between onStart and onStop.
 */
package com.ralmetia.pdf

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClientManager
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.ralmetia.loans.client.fragments.DocHandlerFragment
import com.ralmetia.loans.client.R
import app.di.ScreenVisitor
import java.io.IOException
import kotlinx.coroutines.launch
import app.loans2.LoanInteractor
import app.loan2.DocStatus
import app.loan2.LoanDoc
import app.pdf.PdfDocument
import app.pdf.PdfUtils
import unnamed.DocUrlQuery
import app.ext.setGone
import app.ext.setInvisible
import app.ext.setVisible
import com.ralmetia.loans.client.R.id as ViewIds

class PdfViewerFragmentNew : DocHandlerFragment() {

    /**
     * Set on the first load error and never reset, so at most one reload is attempted per fragment
     * instance.
     */
    private var errorHandled = false

    lateinit var pdfUtils: PdfUtils
    /**
     * A single Handler instance lets onStop and the tap listener cancel, through removeCallbacks,
     * the same runnables that were posted.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    lateinit var snServiceProvider: ApiClientManager
    lateinit var loanRequestUtils: LoanInteractor

    /**
     * Assigned in bindLoanDoc; while it is null, scheduleHideInfo still schedules the auto-hide.
     */
    private var loanDoc: LoanDoc? = null

    /**
     * Opened only after the download completes and closed in onDestroy; PageAdapter reads it on
     * every call.
     */
    private var pdfDocument: PdfDocument? = null

    inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Reports zero pages until pdfDocument is opened, so an adapter attached early shows
         * nothing.
         */
        override fun getItemCount() = pdfDocument?.pageCount ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = layoutInflater.inflate(R.layout.pdf_page_item, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Holders are recycled, so each bind sets the page index and replaces the tap
            // listener.
            val imageView = holder.itemView.findViewById<ScrollableTouchImageView>(ViewIds.pdf_page)
            imageView.setPdf(pdfDocument, position, true)
            imageView.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                // A single tap toggles the info box. Hiding it cancels the pending auto-hide, and
                // showing it restarts the 3-second timer.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    val infoBox = requireView().findViewById<LinearLayout>(ViewIds.pdf_info_box)
                    if (infoBox.visibility == View.VISIBLE) {
                        handler.removeCallbacks(hideInfoBoxRunnable)
                        infoBox.setGone()
                    } else {
                        infoBox.setVisible()
                        scheduleHideInfo()
                    }
                    // For rejected documents, a tap on visible buttons hides them and schedules
                    // them back after 500 ms; if they are already hidden, it shows them at once.
                    if (loanDoc?.status == DocStatus.REJECTED) {
                        val uploadButtons = requireView().findViewById<FrameLayout>(ViewIds.loDocUploadButtons)
                        if (uploadButtons.visibility == View.VISIBLE) {
                            uploadButtons.setInvisible()
                            scheduleShowButtons()
                        } else {
                            uploadButtons.setVisible()
                        }
                    }
                    // Returning false leaves the tap unconsumed.
                    return false
                }

                override fun onDoubleTap(e: MotionEvent) = false

                override fun onDoubleTapEvent(e: MotionEvent) = false
            })
            // Both branches are needed because a recycled holder keeps its last visibility. For
            // example, with 5 pages only position 4 shows the spacer.
            if (position == itemCount - 1) {
                holder.itemView.findViewById<Space>(ViewIds.bottomSpace).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<Space>(ViewIds.bottomSpace).visibility = View.GONE
            }
        }
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitPdfViewerFragmentNew(this)
    }

    // Hides the info box and, for rejected documents, temporarily hides the upload buttons
    private val hideInfoBoxRunnable = Runnable {
        // A post that fires after the fragment drops below STARTED does nothing, so requireView is
        // not reached without a view.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            requireView().findViewById<View>(ViewIds.pdf_info_box).setGone()
            if (loanDoc?.status == DocStatus.REJECTED) {
                requireView().findViewById<FrameLayout>(ViewIds.loDocUploadButtons).setInvisible()
                scheduleShowButtons()
            }
        }
    }

    fun scheduleHideInfo() {
        // A document that exists but is not uploaded keeps its info box on screen.
        if (loanDoc != null && !loanDoc!!.isUploaded) {
            return
        }
        // Each call queues another copy of the runnable; callers that restart the timer first call
        // removeCallbacks, which drops every queued copy.
        handler.postDelayed(hideInfoBoxRunnable, 3000)
    }

    fun scheduleShowButtons() = handler.postDelayed(showButtonsRunnable, 500)

    private val showButtonsRunnable = Runnable {
        // Reverses the lValidUntil click state by bringing the label back and hiding the task
        // progress, and also shows the upload buttons.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            requireView().findViewById<View>(ViewIds.lValidUntil).setVisible()
            requireView().findViewById<View>(ViewIds.taskProgress).setGone()
            requireView().findViewById<FrameLayout>(ViewIds.loDocUploadButtons).setVisible()
        }
    }

    /**
     * Called from onViewCreated and again after the error reload, so every listener here is
     * reassigned on each call.
     */
    private fun bindLoanDoc(loanDoc: LoanDoc?) {
        this.loanDoc = loanDoc
        requireView().findViewById<TextView>(ViewIds.title).text = this.loanDoc?.name
        if (this.loanDoc?.notes.isNullOrEmpty()) {
            requireView().findViewById<View>(ViewIds.subtitle).setGone()
        } else {
            requireView().findViewById<TextView>(ViewIds.subtitle).text = this.loanDoc?.notes
        }
        // A click swaps the validity label for the task progress and restarts the auto-hide;
        // showButtonsRunnable later swaps them back.
        requireView().findViewById<TextView>(ViewIds.lValidUntil).setOnClickListener {
            requireView().findViewById<View>(ViewIds.lValidUntil).setGone()
            requireView().findViewById<View>(ViewIds.taskProgress).setVisible()
            handler.removeCallbacks(hideInfoBoxRunnable)
            scheduleHideInfo()
        }
        // The empty listener makes the box clickable, so taps on it are consumed instead of
        // reaching the page views beneath.
        requireView().findViewById<LinearLayout>(ViewIds.pdf_info_box).setOnClickListener {}
        requireView().findViewById<ImageView>(ViewIds.loDocTakePicture).setOnClickListener {
            logUtils.logEvent("DOCS_rejected_take_picture")
            onScanCompleted(this.loanDoc?.request, "DOCS_rejected_take_picture", null)
        }
        requireView().findViewById<ImageView>(ViewIds.loDocSendFile).setOnClickListener {
            logUtils.logEvent("DOCS_rejected_send_file")
            onUploadSelected(this.loanDoc?.request, "DOCS_rejected_send_file", null)
        }

        // A document that is not uploaded skips the download and shows the retry view in place of
        // pages.
        if (this.loanDoc != null && !this.loanDoc!!.isUploaded) {
            showLoadedState()
            requireView().findViewById<View>(ViewIds.pdfViewerRetry).setVisible()
            return
        }

        // downloadPdf emits integer progress and then either an error or completion.
        val disposable = this.loanDoc?.url?.let { path ->
            val uri = PdfUtils.absoluteUrl(path)
            val file = pdfUtils.getPdfFile(uri, false)
            pdfUtils.downloadPdf(uri, file)
                .subscribe({ progress ->
                        requireView().findViewById<ProgressBar>(ViewIds.downloadProgress).isIndeterminate = false
                        requireView().findViewById<ProgressBar>(ViewIds.downloadProgress).progress = progress
                    },
                    {
                        handleLoadError(it)
                    },
                    {
                        showLoadedState()
                        // A file that downloads but fails to open goes through the same
                        // single-reload error path as a failed download.
                        try {
                            pdfDocument = PdfDocument.open(requireContext(), file)

                            // The adapter is attached only after opening, so getItemCount sees the
                            // real page count.
                            requireView().findViewById<RecyclerView>(ViewIds.pdfViewerRecyclerView).layoutManager =
                                LinearLayoutManager(activity)
                            requireView().findViewById<RecyclerView>(ViewIds.pdfViewerRecyclerView).adapter =
                                PageAdapter()
                        } catch (e: IOException) {
                            handleLoadError(e)
                        }
                    })
        }
        addDisposable(disposable)
    }

    private fun showLoadedState() {
        // Replaces the loading layout with the info box and starts its hide timer.
        requireView().findViewById<View>(ViewIds.loadingLayout).setGone()
        requireView().findViewById<View>(ViewIds.pdf_info_box).setVisible()
        scheduleHideInfo()
        if (loanDoc?.status == DocStatus.REJECTED) {
            requireView().findViewById<FrameLayout>(ViewIds.loDocUploadButtons).setVisible()
        }
    }

    override fun handleLoadError(e: Throwable) {
        // Trace: the first download fails, errorHandled becomes true and the loan info is
        // refetched by guid. If the second attempt fails too, it reaches super.handleLoadError.
        if (errorHandled) {
            super.handleLoadError(e)
        } else {
            errorHandled = true

            // First failure: reload the document once before falling back to the default handling
            postToHandler {
                // Resets the UI to its loading look before rebinding: the progress goes back to 0,
                // and the info box and upload buttons are hidden.
                requireView().findViewById<View>(ViewIds.loadingLayout).setVisible()
                requireView().findViewById<ProgressBar>(ViewIds.downloadProgress).progress = 0
                requireView().findViewById<View>(ViewIds.pdf_info_box).setGone()
                requireView().findViewById<FrameLayout>(ViewIds.loDocUploadButtons).setGone()
                val disposable = loanRequestUtils
                    .getAppUserLoanInfo(loanDoc?.guid)
                    .subscribe({ loanInfoItem ->
                        bindLoanDoc(loanInfoItem)
                    }, { errorT ->
                        handleLoadError(errorT)
                    })
                addToViewModel(disposable)
            }
        }
    }

    override fun onCameraPermission(isCameraPermissionOk: Boolean) {
        // Marks the permission check as done whatever isCameraPermissionOk holds.
        docViewModel.setCameraPermissionChecked(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.pdf_viewer_fragment_new, container, false)

    override fun onDestroy() {
        // Frees the PdfDocument opened in bindLoanDoc; the call is skipped if nothing was opened.
        pdfDocument?.close()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The back press is posted 100 ms later rather than run inside onResume.
        if (docViewModel.shouldClose()) {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    activity?.onBackPressed()
                },
                100,
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the
        // fragment is started.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // onStop cancelled the pending hide, so a box that is still visible gets a fresh timer
        // here.
        if (requireView()
                .findViewById<View>(ViewIds.pdf_info_box)
                .visibility == View.VISIBLE
        ) {
            scheduleHideInfo()
        }
    }

    override fun onStop() {
        super.onStop()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Cancels both timers so that neither runs while stopped.
        handler.removeCallbacks(hideInfoBoxRunnable)
        handler.removeCallbacks(showButtonsRunnable)
    }

    companion object {
        /**
         * Stores the document under the "loan_doc" key that onViewCreated reads back.
         */
        fun newInstance(doc: LoanDoc): PdfViewerFragmentNew {
            val fragment = PdfViewerFragmentNew()
            val args = Bundle()
            args.putParcelable("loan_doc", doc)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val doc = arguments?.getParcelable<LoanDoc>("loan_doc")

        if (doc?.url == null) {
            lifecycleScope.launch {
                // The document URL is not known yet, so it is fetched before binding
                val url = try {
                    // A null guid is sent as the fallback; a missing URL in the response becomes
                    // the fallback too.
                    snServiceProvider.apolloClient.query(DocUrlQuery(doc?.guid ?: "")).await()
                        .data?.document?.url ?: ""
                } catch (e: ApolloException) {
                    // On a query failure the error path runs and binding is skipped for now.
                    handleLoadError(e)
                    return@launch
                }
                // copy keeps every other field of the argument document and replaces only its URL.
                bindLoanDoc(doc?.copy(url = url))
            }
        } else {
            bindLoanDoc(doc)
        }
    }
}
