/*
 * Shows the scanned pages of one document in a horizontal strip and lets the user open a page in a
 * zoomed view, edit it by rotating, re-cropping, retaking, deleting or changing its filter, and
 * then continue to sending or to the dashboard. onCreate wires the controls and calls init, which
 * reads the page and document from the intent and loads their scans through scannerUtils into
 * PageAdapter. A tap on a thumbnail goes through PageActionListener to showScannedPage, which
 * animates the image from the thumbnail into zoomContainer and stores zoomRect and zoomScale so
 * closeZoomedPage can animate it back. selectedPage is the shared state the filter controls and
 * FAB actions work on, and clearZoom resets it to null. Each edit reloads a filtered bitmap, and
 * updatePageBitmap pushes it into both the thumbnail and the zoomed image.
 */
package com.ralmetia.scanner.controllers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.clans.fab.FloatingActionButton
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.utils.ScannerUtils
import databinding.LoanDoc
import app.ext.SpacingItemDecoration
import dialogs.LoadingDialog
import app.ext.isCodeOne
import app.ext.isTruthy
import app.ext.setGone
import app.ext.toInt
import app.di.ScreenVisitor
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import app.document.Document
import app.document.ScanPage
import app.loans2.ColorResolver
import viewholders.ScannedPage

class DocReviewActivity : SNAppCompatActivity() {

    private lateinit var binding: LoanDoc

    @Inject lateinit var scannerUtils: ScannerUtils
    /**
     * Shown in onCreate and dismissed by loadScans on both success and failure.
     */
    private lateinit var progressDialog: LoadingDialog
    private val pageAdapter: PageAdapter = PageAdapter()
    /**
     * Read from the intent in init; when null, loadScans loads nothing.
     */
    private var folder: Document? = null
    /**
     * Page passed in the intent. It picks the initial scroll position, serves as the template for
     * a new page, and is matched in onBindViewHolder for the automatic zoom; removePage keeps its
     * pageNum and totalPages in step with deletions.
     */
    private var page: ScanPage? = null
    /**
     * Page currently shown zoomed, or null when none is; the filter seek bar, spinner,
     * clean-borders switch and FAB actions all act on it at click time.
     */
    private var selectedPage: ScanPage? = null
    /**
     * When true, back opens ScannerBackFragment instead of finishing, and init requests an
     * automatic zoom of the incoming page.
     */
    private var fromScanner: Boolean = false
    /**
     * Running zoom-in or zoom-out set, kept so a later zoom or close can cancel it.
     */
    private var zoomAnimator: Animator? = null
    private var animationDuration: Int = 0
    /**
     * Start bounds and scale of the last zoom-in, relative to zoomContainer; animateZoomOut uses
     * them as its target.
     */
    private var zoomRect: Rect? = null
    private var zoomScale: Float = 0f
    /**
     * Set by init for pages coming from the scanner and cleared by showZoomedPage;
     * onBindViewHolder checks it to start the zoom once.
     */
    private var zoomPending: Boolean = false

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    // === lifecycle ===
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        binding = LoanDoc.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = LoadingDialog.show(this, R.string.progress_processing)

        binding.progressBar.visibility = View.VISIBLE

        binding.addPageButton.setOnClickListener { onAddPageClicked(it) }
        binding.backButton.setOnClickListener { onBackClicked(it) }
        // With a signed-in user and both features, the send button becomes a review button that
        // opens the dashboard; otherwise it goes through onSendClicked.
        if (userPermissions.isSignedIn && userPermissions.hasFeature("borrower_dashboard") && userPermissions.hasFeature("borrower_multi_doc_upload_enabled")) {
            binding.sendButton.text = getString(R.string.review)
            binding.sendButton.setOnClickListener { onReviewClicked(it) }
        }
        else {
            binding.sendButton.setOnClickListener { onSendClicked(it) }
        }

        binding.pagesRecycler.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.pagesRecycler.addItemDecoration(SpacingItemDecoration(30))
        binding.pagesRecycler.layoutManager = layoutManager
        binding.pagesRecycler.adapter = pageAdapter

        // Shared duration for the zoom-in and zoom-out animations.
        animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)

        binding.doneButton.setOnClickListener { onDoneClicked(it) }

        ColorResolver.styleFabMenu(binding.zoomedPageFabMenu.zoomMenuButton, R.drawable.ic_mode_edit_white_18dp, R.drawable.ic_close_white_18dp)
        // The lambdas read selectedPage when clicked, so each action targets whichever page is
        // zoomed at that moment.
        binding.zoomedPageFabMenu.zoomMenuButton.findViewById<FloatingActionButton>(R.id.rotate_scan).setOnClickListener { rotatePage(selectedPage) }
        binding.zoomedPageFabMenu.zoomMenuButton.findViewById<FloatingActionButton>(R.id.adjust_scan).setOnClickListener { showAdjustPanel(selectedPage) }
        binding.zoomedPageFabMenu.zoomMenuButton.findViewById<FloatingActionButton>(R.id.crop_scan).setOnClickListener { recropPage(selectedPage) }
        binding.zoomedPageFabMenu.zoomMenuButton.findViewById<FloatingActionButton>(R.id.retake_scan).setOnClickListener { retakePage(selectedPage) }

        binding.filterSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // True while a filter reload is running; drag updates are dropped meanwhile, but
            // stop-tracking always applies the final value.
            var adjusting = false

            override fun onProgressChanged(seekBar: SeekBar, progressValue: Int, byUser: Boolean) {
                // Programmatic changes, such as the progress set in showZoomedPage, report byUser
                // false and do not trigger a reload.
                if (byUser) applyProgress(seekBar.progress, false)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // The FAB menu is hidden while dragging and restored when the drag ends.
                binding.zoomedPageFabMenu.zoomMenuButton.visibility = View.INVISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                binding.zoomedPageFabMenu.zoomMenuButton.visibility = View.VISIBLE
                applyProgress(seekBar.progress, true)
            }

            fun applyProgress(progressValue: Int, forceLog: Boolean) {
                // quadratic curve around the neutral midpoint 50
                val sign = (progressValue - 50)
                // Example: progress 80 gives sign 30 and level 900/50 = 18, then 68; progress 20
                // gives 50 - 18 = 32; the ends 0 and 100 map to 0 and 100.
                var level = (sign * sign / 50)
                if (sign > 0) level += 50 else level = 50 - level
                if (forceLog || !adjusting) {
                    adjusting = true
                    // The trailing lambda is applyPageChange's onError, run only when no page is
                    // selected; no actionName is passed, so nothing is logged here.
                    applyPageChange(selectedPage, level) {
                        adjusting = false
                    }
                    // The return leaves applyProgress, skipping the reload when no page is zoomed.
                    val data = selectedPage ?: return
                    data.filterFactor = level
                    // subscribeToBitmap runs the lambda after success as well as failure, so
                    // adjusting is always cleared.
                    addSubscription(subscribeToBitmap(scannerUtils.loadFilteredBitmap(data), data) {
                        adjusting = false
                    })
                }
            }
        })

        val spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.scanner_doc_choices, R.layout.doc_review_spinner_selection)
        spinnerAdapter.setDropDownViewResource(R.layout.doc_review_spinner_item)
        binding.filterSpinner.adapter = spinnerAdapter

        binding.filterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Spinner position 0 becomes filter type 3, 2 stays 2, and any other position
                // becomes 1.
                val type = position.toFilterType()
                applyPageChange(selectedPage, type, "SCAN_filter_changed")
                val data = selectedPage ?: return
                data.filterType = type
                addSubscription(subscribeToBitmap(scannerUtils.loadFilteredBitmap(data), data))
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        binding.cleanBordersSwitch.setOnCheckedChangeListener { _, checked ->
            applyPageChange(selectedPage, checked, "SCAN_clean_borders_changed")
            val data = selectedPage ?: return@setOnCheckedChangeListener
            data.filterCleanCrop = checked.toInt()
            // Picks one of two stored file variants by whether clean crop is on, loads it into
            // processedMat, and only then reloads the filtered bitmap, so the filter works on the
            // chosen source.
            Single.just(if (data.filterCleanCrop.isCodeOne()) data.getFilePath(4) else data.getFilePath(3))
                .flatMap { scannerUtils.loadMatFromPath(it) }
                .map { data.processedMat = it }
                .flatMap { scannerUtils.loadFilteredBitmap(data) }
                .let { addSubscription(subscribeToBitmap(it, data)) }
        }

        // Also called from onNewIntent, so everything that depends on the intent lives in init.
        init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is the DocSendActivity started by onSendClicked; a successful send closes
        // this screen too.
        if (requestCode == 1 && resultCode == android.app.Activity.RESULT_OK) {
            finish()
        }
        else {
            // Otherwise the document name from the current intent is copied onto folder when it is
            // non-blank and differs.
            val folderName = Document.fromBundle(this.intent.extras)
            if (!folderName?.name.isNullOrBlank()) {
                if (folderName?.name != folder?.name) folder?.name = folderName?.name ?: ""
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        closeZoomedPage()
    }

    override fun onNewIntent(intent: Intent) {
        // Replacing the intent before init makes it read the new page and document extras.
        this.intent = intent
        init()
    }

    // === init ===
    private fun init() {
        fromScanner = if (intent.hasExtra("FROM_SCANNER")) intent.getBooleanExtra("FROM_SCANNER", false) else false
        page = ScanPage.fromBundle(this.intent.extras)
        folder = Document.fromBundle(this.intent.extras)
        logUtils.logEvent("SCAN_doc_review")
        binding.adjustPanel.visibility = View.GONE
        loadScans()
        binding.zoomedPageLayout.visibility = View.INVISIBLE
        // Shows the bottom bar and hides the zoomed-page bar.
        binding.setProgressVisible(false)
        // For scanner pages the bottom bar is removed and the zoom starts when the page's
        // thumbnail is bound.
        if (fromScanner) {
            zoomPending = true
            binding.bottomBar.setGone()
        }
    }

    private fun loadScans() {
        if (folder == null) return
        addSubscription(
                scannerUtils.getScans(folder?.rowId ?: -1L).subscribe(
                        { scans ->
                            LoadingDialog.dismiss(progressDialog)
                            pageAdapter.setPages(scans)
                            val index = pageAdapter.indexOfPage(page)
                            (binding.pagesRecycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(if (index < 0) scans.size - 1 else index, 20)
                            // The send button is shown only while the document has pages.
                            if (scans.isEmpty()) binding.sendButton.visibility = View.INVISIBLE
                            else binding.sendButton.visibility = View.VISIBLE
                        },
                        { LoadingDialog.dismiss(progressDialog); showError(it) }
                )
        )
    }

    // === click handlers ===
    private fun onAddPageClicked(view: View) {
        activityLog("SCAN_add_page")
        val intent = Intent(this, AbstractScannerActivity.getTargetClass())
        // Copies the last page, or the intent page when the list is empty; !! throws if both are
        // null.
        val newPage = (pageAdapter.getLastPage() ?: page)!!.copy()
        // The first page of an empty document always starts at 1, whatever copy() computed.
        if (pageAdapter.itemCount == 0) newPage.pageNum = 1L
        newPage.writeToIntent(intent)
        folder?.putIntoIntent(intent)
        startActivity(intent)
    }

    private fun onBackClicked(view: View) {
        if (fromScanner) {
            // Fetches the stored copy of the intent page by id and falls back to the in-memory
            // page if none is returned.
            addSubscription(scannerUtils.getPage(page?.id ?: -1L).subscribe(
                    { result -> ScannerBackFragment.newInstance(result ?: page, folder).show(supportFragmentManager, "dialog") },
                    { showError(it) }
            ))
        }
        else {
            finish()
        }
    }

    private fun onReviewClicked(view: View) {
        // Does nothing when no document is loaded.
        if (folder != null) {
            scannerUtils.saveFolder(folder!!)
            val intent = Intent(this, BorrowerDashboardActivity::class.java)
            intent.putExtra("folder_guid", folder?.loanDocFolderGuid)
            intent.putExtra("folder_name", folder?.folderName)
            startActivity(intent)
        }
    }

    private fun onSendClicked(view: View) {
        // Repeats the feature check from onCreate; when it holds, it takes the same dashboard path
        // as onReviewClicked.
        if (userPermissions.isSignedIn && userPermissions.hasFeature("borrower_dashboard") && userPermissions.hasFeature("borrower_multi_doc_upload_enabled")) {
            scannerUtils.saveFolder(folder!!)
            val intent = Intent(this, BorrowerDashboardActivity::class.java)
            intent.putExtra("folder_guid", folder?.loanDocFolderGuid)
            intent.putExtra("folder_name", folder?.folderName)
            startActivity(intent)
        }
        else {
            val intent = Intent(this, DocSendActivity::class.java)
            page!!.writeToIntent(intent)
            folder!!.putIntoIntent(intent)
            // Request code 1 is what onActivityResult checks to finish after a successful send.
            startActivityForResult(intent, 1)
        }
    }

    private fun onDoneClicked(view: View) {
        // Saves the edits to the zoomed page before leaving the zoomed view.
        selectedPage?.let { scannerUtils.savePage(it) }
        closeZoomedPage()
    }

    // === zoomed page ===
    fun hideZoomedPage() {
        zoomAnimator = null
        binding.setProgressVisible(true)
    }

    private fun closeZoomedPage() {
        // Replaces the current page number with the total count in the shared caption.
        setPageCount(pageAdapter.pages.size.toLong())
        // Cancelling runs hideZoomedPage, which shows the zoomed-page bar, so the bars are reset
        // on the next line, after the cancel.
        zoomAnimator?.cancel()
        binding.setProgressVisible(false)
        binding.zoomedImage.resetZoom()
        if (binding.zoomedPageFabMenu.zoomMenuButton.isOpened) {
            binding.zoomedPageFabMenu.zoomMenuButton.close(false)
        }
        val targetRect = zoomRect
        // Posted so the zoom-out starts after the reset zoom is laid out; without a stored rect
        // the view is cleared at once.
        if (targetRect != null) binding.zoomedImage.post {
            animateZoomOut(binding, targetRect, this)
        }
        else {
            clearZoom()
        }
    }

    /**
     * End state of the zoomed view: the strip is fully opaque, the zoomed layout and adjust panel
     * are hidden, and no page is selected.
     */
    fun clearZoom() {
        binding.pagesRecycler.alpha = 1.0f
        binding.zoomedPageLayout.visibility = View.INVISIBLE
        binding.adjustPanel.visibility = View.GONE
        selectedPage = null
        // A 1x1 bitmap replaces the page image so the zoomed view no longer shows the page.
        binding.zoomedImage.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        zoomAnimator = null
    }

    /**
     * Nothing happens until the thumbnail has a bitmap loaded.
     */
    fun showScannedPage(scannedPage: ScannedPage) {
        val rect = Rect()
        scannedPage.getGlobalBounds(rect)
        val bitmap = scannedPage.getBitmap()
        if (bitmap != null) {
            showZoomedPage(pageAdapter.pageAt(scannedPage), bitmap, rect)
        }
    }

    private fun showZoomedPage(page: ScanPage, bitmap: Bitmap, thumbRect: Rect?) {
        zoomPending = false
        selectedPage = page
        zoomAnimator?.cancel()
        // Inverse of applyProgress: filterFactor 68 gives 18, sqrt(18 * 50) = 30, so progress 80;
        // 32 gives 20; a missing value counts as 0 and gives progress 0.
        val filterVal = (selectedPage?.filterFactor ?: 0) - 50
        val adjusted = Math.sqrt(Math.abs(filterVal * 50).toDouble()).toInt()
        binding.filterSeekBar.progress = if (filterVal < 0) 50 - adjusted else 50 + adjusted
        binding.filterSpinner.setSelection((selectedPage?.filterType ?: 0).toSpinnerIndex())
        binding.cleanBordersSwitch.isChecked = selectedPage?.filterCleanCrop.isTruthy()
        // The caption shows this page's number until closeZoomedPage restores the count.
        setPageIndex(selectedPage?.pageNum ?: 0L)
        binding.zoomedImage.setImageBitmap(bitmap)
        val startBounds = thumbRect
        if (startBounds != null) {
            val finalBounds = Rect()
            val globalOffset = Point()
            // Both rects are made relative to zoomContainer so they share one coordinate space
            // with the zoomed image's X and Y.
            binding.zoomContainer.getGlobalVisibleRect(finalBounds, globalOffset)
            startBounds.offset(-globalOffset.x, -globalOffset.y)
            finalBounds.offset(-globalOffset.x, -globalOffset.y)
            val startScale: Float
            // The start rect is widened or heightened to the final aspect ratio. Example: final
            // 1000x2000, thumbnail 200x300; the final ratio is smaller, so startScale = 200/1000 =
            // 0.2, scaled height 400, delta 50, giving a 200x400 start rect.
            if ((finalBounds.width().toFloat() / finalBounds.height()) > (startBounds.width().toFloat() / startBounds.height())) {
                startScale = startBounds.height().toFloat() / finalBounds.height()
                val scaledWidth = startScale * finalBounds.width()
                val deltaWidth = (scaledWidth - startBounds.width()) / 2
                startBounds.left -= deltaWidth.toInt()
                startBounds.right += deltaWidth.toInt()
            }
            else {
                startScale = startBounds.width().toFloat() / finalBounds.width()
                val scaledHeight = startScale * finalBounds.height()
                val deltaHeight = (scaledHeight - startBounds.height()) / 2
                startBounds.top -= deltaHeight.toInt()
                startBounds.bottom += deltaHeight.toInt()
            }
            // Hides the strip while the page is zoomed.
            binding.pagesRecycler.alpha = 0.0f
            binding.zoomedPageLayout.visibility = View.VISIBLE
            // A top-left pivot lets X, Y and scale animate together from the start rect's corner.
            binding.zoomedImage.pivotX = 0f
            binding.zoomedImage.pivotY = 0f
            val set = AnimatorSet()
            set.play(ObjectAnimator.ofFloat(binding.zoomedImage, View.X, startBounds.left.toFloat(), finalBounds.left.toFloat()))
                    .with(ObjectAnimator.ofFloat(binding.zoomedImage, View.Y, startBounds.top.toFloat(), finalBounds.top.toFloat()))
                    .with(ObjectAnimator.ofFloat(binding.zoomedImage, View.SCALE_X, startScale, 1f))
                    .with(ObjectAnimator.ofFloat(binding.zoomedImage, View.SCALE_Y, startScale, 1f))
            set.duration = animationDuration.toLong()
            set.interpolator = DecelerateInterpolator()
            // Ending or cancelling both lead to hideZoomedPage, so the bars switch either way.
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    hideZoomedPage()
                }

                override fun onAnimationCancel(animation: Animator) {
                    hideZoomedPage()
                }
            })
            set.start()
            zoomAnimator = set
            zoomScale = startScale
            // Kept for animateZoomOut, which shrinks the image back to this rect and scale.
            zoomRect = startBounds
        }
        else {
            // Without thumbnail bounds the page is shown at once with no animation.
            binding.zoomedPageLayout.visibility = View.VISIBLE
            hideZoomedPage()
        }
    }

    // === page actions ===
    fun deletePage(page: ScanPage?) {
        activityLog("SCAN_page_delete")
        addSubscription(scannerUtils.deletePage(page!!).subscribe(
                { pageAdapter.removePage(page); setPageCount(pageAdapter.itemCount.toLong()); if (pageAdapter.itemCount == 0) binding.sendButton.visibility = View.INVISIBLE },
                { showError(it) }
        ))
    }

    fun retakePage(page: ScanPage?) {
        binding.zoomedPageFabMenu.zoomMenuButton.close(true)
        activityLog("SCAN_image_retake")
        // Resets the filter to the neutral level 50, the level applyProgress gives at progress 50.
        page!!.filterFactor = 50
        val intent = Intent(this, AbstractScannerActivity.getTargetClass())
        page.writeToIntent(intent)
        folder!!.putIntoIntent(intent)
        startActivity(intent)
    }

    fun rotatePage(page: ScanPage?) {
        activityLog("SCAN_image_rotate")
        // The progress bar is hidden by updatePageBitmap on success or by showError on failure.
        binding.progressBar.visibility = View.VISIBLE
        addSubscription(scannerUtils.rotatePageBitmap(page!!).subscribe(
                { bitmap -> updatePageBitmap(page, bitmap); binding.zoomedPageFabMenu.zoomMenuButton.visibility = View.VISIBLE },
                { showError(it) }
        ))
    }

    fun recropPage(page: ScanPage?) {
        binding.zoomedPageFabMenu.zoomMenuButton.close(true)
        activityLog("SCAN_image_re_crop")
        val intent = Intent(this, CropActivity::class.java)
        page!!.writeToIntent(intent)
        folder!!.putIntoIntent(intent)
        startActivity(intent)
    }

    // === adjustments ===
    fun showAdjustPanel(page: ScanPage?) {
        // Does nothing without a page; otherwise it syncs the spinner and switch to the page's
        // values before showing the panel.
        page ?: return
        binding.zoomedPageFabMenu.zoomMenuButton.close(true)
        activityLog("SCAN_image_adjust_color")
        binding.filterSpinner.setSelection(page.filterType.toSpinnerIndex())
        binding.cleanBordersSwitch.isChecked = page.filterCleanCrop.isCodeOne()
        binding.adjustPanel.visibility = View.VISIBLE
    }

    /**
     * Does not change the page itself: it readies the UI for a reload by closing and hiding the
     * FAB menu and showing progress, and logs the new value when actionName is given. Int and
     * Boolean values go in the bundle under value; other types log an empty bundle. With a null
     * page only onError runs.
     */
    fun <T> applyPageChange(page: ScanPage?, newVal: T, actionName: String? = null, onError: (() -> Unit)? = null) {
        if (page == null) {
            onError?.invoke()
            return
        }
        binding.zoomedPageFabMenu.zoomMenuButton.close(false)
        binding.zoomedPageFabMenu.zoomMenuButton.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.VISIBLE
        if (actionName != null) {
            val bundle = Bundle()
            when (newVal) {
                is Int -> bundle.putInt("value", newVal)
                is Boolean -> bundle.putBoolean("value", newVal)
                else -> {}
            }
            logUtils.logEvent(actionName, bundle)
        }
    }

    /**
     * onError runs after success too, so callers use it as a completion callback; the Disposable
     * is returned for addSubscription.
     */
    fun subscribeToBitmap(single: Single<Bitmap>, page: ScanPage, onError: (() -> Unit)? = null): Disposable {
        return single.subscribe(
                {
                    updatePageBitmap(page, it)
                    onError?.invoke()
                },
                {
                    showError(it)
                    onError?.invoke()
                }
        )
    }

    /**
     * When the page's thumbnail is not bound, neither thumbnail nor zoomed image is updated, but
     * the FAB menu and progress bar are still reset.
     */
    fun updatePageBitmap(page: ScanPage?, bitmap: Bitmap) {
        page ?: return
        (binding.pagesRecycler.findViewHolderForAdapterPosition(pageAdapter.indexOfPage(page)) as? ScannedPage)?.let {
            it.setBitmap(bitmap)
            if (selectedPage != null) binding.zoomedImage.setImageBitmap(bitmap)
        }
        binding.zoomedPageFabMenu.zoomMenuButton.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    // maps a page filter type to its position in the filter spinner
    private fun Int.toSpinnerIndex() = when (this) {
        // Type 3, which toFilterType gives for position 0, falls through to 0, so positions 0, 1
        // and 2 map back to themselves.
        2 -> 2
        1 -> 1
        else -> 0
    }

    // maps a filter spinner position to the page filter type
    private fun Int.toFilterType() = when (this) {
        0 -> 3
        2 -> 2
        else -> 1
    }

    /**
     * Only end values are given, so each property animates from its current value back to the
     * stored thumbnail rect and scale; ending or cancelling both run clearZoom.
     */
    private fun animateZoomOut(binding: LoanDoc, targetRect: Rect, activity: DocReviewActivity) {
        val set = AnimatorSet()
        set.play(ObjectAnimator.ofFloat(binding.zoomedImage, View.X, targetRect.left.toFloat()))
                .with(ObjectAnimator.ofFloat(binding.zoomedImage, View.Y, targetRect.top.toFloat()))
                .with(ObjectAnimator.ofFloat(binding.zoomedImage, View.SCALE_X, activity.zoomScale))
                .with(ObjectAnimator.ofFloat(binding.zoomedImage, View.SCALE_Y, activity.zoomScale))
        set.duration = activity.animationDuration.toLong()
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                activity.clearZoom()
            }

            override fun onAnimationCancel(animation: Animator) {
                activity.clearZoom()
            }
        })
        set.start()
        // Stored so a later zoom can cancel it, which still runs clearZoom.
        activity.zoomAnimator = set
    }

    // === UI helpers ===

    private fun activityLog(name: String) {
        logUtils.logEvent(name)
    }

    @JvmName("showReviewError")
    private fun showError(error: Throwable) {
        error.printStackTrace()
        logUtils.logError(error)
        binding.progressBar.visibility = View.GONE
    }

    /**
     * True shows the zoomed-page bar and hides the bottom bar; false does the opposite.
     */
    private fun LoanDoc.setProgressVisible(show: Boolean) {
        this.bottomBar.visibility = if (show) View.INVISIBLE else View.VISIBLE
        this.zoomedPageBar.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The caption shows either this total count or, while zoomed, a single page number.
     */
    private fun setPageCount(count: Long) {
        binding.pageCountText.text = getString(R.string.page_count_caps, count)
    }

    private fun setPageIndex(current: Long) {
        binding.pageCountText.text = getString(R.string.page_index_caps, current)
    }
    // === ScannedPage.Listener ===
    class PageActionListener(val activity: DocReviewActivity, val adapter: PageAdapter) : ScannedPage.Listener {
        override fun onShow(v: ScannedPage) {
            activity.showScannedPage(v)
        }

        override fun onRotate(v: ScannedPage) {
            activity.rotatePage(adapter.pageAt(v))
        }

        override fun onCrop(v: ScannedPage) {
            activity.recropPage(adapter.pageAt(v))
        }

        override fun onAdjust(v: ScannedPage) {
            // The adjust panel is shown first; showZoomedPage leaves it visible while zooming the
            // page.
            activity.showAdjustPanel(adapter.pageAt(v))
            activity.showScannedPage(v)
        }

        override fun onRetake(v: ScannedPage) {
            activity.retakePage(adapter.pageAt(v))
        }

        override fun onDelete(v: ScannedPage) {
            activity.deletePage(adapter.pageAt(v))
        }
    }

    /**
     * Holds the document's pages in display order; with stable ids, each item id is the page id.
     */
    inner class PageAdapter : RecyclerView.Adapter<ScannedPage>() {

        val pages = ArrayList<ScanPage>()
        private val listener = PageActionListener(this@DocReviewActivity, this)

        init {
            setHasStableIds(true)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScannedPage {
            val view = LayoutInflater.from(this@DocReviewActivity).inflate(R.layout.scanned_page_view, parent, false)
            // Holders are sized from pagesContainer's dimensions at the time they are created.
            return ScannedPage(view, binding.pagesContainer.width, binding.pagesContainer.height, listener)
        }

        override fun onBindViewHolder(holder: ScannedPage, position: Int) {
            // Clears the previous page's bitmap while the new one loads.
            holder.setBitmap(null)
            binding.progressBar.visibility = View.VISIBLE
            val item = pages[position]
            addSubscription(scannerUtils.loadFilteredBitmap(pages[position]).subscribe(
                    {
                        // Drops the result if the holder was rebound to a different page while the
                        // bitmap loaded.
                        if (holder.itemId != item.id) return@subscribe
                        holder.setBitmap(it)
                        binding.progressBar.visibility = View.GONE
                        // The automatic zoom for a page coming from the scanner starts only after
                        // the holder has been laid out, because the zoom-in uses its on-screen
                        // bounds. The page may have been deleted while its bitmap loaded.
                        if (zoomPending && page == pages.getOrNull(position)) holder.afterLayout { showScannedPage(holder) }
                    },
                    {
                        binding.progressBar.visibility = View.GONE
                        // Page whose bitmap failed to load; when path 3 is empty it is deleted,
                        // otherwise a toast is shown and the error logged.
                        val page = pages[position]
                        if (page.getFilePath(3).isEmpty()) deletePage(page)
                        else {
                            Toast.makeText(this@DocReviewActivity, getString(R.string.error_loading_scan), Toast.LENGTH_SHORT).show()
                            it.printStackTrace()
                            logUtils.logError(it)
                        }
                    }
            ))
        }


        override fun getItemCount() = pages.size

        override fun getItemId(position: Int) = pages[position].id

        /**
         * Renumbers the pages after the removed one and lowers every page's totalPages before
         * removing it. Example: with pages 1 to 4, removing 2 makes 3 and 4 into 2 and 3, and
         * totalPages goes from 4 to 3; the intent page is renumbered the same way.
         */
        fun removePage(page: ScanPage?) {
            for(i in indexOfPage(page) + 1 until pages.size) pages[i].pageNum--
            this@DocReviewActivity.page!!.totalPages--
            if (this@DocReviewActivity.page!!.pageNum > (page?.pageNum ?: 0L)) this@DocReviewActivity.page!!.pageNum--

            pages.forEach {
                it.totalPages--
            }

            synchronized(this) {
                val index = indexOfPage(page)
                pages.removeAt(index)
                notifyItemRemoved(index)
                // Rebinds the shifted items so their new page numbers are shown.
                notifyItemRangeChanged(index, pages.size)
            }
        }

        fun pageAt(v: ScannedPage) = pages[v.adapterPosition]

        /**
         * Matches by id, not by object; returns -1 for null or an absent page.
         */
        fun indexOfPage(value: ScanPage?): Int {
            value ?: return -1
            for (i in pages.indices) if (pages[i].id == value.id) return i
            return -1
        }

        /**
         * Replaces the whole list and updates the page count caption.
         */
        fun setPages(newPages: List<ScanPage>) {
            pages.clear()
            pages.addAll(newPages)
            setPageCount(pages.size.toLong())
            notifyDataSetChanged()
        }

        fun getLastPage(): ScanPage? {
            return if (pages.isEmpty()) null else pages[pages.size - 1]
        }
    }

}
