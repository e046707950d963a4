package portal

import androidx.core.os.bundleOf
import app.valvorio.models.DocumentListItem
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioActivity
import com.ralmetia.borrower.valvoRio.controllers.ValvoRioFolderFragment
import com.ralmetia.borrower.valvoRio.views.EditDocValvoRioBottomSheet
import com.ralmetia.loans.client.R

/**
 * Handles a tap on a document portal item (ValvoRioActivity.handleDocumentItemClick): a folder card
 * opens the folder, a draft card opens its edit sheet and the portal's buttons add a document.
 */
class DocumentPortalClickUtils {
    fun handleDocumentItemClick(activity: ValvoRioActivity, item: DocumentListItem) {
        when (item) {
            is DocumentListItem.DocumentCardButton ->
                EditDocValvoRioBottomSheet.newInstance(activity.supportFragmentManager, item.title.orEmpty(), item.document)
            is DocumentListItem.DocumentItem -> if (item.action == "folder") {
                activity.navController.navigate(R.id.ValvoRioFolderFragment, bundleOf(
                    ValvoRioFolderFragment.ARGS_FOLDER_GUID to item.guid,
                    ValvoRioFolderFragment.ARGS_FOLDER_NAME to item.title,
                ))
            }
            is DocumentListItem.ButtonItem -> when (item.action()) {
                "upload" -> activity.startFilePicker()
                "scan" -> activity.startCameraScan()
            }
            else -> {}
        }
    }
}
