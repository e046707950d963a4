package com.ralmetia.scanner.controllers

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.di.ScreenVisitor
import app.ext.showLongToast
import app.scan.DocumentScanner
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.loans.client.R
import dialogs.LoadingDialog

/**
 * The scanner's camera screen (AbstractScannerActivity.getTargetClass). The back camera runs while
 * the screen is resumed; the primary button takes a picture, which AbstractScannerActivity saves
 * and hands to cropping. The flash choice is kept in the SCANNER_FLASH_ON flag.
 */
@Suppress("DEPRECATION")
class CameraActivity : AbstractScannerActivity() {

    lateinit var documentScanner: DocumentScanner

    private var camera: Camera? = null
    private var previewTexture: SurfaceTexture? = null

    override fun injectComponent(injector: ScreenVisitor) {
        injector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPrimaryButtonListener { takePicture() }
        setSecondaryButtonListener { finish() }
        setFlashListener {
            val flashOn = !prefs.getFlag(FeatureFlag.SCANNER_FLASH_ON)
            prefs.setFlag(FeatureFlag.SCANNER_FLASH_ON, flashOn)
            applyFlash(flashOn)
            flashOn
        }
    }

    override fun onResume() {
        super.onResume()
        // Outlines seen before a pause belong to another framing of the page.
        documentScanner.clearHistory()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST)
        }
    }

    override fun onPause() {
        releaseCamera()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != CAMERA_PERMISSION_REQUEST) return
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            showLongToast(getString(R.string.contact_partner_need_camera_permission))
            finish()
        }
    }

    private fun openCamera() {
        if (camera != null) return
        camera = try {
            Camera.open()
        } catch (e: RuntimeException) {
            logUtils.logException(e)
            null
        }
        val cam = camera ?: run {
            hideCaptureControl()
            showLongToast(getString(R.string.scanner_save_image_error))
            return
        }
        // The picture needs a running preview; nothing shows it, so an off-screen texture serves.
        previewTexture = SurfaceTexture(0).also { cam.setPreviewTexture(it) }
        applyFlash(prefs.getFlag(FeatureFlag.SCANNER_FLASH_ON))
        cam.startPreview()
    }

    private fun applyFlash(on: Boolean) {
        val cam = camera ?: return
        val params = cam.parameters
        val mode = if (on) Camera.Parameters.FLASH_MODE_ON else Camera.Parameters.FLASH_MODE_OFF
        if (params.supportedFlashModes?.contains(mode) == true) {
            params.flashMode = mode
            cam.parameters = params
        }
    }

    private fun takePicture() {
        val cam = camera ?: return
        hideCaptureControl()
        progressDialog = LoadingDialog.create(this, R.string.progress_saving).also { it.show() }
        cam.takePicture(null, null) { data, _ ->
            try {
                captureImage(data)
            } catch (e: IllegalArgumentException) {
                // Started without the scan/document extras: nothing to save the page into.
                dismissProgress()
                logUtils.logException(e)
                finish()
            }
        }
    }

    private fun releaseCamera() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
        previewTexture?.release()
        previewTexture = null
    }

    companion object {
        private const val CAMERA_PERMISSION_REQUEST = 41
    }
}
