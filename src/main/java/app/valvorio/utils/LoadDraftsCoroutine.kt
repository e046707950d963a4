/*
 * Loads locally stored drafts for a loan application or loan through the view model's scanner
 * utilities, wraps each Document in a card item and publishes the list to the drafts LiveData. On
 * success this class is what clears the loading flag that the caller set.
 */
package app.valvorio.utils

import app.document.Document
import app.valvorio.models.DocumentListItem
import app.ext.LiveDataUtils
import com.ralmetia.loans.client.R
import kotlinx.coroutines.rx2.await

class LoadDraftsCoroutine(private val valvoRioViewModel: ValvoRioViewModel, private val loanAppGuid: String?, private val loanGuid: String?) {
    suspend operator fun invoke() {
        // await suspends until the Rx result arrives; a failure is thrown here, so nothing below
        // runs and loading and drafts stay as they were.
        val docs = valvoRioViewModel.scannerUtils.loadDrafts(loanAppGuid, loanGuid).await()
        val docItems = docs.map<Document, DocumentListItem> { DocumentListItem.DocumentCardButton(it) }.toMutableList()

        // An empty result becomes a single HeroBanner, which draftCount treats as zero drafts.
        if (docItems.isEmpty()) {
            docItems.add(
                DocumentListItem.HeroBanner(
                    valvoRioViewModel.app.getString(R.string.hero_banner_empty_title),
                    valvoRioViewModel.app.getString(R.string.hero_banner_empty_drafts_subtitle),
                    "sn-illustration-open-box",
                    true
                )
            )
        }

        LiveDataUtils.setValue(valvoRioViewModel.loading, false)
        LiveDataUtils.setValue(valvoRioViewModel.drafts, docItems)
    }
}
