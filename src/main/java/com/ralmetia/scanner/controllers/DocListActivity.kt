/*
 * Shows the user's scanned documents and sends each tap on a row to the right next screen. On
 * create, the screen builds a vertical list and calls refresh, which picks which documents to load
 * from the user's permissions and, when allowed, the stored borrower context. Each loaded list
 * replaces the adapter's contents and updates the title count. The adapter loads page data for
 * each row as it is bound and hands view holders a bitmap loader. Holder callbacks start the
 * scanner, send, dashboard or review screens, or delete a document and drop its row.
 */
package com.ralmetia.scanner.controllers

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.document.Document
import app.document.ScanPage
import app.di.ScreenVisitor
import app.ext.setVisible
import viewholders.DocViewHolder
import databinding.DocListBinding
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.utils.ScannerUtils
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.ext.SpacingItemDecoration
import borrower.AppDatabase
import borrower.BorrowerContext

class DocListActivity : SNAppCompatActivity() {
    companion object
    @Inject
    lateinit var scannerUtils: ScannerUtils

    /**
     * Created with the activity so refresh callbacks can fill it before or after the RecyclerView
     * attaches it in onCreate.
     */
    private val adapter = DocAdapter()

    private lateinit var binding: DocListBinding

    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitDocListActivity(this)

    private fun logError(e: Throwable)
        {
        e.printStackTrace()
        logUtils.logError(e)
        }

    private fun onBackClicked(view: View)
        {
        onBackPressed()
        }

    /**
     * Results from every branch reach the adapter through setDocs, which also sets the title
     * count. Each Rx subscription is passed to addSubscription. Failures are only logged, so the
     * list keeps its previous contents.
     */
    private fun refresh()
        {
        // Borrower context is read only for authenticated users with the loan_context feature.
        // Everyone else gets unassigned documents directly.
        if ( userPermissions.hasFeature(
                "loan_context"
            ) && userPermissions.isAuthenticated()
        )
            {
                lifecycleScope.launch {
                    val db = AppDatabase.getInstance(this@DocListActivity.application)
                    // first() suspends until the flow emits, and only that first value is used. A
                    // later change of borrower context does not reload the list while this screen
                    // is open.
                    val borrowerContext = db.getBorrowerContextFlow().first()
                    // A LOAN context lists that loan's documents and a LOAN_APP context lists that
                    // application's documents. Any other kind falls back to unassigned documents.
                    when (borrowerContext.kind) {
                        BorrowerContext.ContextKind.LOAN ->
                            addSubscription(
                                scannerUtils
                                    .getDocsForLoan(borrowerContext.id)
                                    .subscribe({ adapter.setDocs(it) }, { logError(it) })
                            )

                        BorrowerContext.ContextKind.LOAN_APP ->
                            addSubscription(
                                scannerUtils
                                    .getDocsForLoanApp(borrowerContext.id)
                                    .subscribe({ adapter.setDocs(it) }, { logError(it) })
                            )

                        else ->
                            addSubscription(
                                scannerUtils
                                    .getUnassignedDocs()
                                    .subscribe({ adapter.setDocs(it) }, { logError(it) })
                            )
                    }
                }
            }
        else
            {
            addSubscription(
                scannerUtils.getUnassignedDocs().subscribe({ adapter.setDocs(it) }, { logError(it) })
            )
            }
        }

    private fun showDocCount(count: Int)
        {
        // The title string is formatted with the count. For example, after deleting one of 3
        // documents it is rebuilt with 2.
        binding.toolbar.title.text = getString(R.string.doc_list_title, count)
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        {
        // Request code 1 is the one passed to startActivityForResult in onOpen's send branch. Any
        // other result goes to the superclass.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
            {
            // Request 1 is the send screen; on success close this list as well.
            finish()
            }
        else
            {
            super.onActivityResult(requestCode, resultCode, data)
            }
        }

    public override fun onCreate(bundle: Bundle?)
        {
        super.onCreate(bundle)

        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        binding = DocListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Placeholder title without a count, shown until the first setDocs call replaces it.
        binding.toolbar.title.setText(R.string.doc_list_title_no_size)

        val backButton = binding.toolbar.backButton
        backButton.setOnClickListener { it -> onBackClicked(it) }
        backButton.setVisible()

        binding.recyclerView.apply {
            setHasFixedSize(true)
            val llm = LinearLayoutManager(this@DocListActivity)
            llm.setOrientation(LinearLayoutManager.VERTICAL)
            addItemDecoration(SpacingItemDecoration(20))
            setLayoutManager(llm)
            setAdapter(adapter)
        }

        // Runs after the adapter is attached so the first setDocs notifies a connected
        // RecyclerView.
        refresh()
        }

    /**
     * Holds the documents in display order. Row ids come from each document's rowId, so those must
     * be unique within a list.
     */
    internal inner class DocAdapter : RecyclerView.Adapter<DocViewHolder>() {

        private val docs = ArrayList<Document>()

        init {
            setHasStableIds(true)
        }

        /**
         * One listener is shared by all view holders. Each callback finds its document by the
         * holder's current adapter position.
         */
        private val listener = object : DocViewHolder.Listener
            {
            override fun onAddPage(holder: DocViewHolder)
                {
                logUtils.logEvent("SCAN_add_page")

                val doc = getDocDataAt(holder)
                val page = holder.getPage()
                val intent = Intent(
                    this@DocListActivity,
                    AbstractScannerActivity.getTargetClass()
                )
                // The page is copied before it is written. If the holder has no page, only the
                // document goes into the intent.
                page?.copy()?.writeToIntent(intent)
                doc.putIntoIntent(intent)
                this@DocListActivity.startActivity(intent)
                // The list closes after starting the scanner, so it is rebuilt fresh if the user
                // comes back.
                finish()
                }

            override fun onDelete(holder: DocViewHolder)
                {
                logUtils.logEvent("SCAN_doc_delete")
                addSubscription(
                    scannerUtils
                        .deleteDoc(getDocDataAt(holder))
                        .subscribe(
                            {
                            // The position is read when the delete completes, not when it was
                            // tapped. Rows that moved in between are still removed at their
                            // current index.
                            removeItem(holder.adapterPosition)
                            showDocCount(docs.size)
                            },
                            { logError(it) }
                        )
                )
                }

                override fun onOpen(holder: DocViewHolder)
                    {
                    val doc = getDocDataAt(holder)
                    val page = holder.getPage()
                    // A document that has a sent timestamp or an external path counts as already
                    // sent and is offered for resending. Every other document opens in review.
                    if (doc.hasSentTimestamp() || doc.hasExternalPath())
                        {
                        // Resend the doc if it was sent before.
                        logUtils.logEvent("SCAN_doc_resend")

                        // All three checks must pass. A user who has the dashboard feature but not
                        // multi-doc upload still goes to the single-document send screen.
                        val hasDashboard =
                            userPermissions.isAuthenticated() && userPermissions.hasFeature(
                                "borrower_dashboard"
                            ) && userPermissions.hasFeature("borrower_multi_doc_upload_enabled")
                        if (hasDashboard)
                            {
                            // if current user has dashboard feature, allow multiple upload:
                            // save the doc and open its folder in the borrower dashboard
                            scannerUtils.saveDocument(doc)

                            val dashboardIntent = Intent(
                                this@DocListActivity,
                                BorrowerDashboardActivity::class.java
                            )
                            dashboardIntent.putExtra("folder_guid", doc.loanDocFolderGuid)
                            dashboardIntent.putExtra("folder_name", doc.folderName)
                            this@DocListActivity.startActivity(dashboardIntent)
                            }
                        else
                            {
                            val sendIntent =
                                Intent(
                                    this@DocListActivity,
                                    DocSendActivity::class.java
                                )
                            // Unlike onAddPage, the page is written without copying.
                            page?.writeToIntent(sendIntent)
                            doc.putIntoIntent(sendIntent)
                            // Uses request code 1, so a successful send also closes this list in
                            // onActivityResult.
                            this@DocListActivity.startActivityForResult(sendIntent, 1)
                            }
                        }
                    else
                        {
                        // Otherwise review the doc.
                        val intent =
                            Intent(
                                this@DocListActivity,
                                DocReviewActivity::class.java
                            )
                        page?.writeToIntent(intent)
                        doc.putIntoIntent(intent)
                        this@DocListActivity.startActivity(intent)
                        // Unlike the resend branches, the review branch closes this list.
                        finish()
                        }
                    }
            }

        private val bitmapSource = ScanBitmapSource()

        private fun getDocDataAt(holder: DocViewHolder): Document {
            return docs[holder.adapterPosition]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocViewHolder {
            val inflater = LayoutInflater.from(this@DocListActivity)
            val view = inflater.inflate(R.layout.doc_data_layout, parent, false)
            return DocViewHolder(view, listener, bitmapSource)
        }

        /**
         * Pages load asynchronously and the holder may be recycled before they arrive. They are
         * applied only if the holder's stable id still matches. For example, a holder bound to
         * rowId 5 and then rebound to rowId 9 ignores the late pages for 5.
         */
        override fun onBindViewHolder(doc: DocViewHolder, position: Int) {
            val docData = docs[position]
            addSubscription(
                scannerUtils
                    .loadPages(docData.rowId)
                    .subscribe({ if (doc.itemId == docData.rowId) doc.setPages(docData, it) }, { logError(it) })
            )
        }

        /**
         * Replaces the whole list and redraws every row, so each visible row reloads its pages
         * through onBindViewHolder.
         */
        fun setDocs(newDocs: List<Document>)
            {
            this.docs.clear()
            this.docs.addAll(newDocs)
            this.notifyDataSetChanged()
            showDocCount(newDocs.size)
            }

        override fun getItemCount(): Int {
            return docs.size
        }

        override fun getItemId(position: Int): Long {
            return docs[position].rowId
        }

        /**
         * The removal is announced first, then the rows from position on are marked changed so
         * they rebind with their new indices.
         */
        private fun removeItem(position: Int) {
            synchronized(this) {
                docs.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, docs.size)
            }
        }

        /**
         * View holders call this to get page bitmaps. Each decoded bitmap goes straight to the
         * caller's consumer, and failures are only logged.
         */
        private inner class ScanBitmapSource : DocViewHolder.BitmapSource {
            override fun loadBitmap(scanData: ScanPage, subscriber: Consumer<Bitmap>) {
                scannerUtils
                    .loadBitmap(scanData)
                    .subscribe(subscriber) { logError(it) }
            }
        }
    }
}
