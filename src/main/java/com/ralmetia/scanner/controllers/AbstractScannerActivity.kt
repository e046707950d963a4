/*
 * Base camera screen that inflates the scanner layout, reads the current page and document from
 * the launching intent, and shows page labels, the flash state and a tips button. Subclasses pass
 * captured bytes to captureImage and wire the primary, secondary and flash buttons. A capture is
 * saved through scannerUtils.saveImage. On success, the saved document and page are written into a
 * new intent for the crop or tips screen, and this activity finishes. init runs after setupViews
 * in onCreate and again in onNewIntent, so the labels follow the latest intent.
 */
package com.ralmetia.scanner.controllers

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.utils.ScannerUtils
import databinding.ActivityScannerBinding
import dialogs.LoadingDialog
import app.ext.showLongToast
import app.document.Document
import app.document.ScanPage
import prefs.PrefsStore

abstract class AbstractScannerActivity : SNAppCompatActivity() {

    /**
     * Lateinit and not assigned here, so it must be set before use or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scannerUtils: ScannerUtils

    lateinit var binding: ActivityScannerBinding

    /**
     * Must be set before onCreate reaches setupViews, which reads the flash flag from it.
     */
    lateinit var prefs: PrefsStore

    /**
     * Filled from intent extras by init and null when the extras lack them. captureImage refuses
     * to save in that case, and the tips intent simply omits them.
     */
    private var scanData: ScanPage? = null
    private var docData: Document? = null

    protected var progressDialog: LoadingDialog? = null

    private fun hasFlash(): Boolean =
        applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    private fun updateFlashButton() {
        // INVISIBLE rather than GONE keeps the button's layout space on devices without a flash.
        binding.flashButton.visibility = if (hasFlash()) View.VISIBLE else View.INVISIBLE
        binding.flashButton.setImageResource(
            if (prefs.getFlag(FeatureFlag.SCANNER_FLASH_ON)) {
                R.drawable.ic_flash_on_white_48dp
            } else {
                R.drawable.ic_flash_off_white_48dp
            }
        )
    }

    private fun init() {
        scanData = ScanPage.fromBundle(intent.extras)
        docData = Document.fromBundle(intent.extras)
        setIndices()
    }

    /**
     * The defaults are evaluated at call time from scanData, so with pageNum 2 and totalPages 5
     * the header is formatted by page_index and the button reads "2".
     */
    private fun setIndices(
        pageIndex: String = getString(
            R.string.page_index,
            scanData?.pageNum,
            scanData?.totalPages
        ),
        buttonPageIndex: String = (scanData?.pageNum).toString()
    ) {
        setPageLabels(pageIndex, buttonPageIndex)
    }

    private fun setPageLabels(pageIndex: String, buttonPageIndex: String) {
        binding.pageIndexText.text = pageIndex
        binding.buttonPageIndexText.text = buttonPageIndex
    }

    private fun bindTipsButton() {
        binding.tipsButton.setOnClickListener { onTipsButtonClicked(this, it) }
    }

    private fun setupViews() {
        updateFlashButton()
        bindTipsButton()
    }

    protected fun hideCaptureControl() {
        binding.captureControl.isClickable = false
        binding.captureControl.visibility = View.INVISIBLE
    }

    protected fun dismissProgress() {
        progressDialog?.let { dialog ->
            if (dialog.isShowing) dialog.dismiss()
        }
    }

    @Throws(IllegalArgumentException::class)
    protected fun captureImage(img: ByteArray) {
        logUtils.logEvent("SCAN_camera_capture")

        if (scanData == null || docData == null) {
            throw IllegalArgumentException()
        }

        // The save result is handled by companion callbacks that receive this activity explicitly.
        addSubscription(
            scannerUtils.saveImage(scanData!!, docData!!, img).subscribe(
                { onImageSaved(this, it) },
                { onImageSaveError(this, it) }
            )
        )
    }

    protected fun setPrimaryButtonListener(listener: (View) -> Unit) {
        binding.primaryButton.let {
            it.setOnClickListener(listener)
            // Makes the button clickable and visible whenever a listener is set, since
            // hideCaptureControl-style states may have left it otherwise.
            it.isClickable = true
            it.visibility = View.VISIBLE
        }
    }

    protected fun setSecondaryButtonListener(listener: (View) -> Unit) {
        binding.secondaryButton.setOnClickListener(listener)
    }

    protected fun setFlashListener(listener: (ImageView) -> Boolean) {
        // The listener returns the new flash state, and onFlashToggled shows the on icon only when
        // it returns true.
        binding.flashButton.setOnClickListener { onFlashToggled(this, listener, it) }
    }

    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupViews and init touch its views.
        binding = ActivityScannerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        logUtils.logEvent("SCAN_start_camera")
        setupViews()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a still-showing dialog so it is not left attached to the destroyed activity.
        dismissProgress()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, intent still returns the original, and init would reread stale
        // extras.
        setIntent(intent)
        init()
    }

    companion object {
        fun getTargetClass(): Class<out AbstractScannerActivity> = CameraActivity::class.java

        private fun onImageSaved(
            activity: AbstractScannerActivity,
            dataPair: Pair<Document, ScanPage>
        ) {
            // Users who have seen the tips go straight to crop; others enter the tips flow at step
            // 10 first.
            val intent = if (activity.prefs.getFlag(FeatureFlag.HAS_SEEN_SCANNER_TIPS)) {
                Intent(activity, CropActivity::class.java).apply {
                    putExtra("from_camera", true)
                }
            } else {
                Intent(activity, ScannerTipsActivity::class.java).apply {
                    putExtra("tip_step", 10)
                }
            }
            dataPair.first.putIntoIntent(intent)
            dataPair.second.writeToIntent(intent)
            activity.startActivity(intent)
            // Finishing removes the camera from the back stack once the page is saved.
            activity.finish()
        }

        private fun onImageSaveError(
            activity: AbstractScannerActivity,
            throwable: Throwable
        ) {
            // Dismissing the progress dialog lets the user see the toast and capture again.
            activity.dismissProgress()
            throwable.printStackTrace()
            activity.logUtils.logException(throwable)
            val msg = activity.getString(R.string.scanner_save_image_error)
            activity.showLongToast(msg)
        }

        private fun onFlashToggled(
            activity: AbstractScannerActivity,
            listener: (ImageView) -> Boolean,
            view: View
        ) {
            activity.logUtils.logEvent("SCAN_camera_flash_toggled")
            val button = view as ImageButton
            button.setImageResource(
                if (listener(button)) {
                    R.drawable.ic_flash_on_white_48dp
                } else {
                    R.drawable.ic_flash_off_white_48dp
                }
            )
        }

        private fun onTipsButtonClicked(activity: AbstractScannerActivity, view: View) {
            // Resets the seen flag, so the next successful save routes through the tips screen
            // again unless the flag is set elsewhere.
            activity.prefs.setFlag(FeatureFlag.HAS_SEEN_SCANNER_TIPS, false)
            val intent = Intent(activity, ScannerTipsActivity::class.java).apply {
                putExtra("tip_step", 0)
                activity.scanData?.writeToIntent(this)
                activity.docData?.putIntoIntent(this)
            }
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
