/*
 * Offers three choices after a scan (crop again, retake, or start over) in a single-choice dialog
 * and launches the matching activity when OK is pressed. The Document and ScanPage given to
 * newInstance are kept in fields and also written into the arguments, so onCreateDialog can
 * rebuild them after recreation. Crop and retake copy both into their intent. Start over picks its
 * destination by permission and finishes the current activity.
 */
package com.ralmetia.scanner.controllers

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import app.di.ScreenVisitor
import app.document.Document
import app.document.ScanPage
import app.session.PermissionChecker
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioActivity
import com.ralmetia.core.controllers.SNDialogFragment
import com.ralmetia.loans.client.R
import javax.inject.Inject

class ScannerBackFragment : SNDialogFragment() {
  /**
   * Index into scanner_back_choices; starts at 0 to match the item preselected in onCreateDialog,
   * and is kept across recreation, as the list keeps its checked item.
   */
  private var selectedChoice = 0
  /**
   * Set through newInstance, which also keeps them in the arguments; onCreateDialog restores them
   * from there after the fragment is recreated.
   */
  private var secondIntentConfigurer: ScanPage? = null
  private var firstIntentConfigurer: Document? = null
  /**
   * Injected through injectComponent and read only by startOver.
   */
  @Inject
  lateinit var userPermissions: PermissionChecker

  override fun injectComponent( component: ScreenVisitor) {
    component.visitScannerBackFragment(this)
  }

  /** Crop scanned image  */
  private fun reCrop() {
    logUtils.logEvent("SCAN_image_re_crop")
    val cropIntent = Intent(activity, CropActivity::class.java)
    // Both configurers are optional; a null one adds nothing to the intent.
    firstIntentConfigurer?.putIntoIntent(cropIntent)
    secondIntentConfigurer?.writeToIntent(cropIntent)
    requireActivity().startActivity(cropIntent)
  }

  /** Scan image again  */
  private fun retake() {
    logUtils.logEvent("SCAN_image_retake")
    val cameraIntent = Intent(activity,
                              AbstractScannerActivity.getTargetClass())
    firstIntentConfigurer?.putIntoIntent(cameraIntent)
    secondIntentConfigurer?.writeToIntent(cameraIntent)
    requireActivity().startActivity(cameraIntent)
  }

  /** Start over  */
  private fun startOver() {
    logUtils.logEvent("SCAN_start_over")
    val mainIntent = Intent(activity,
                            if (userPermissions.hasPermission(
                                    "borrower_document_portal_enabled")) {
                              // Users with the "borrower_document_portal_enabled" permission
                              // return to ValvoRioActivity; all others go to ScannerMain.
                              ValvoRioActivity::class.java
                            } else {
                              ScannerMain::class.java
                            })
    requireActivity().startActivity(mainIntent)
    dismiss()
    // Finishing the current activity means Back from the new screen does not return to it.
    requireActivity().finish()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt("selected_choice", selectedChoice)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
    // Without saved state the choice stays 0, matching the preselected item.
    savedInstanceState?.let { selectedChoice = it.getInt("selected_choice") }
    // A field set by newInstance takes precedence; after recreation the fields are null and are
    // rebuilt from the "page" bundle and the top-level arguments.
    secondIntentConfigurer = secondIntentConfigurer ?: ScanPage.fromBundle(arguments?.getBundle("page"))
    firstIntentConfigurer = firstIntentConfigurer ?: Document.fromBundle(arguments)
    return AlertDialog.Builder(activity)
      .setTitle(R.string.scanner_back_choice_title)
      .setSingleChoiceItems(resources.getStringArray(R.array.scanner_back_choices), 0) { _, which ->
        selectedChoice = which
      }.setPositiveButton(R.string.basic_ok) { _, _ ->
        when (selectedChoice) {
          // Indexes follow the order of scanner_back_choices; any other value only dismisses.
          0 -> reCrop()
          1 -> retake()
          2 -> startOver()
        }
        dismiss()
      }.setNegativeButton(R.string.basic_cancel) { _, _ -> dismiss() }
      .create()
  }

  companion object {
    fun newInstance(
      secondIntentConfigurer: ScanPage?,
      firstIntentConfigurer: Document?
    ): ScannerBackFragment {
      return ScannerBackFragment().also {
        it.secondIntentConfigurer = secondIntentConfigurer
        it.firstIntentConfigurer = firstIntentConfigurer
        it.arguments = Bundle().apply {
          firstIntentConfigurer?.saveToBundle(this)
          // The page is written through a throwaway Intent, and its extras are kept as the "page"
          // bundle that ScanPage.fromBundle reads back.
          secondIntentConfigurer?.let { page -> putBundle("page", Intent().also(page::writeToIntent).extras) }
        }
      }
    }
  }
}
