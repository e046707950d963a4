/*
 * Uploads one draft card's document through the view model's scan transporter and records the
 * outcome on the card's status LiveData and the view model's submitError flag. A card without a
 * document is flagged as a submit error and is not uploaded.
 */
package app.valvorio.utils

import app.valvorio.models.DocumentListItem
import app.valvorio.models.DocumentListItem.DocumentCardButton
import app.valvorio.models.DocumentListItem.DocumentCardButton.Status
import app.ext.LiveDataUtils
import kotlinx.coroutines.rx2.await

class SubmitDraftCoroutine(
    private val draft: DocumentListItem,
    private val valvoRioViewModel: ValvoRioViewModel
) {
    suspend operator fun invoke() {
        val draftItem = draft as DocumentCardButton

        if (draftItem.document == null) {
            LiveDataUtils.setValue(valvoRioViewModel.submitError, true)
            return
        }

        // toSingleDefault(true) turns the upload's completion into true; an upload error is thrown
        // from await instead and reaches the caller's error handler.
        val sent: Boolean = valvoRioViewModel.scanTransporter.upload(
                System.currentTimeMillis().toString(),
                draftItem.document!!
        ).toSingleDefault(true).await()

        // Update status live data
        if (sent) {
            LiveDataUtils.setValue(draftItem.status, Status.SUBMITTED)
        } else {
            LiveDataUtils.setValue(draftItem.status, Status.FAILED)
        }

        LiveDataUtils.setValue(valvoRioViewModel.submitError, sent)
        LiveDataUtils.setValue(valvoRioViewModel.submitError, true)
    }
}
