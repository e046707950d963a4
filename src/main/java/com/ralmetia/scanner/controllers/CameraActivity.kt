/*
 * Drives the capture screen for document pages. onResume clears the scanner history and opens the
 * DocumentCamera when camera permission is granted; otherwise it requests permission and opens the
 * camera from the permission result. onPause releases the camera, so one is held only between
 * those two calls. The primary button takes a picture and passes its data to captureImage, and the
 * secondary button closes the screen. The flash button toggles a stored preference that is applied
 * each time the camera opens.
 */
package com.ralmetia.scanner.controllers

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.di.ScreenVisitor
import app.ext.showLongToast
import app.scan.DocumentScanner
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.loans.client.R
import device.camera.DocumentCamera
import dialogs.LoadingDialog

/**
 * The scanner's camera screen (AbstractScannerActivity.getTargetClass). The back camera (the
 * DocumentCamera device) is open while the screen is resumed; the primary button takes a picture,
 * which AbstractScannerActivity saves and hands to cropping. The flash choice is kept in the
 * SCANNER_FLASH_ON flag.
 */
class CameraActivity : AbstractScannerActivity() {

    lateinit var documentScanner: DocumentScanner

    /**
     * Null while paused, before permission is granted, or when opening failed; every camera call
     * checks it first.
     */
    private var camera: DocumentCamera? = null

    override fun injectComponent(injector: ScreenVisitor) {
        injector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPrimaryButtonListener { takePicture() }
        setSecondaryButtonListener { finish() }
        // Flips the stored flag, applies it and returns the new state to the button, e.g. a stored
        // false becomes true, is saved, turns the flash on and returns true.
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
        // Released before super.onPause, so the camera is freed as the screen leaves the
        // foreground.
        releaseCamera()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != CAMERA_PERMISSION_REQUEST) return
        // An empty result array, as when the request is interrupted, counts as a denial and closes
        // the screen.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            showLongToast(getString(R.string.contact_partner_need_camera_permission))
            finish()
        }
    }

    private fun openCamera() {
        // Guards against opening twice, as when both onResume and the permission result reach
        // here.
        if (camera != null) return
        camera = DocumentCamera.open(this)
        if (camera == null) {
            // Capture stays hidden, since there is no camera to take a picture with.
            hideCaptureControl()
            showLongToast(getString(R.string.scanner_save_image_error))
            return
        }
        applyFlash(prefs.getFlag(FeatureFlag.SCANNER_FLASH_ON))
    }

    private fun applyFlash(on: Boolean) {
        val cam = camera ?: return
        // On a camera without flash the preference is kept, but nothing is changed.
        if (cam.hasFlash) cam.flashOn = on
    }

    private fun takePicture() {
        val cam = camera ?: return
        // Hiding the control and showing the dialog first keeps a second tap from starting another
        // capture while this one is saved.
        hideCaptureControl()
        progressDialog = LoadingDialog.create(this, R.string.progress_saving).also { it.show() }
        cam.takePicture { data ->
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
        camera?.release()
        camera = null
    }

    companion object {
        private const val CAMERA_PERMISSION_REQUEST = 41
    }
}
