/*
 * Hosts the borrower document portal screen. It sets up the toolbar, the drawer, the profile
 * header and a navigation host, and the current destination decides which toolbar controls and
 * bottom bar show. Uploads follow one path. If no folder is held, the user chooses one first. The
 * PDF picker or camera scanner then returns under request code 1. ScannerUtils loads the file, and
 * the result is either queued for the dashboard or sent on to DocSendActivity. selectedFolder is
 * the state shared along that path, and hosted code uses the public helpers to report errors,
 * handle item clicks and style list rows.
 */
package com.ralmetia.borrower.valvoRio.controllers

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.ui.binding.BorrowerValvoRioActivityBinding
import app.contact.ContactKey
import app.contact.ContactType
import app.contact.Profile
import app.di.ScreenVisitor
import app.document.Document
import app.ext.selectNavButton as bindButton
import app.ext.dpToPxFloat as dpToPx
import extensions.setupProfileHeader as loadProfileHeader
import app.ext.runDelayedOnMain
import app.ext.setPaddingEnd
import app.ext.setPaddingStart
import app.ext.setPaddingTop
import app.ext.setVisible
import app.ext.showErrorDialog
import app.ext.showShortToast
import app.loans2.RedirectImageLoader
import app.valvorio.models.DocumentListItem as DocumentPortalItem
import app.loan2.Assignment
import app.loan2.DocRequest
import app.loan2.LoanDocumentsViewModel
import portal.DocumentPortalClickUtils
import app.valvorio.utils.ValvoRioViewModel
import app.contacts3.SessionProfileRepository
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.scanner.controllers.DocSendActivity
import com.ralmetia.scanner.controllers.DocTypeChooser
import com.ralmetia.scanner.controllers.LoanDocFolderChooser
import com.ralmetia.scanner.utils.ScannerUtils
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull

class ValvoRioActivity : SNAppCompatActivity() {

    private lateinit var binding: BorrowerValvoRioActivityBinding
    lateinit var navController: NavController
    val sharedViewModel: ValvoRioViewModel by viewModels()
    val valvoRioViewModel: LoanDocumentsViewModel by viewModels()
    /**
     * Once a chooser sets this, nothing in this class clears it, so later picks and scans skip the
     * folder chooser and reuse the same folder.
     */
    var selectedFolder: DocRequest? = null

    @Inject
    lateinit var profileProvider: SessionProfileRepository

    @Inject
    lateinit var picassoUtils: RedirectImageLoader

    @Inject
    lateinit var valvoRioClickUtils: DocumentPortalClickUtils
    @Inject
    lateinit var scannerUtils: ScannerUtils

    companion object {}

    /**
     * Switches the toolbar between two states: inner screens show only the back button, and the
     * main screen shows the side menu button and notification badge instead.
     */
    private fun updateToolbarButtons(shouldShowGoBack: Boolean) {
        binding.toolbar.goBackButton.visibility = if (shouldShowGoBack) View.VISIBLE else View.GONE
        binding.toolbar.menuButtonLayout.sideMenuButton.visibility = if (!shouldShowGoBack) View.VISIBLE else View.GONE
        binding.toolbar.menuButtonLayout.notificationCountBadge.visibility = if (shouldShowGoBack) View.GONE else View.VISIBLE
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitValvoRioActivity(this)
    }

    /**
     * Lets callers outside this class put their subscriptions in the same collection that
     * processPickedFile uses.
     */
    fun addDisposable(disposable: Disposable) {
        addViewModelDisposable(disposable)
    }

    fun handleDocumentItemClick(valvoRioItem: DocumentPortalItem) {
        valvoRioClickUtils.handleDocumentItemClick(this, valvoRioItem)
    }

    fun reportError(e: Throwable) {
        this.showErrorDialog(logUtils, e)
    }

    /**
     * The picker and startCameraScan both use request code 1, so onActivityResult handles their
     * results the same way. With no folder held, the launch waits for the chooser callback, which
     * stores the folder before starting the intent.
     */
    fun startFilePicker() {
        if (selectedFolder == null) {
            LoanDocFolderChooser.show(supportFragmentManager, callback = { doc ->
                selectedFolder = doc
                startActivityForResult(scannerUtils.buildPdfIntent(), 1)
            })
        } else {
            startActivityForResult(scannerUtils.buildPdfIntent(), 1)
        }
    }

    fun startCameraScan() {
        if (selectedFolder == null) {
            LoanDocFolderChooser.show(supportFragmentManager, callback = { doc ->
                selectedFolder = doc
                startActivityForResult(scannerUtils.buildDocScannerIntent(), 1)
            })
        } else {
            startActivityForResult(scannerUtils.buildDocScannerIntent(), 1)
        }
    }

    /**
     * Branches on request code. 1 is a picked or scanned file. 2 is the return from
     * DocSendActivity, started in openNextScreen, and goes to the superclass. Any other code with
     * RESULT_OK is read as an assignment result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                // Results with no data, or that were cancelled, are ignored and selectedFolder
                // keeps its value.
                if (data != null && resultCode != RESULT_CANCELED) {
                    runDelayedOnMain {
                        // When no folder was chosen before launch, DocTypeChooser asks for one now
                        // that the file has arrived. Its chosen folder is passed on directly and
                        // is not stored in selectedFolder.
                        if (selectedFolder == null) {
                            DocTypeChooser.pickFolder(supportFragmentManager, userPermissions) { _, folder, _ ->
                                processPickedFile(folder, resultCode, data)
                            }
                        } else {
                            processPickedFile(selectedFolder, resultCode, data)
                        }
                    }
                }
            }
            2 -> super.onActivityResult(requestCode, resultCode, data)
            else -> {
                if (resultCode == Activity.RESULT_OK) {
                    // If the "assignment" extra is absent, the item is still opened as a
                    // "disclosure_doc" with a null guid.
                    val assignment =  data?.getParcelableExtra("assignment") as Assignment?
                    handleDocumentItemClick(DocumentPortalItem.DocumentItem(null, null, null, null, null, "disclosure_doc", assignment?.guid))
                }
            }
        }
    }

    /**
     * The folder is converted with Document.fromDocument before loading. Success goes to
     * openNextScreen and failure to showFileError, and the subscription is tracked through
     * addViewModelDisposable.
     */
    private fun processPickedFile(folder: DocRequest?, resultCode: Int, data: Intent?) {
        addViewModelDisposable(scannerUtils.loadPickedFile(applicationContext, data, resultCode, Document.fromDocument(folder))
            .subscribe(
                {document -> openNextScreen(document) },
                { e -> showFileError(e) }
            ))
    }

    private fun openNextScreen(document: Document) {

        // All three checks must pass to take the dashboard route. If permissions are not loaded
        // yet, the file goes to DocSendActivity even when both features would be enabled.
        if (userPermissions.isLoaded() && userPermissions.hasFeature("borrower_dashboard") && userPermissions.hasFeature("borrower_multi_doc_upload_enabled")) {
            scannerUtils.queueDocument(document)
            val dashboard = Intent(this, BorrowerDashboardActivity::class.java)
            dashboard.putExtra("folder_guid", document.loanDocFolderGuid)
            dashboard.putExtra("folder_name", document.folderName)
            startActivity(dashboard)
        } else {
            val intent = Intent(applicationContext, DocSendActivity::class.java)
            document.putIntoIntent(intent)
            // Request code 2 sends this activity's result to the superclass in onActivityResult.
            startActivityForResult(intent, 2)
        }
    }

    private fun showFileError(e: Throwable) {
        // Only a non-PDF file closes the screen. A locked file shows a message and leaves the
        // screen open, and any other error is logged and reported with a generic message.
        if (e is ScannerUtils.NotAPdfException) {
            applicationContext.showShortToast(getString(R.string.file_must_be_pdf))
            finish()
        } else if (e is SecurityException) {
            applicationContext.showShortToast(getString(R.string.cant_send_locked_doc))
        } else {
            // Generic error
            e.printStackTrace()
            logUtils.logException(e)
            applicationContext.showShortToast(getString(R.string.problem_loading_file))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BorrowerValvoRioActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 30 and later set dark status bar icons through the insets controller. API 26–29 also
        // make the navigation bar white and set both light flags through systemUiVisibility. Below
        // API 26 the bars are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Since Android 11 (API 30)
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Before Android 11 (API 26–29)
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        bindButton(this, com.ralmetia.loans.client.R.id.docPortalBtn,  com.ralmetia.loans.client.R.id.docPortalBtnTxt)

        lifecycleScope.launch {
            // If the default profile completes empty, a servicer-type Profile is used so the
            // drawer and header are still configured.
            val profile = profileProvider.loadDefaultProfile(false).awaitSingleOrNull() ?: Profile(ContactKey(ContactType.SERVICER))
            // The drawer binding is nullable, so drawer setup and showing the notification button
            // happen only when the layout includes a drawer.
            binding.drawer?.let {
                it.configure(this@ValvoRioActivity, profile)
                binding.toolbar.menuButtonLayout.notificationButton.setVisible()
            }
            this@ValvoRioActivity.loadProfileHeader(profile, picassoUtils, logUtils)
        }

        navController = Navigation.findNavController(this, R.id.document_portal_host_fragment)
        // For example, the label "ValvoRioMainFragment" gives shouldShowGoBack = false, so the
        // menu, badge and bottom bar show. Any other label, null included, shows the back button
        // and hides the bottom bar.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val shouldShowGoBack = destination.label != "ValvoRioMainFragment"
            updateToolbarButtons(shouldShowGoBack)
            binding.bottomBarInclude.visibility = if (destination.label == "ValvoRioMainFragment") View.VISIBLE else View.GONE
        }
    }

    /**
     * This member function and the member extension below both compile to applyItemStyle(View,
     * DocumentPortalItem) on the JVM. The JvmName gives this one a different JVM name so the two
     * do not clash.
     */
    @JvmName("applyItemStyleTo")
    fun applyItemStyle(view: View, item: DocumentPortalItem) = view.applyItemStyle(item)

    /**
     * Spacer items are left untouched. Every other item gets 3dp of elevation converted to pixels
     * for the device density, medium-large start and end padding, and small top padding, with each
     * dimension truncated to whole pixels by toInt.
     */
    fun View.applyItemStyle(item: DocumentPortalItem) {
        if(item !is DocumentPortalItem.SpacerItem) {
            val elevation = 3f.dpToPx(resources)
            this.elevation = elevation
            val spacing = this.resources.getDimension(R.dimen.element_spacing_small).toInt()
            val bigSpacing = this.resources.getDimension(R.dimen.element_spacing_medium_large).toInt()
            this.setPaddingStart(bigSpacing)
            this.setPaddingEnd(bigSpacing)
            this.setPaddingTop(spacing)
        }
    }

    /**
     * The back listener calls onBackPressed, so the toolbar back control acts the same as the
     * system back action.
     */
    fun setToolbarTitle(title: String) {
        helper.scheduleLayoutUpdate(binding.bottomBarInclude)
        chatHelper
            .setTitle(title)
            .setBackListener { onBackPressed() }
            .apply()
    }
}
