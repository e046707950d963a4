/*
 * Lets the user adjust the corners of a scanned page and then crop it. On create, and again on
 * each new intent, init reads the page and document from the intent extras and loads the page
 * image through scannerUtils. showCropResult then puts the image and the detected corners into the
 * crop view and shows the done button. Done copies the handle positions into a CornerSet, crops
 * the page and forwards the result with the document to the review or tips screen. One loading
 * dialog field serves both detection and cropping, and it is dismissed on result, error or
 * destroy.
 */
package com.ralmetia.scanner.controllers

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.utils.ScannerUtils
import app.ui.binding.ActivityCropBinding
import app.di.ScreenVisitor
import dialogs.LoadingDialog
import valvono.CornerSet
import app.document.Document
import app.document.ScanPage
import prefs.PrefsStore

class CropActivity : SNAppCompatActivity() {
    /**
     * Both are lateinit and must be assigned before onCreate calls init, which uses scannerUtils
     * at once.
     */
    lateinit var prefs: PrefsStore
    lateinit var scannerUtils: ScannerUtils

    private lateinit var binding: ActivityCropBinding
    private var pageIndexView : TextView? = null

    private var progressDialog: LoadingDialog? = null

    /**
     * Stays false unless an intent carries "from_camera". It decides whether retake relaunches the
     * scanner or only closes this screen.
     */
    private var fromCamera = false

    private var pageArgs: ScanPage? = null

    private var batchArgs: Document? = null

    private fun showCropResult(result: ScannerUtils.CropResult) {
        // Fall back to a 1x1 placeholder when no bitmap was produced
        binding.cropView.setImageBitmap(result.bitmap ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        result.release()
        result.corners?.let { quad ->
            var i = 0
            quad.corners.forEach { corner ->
                binding.cropView.cropHandles.also { handles ->
                    handles[i].x = corner.x.toFloat()
                    handles[i].y = corner.y.toFloat()
                }
                ++i
            }
        }
        // Resets the zoom so the new image and handles start unzoomed.
        binding.cropView.setZoom(1f)
        dismissProgress()
        // The button starts INVISIBLE in onCreate, so done cannot run before the handles have been
        // placed.
        binding.doneButton.visibility = View.VISIBLE
    }

    private fun dismissProgress() {
        // Can be called repeatedly. It does nothing when there is no dialog or it is already
        // hidden.
        progressDialog?.also { if (it.isShowing) it.dismiss() }
    }

    private fun onCropLoaded(result: ScannerUtils.CropResult) {
        showCropResult(result)
    }

    private fun onCropError(e: Throwable) {
        reportError(e)
    }

    private fun reportError(e: Throwable) {
        dismissProgress()
        e.printStackTrace()
        logUtils.logError(e)
    }
    @Suppress("UNUSED_PARAMETER")
    private fun onRetakeClick(view: View) {
        if (fromCamera) {
            logUtils.logEvent("SCAN_image_retake")

            // Passes the current page and document back to the scanner so it can reshoot the same
            // page. finish drops this screen from the back stack.
            Intent(this, AbstractScannerActivity.getTargetClass()).also { intent ->
                pageArgs?.apply {
                    writeToIntent(intent)
                }
                batchArgs?.apply {
                    putIntoIntent(intent)
                }
                startActivity(intent)
                finish()
            }
        }
        else finish()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDoneClick(view: View) {
        logUtils.logEvent("SCAN_crop", Bundle().apply {
            val userChangedCrop = binding.cropView.hasBeenMoved
            putBoolean("scanner_crop_user_changed", userChangedCrop)
        })

        // Not cancelable, so the dialog stays up until openNextScreen or onSubmitError ends the
        // crop. The field now refers to this dialog instead of the detection dialog.
        progressDialog = LoadingDialog.show(this, R.string.progress_cropping)?.apply {
            this.setCancelable(false)
        }
        val quad = collectCropQuad()

        addSubscription(
            scannerUtils.cropPage(pageArgs ?: ScanPage().also {
                scannerUtils.prepare()
            }, quad).subscribe({
                openNextScreen(it)
            },
                {
                    onSubmitError(it)
                })
        )
    }

    private fun openNextScreen(page: ScanPage) {
        val intent : Intent
        // The flag chooses the destination: review when it is enabled, otherwise the tips screen.
        if (prefs.isEnabled(FeatureFlag.HAS_SEEN_SCANNER_TIPS)) {
            intent = Intent(this, DocReviewActivity::class.java).apply { putExtra("FROM_SCANNER", true) }
        }
        else {
            intent = Intent(this, ScannerTipsActivity::class.java).apply { putExtra("tip_step", 20) }
        }
        // Forwards the page returned by cropPage, not pageArgs.
        page.writeToIntent(intent)
        batchArgs?.putIntoIntent(intent)
        startActivity(intent)
        finish()
    }

    private fun onSubmitError(e: Throwable) {
        reportError(e)
    }
    @Suppress("UNUSED_PARAMETER")
    private fun onTipsClick(view: View) {
        Intent(this, ScannerTipsActivity::class.java).apply {
            putExtra("tip_step", 10)
            // Carries the page and document along, so the tips screen receives the same extras
            // that reached this screen.
            pageArgs?.writeToIntent(this)
            batchArgs?.putIntoIntent(this)
            startActivity(this)
        }
        finish()
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitCropActivity(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        progressDialog = LoadingDialog.show(this, R.string.progress_detect_page)
        binding = ActivityCropBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        pageIndexView = findViewById<View>(R.id.scanner_page_index) as TextView
        binding.retakeButton.setOnClickListener { onRetakeClick(it) }
        binding.doneButton.setOnClickListener { onDoneClick(it) }
        binding.doneButton.visibility = View.INVISIBLE
        binding.tipsButton.setOnClickListener { onTipsClick(it) }
        binding.cropView.magnifierView = binding.magnifierView
        binding.magnifierView.magnifyView = binding.cropView
        init()
    }

    public override fun onDestroy() {
        super.onDestroy()
        dismissProgress()
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that init reads the new extras rather than the first ones.
        setIntent(intent)
        init()
    }

    override fun onStop() {
        super.onStop()
        binding.cropView?.also {
            // Detaches the image's drawable callback when the screen stops.
            it.drawable?.also {
                binding.cropView.drawable.callback = null
            }
        }
    }

    private fun init() {
        // Without the extra, fromCamera keeps its earlier value across new intents.
        if (intent.hasExtra("from_camera"))
            fromCamera = intent.getBooleanExtra("from_camera", false)
        pageArgs = ScanPage.fromBundle(intent.extras)
        batchArgs = Document.fromBundle(intent.extras)
        pageIndexView?.apply {
            text = getString(R.string.page_index, pageArgs?.pageNum, pageArgs?.totalPages)
        }

        addSubscription(
            scannerUtils.loadPage(
                pageArgs?.getFilePath(1) ?: ""
            )
                .subscribe(
                    {
                        onCropLoaded(it)
                    },
                    {
                        onCropError(it)
                    }
                )
        )
    }

    /**
     * Reverses the mapping in showCropResult. Each handle's float coordinates become doubles at
     * the same index, which assumes CornerSet has as many corners as there are handles.
     */
    private fun collectCropQuad(): CornerSet {
        val result = CornerSet()
        var i = 0
        binding.cropView.cropHandles.forEach { handle ->
            result.corners[i].x = handle.x.toDouble()
            result.corners[i].y = handle.y.toDouble()
            i++
        }
        return result
    }
    
}
