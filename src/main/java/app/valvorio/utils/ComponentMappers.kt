/*
 * Flattens the ValvoRio query's answer into the portal's list items in the server's order. Each
 * answer item is checked for one known fragment after another, and the first fragment found
 * decides what it becomes. An item with none of these fragments is dropped.
 */
package app.valvorio.utils

import app.loan.ValvoRioItemsFragment
import app.valvorio.models.DocumentListItem
import com.apollographql.apollo.api.Response
import unnamed.ValvoRioQuery

/** Maps the ValvoRio query's items to the document portal's list items, in order. */
object ComponentMappers {
    /**
     * An answer without data or without valvoRio gives an empty list. One answer item may add two
     * entries, a slider's title and its row.
     */
    fun mapResponseItems(response: Response<ValvoRioQuery.Data>): MutableList<DocumentListItem> {
        val items = mutableListOf<DocumentListItem>()
        response.data?.valvoRio?.forEach { items.addAll(mapItem(it.fragments.valvoRioItemsFragment.fragments)) }
        return items
    }

    /**
     * The checks run in a fixed order, so an item that carries several fragments maps by the first
     * one found: small button, title, spacer, slider, hero banner, then document card.
     */
    private fun mapItem(f: ValvoRioItemsFragment.Fragments): List<DocumentListItem> {
        f.smallButtonFragment?.let {
            // A missing wrapInCard draws the button as a card.
            return listOf(DocumentListItem.ButtonItem(it.title, it.icon, it.action, it.actionIcon, it.wrapInCard ?: true, it.style, it.cardColor))
        }
        f.titleFragment?.let {
            return listOf(DocumentListItem.TitleItem(it.title, "sn-title-${it.headingLevel ?: 1}", it.count ?: 0, it.countColor))
        }
        f.spacerFragment?.let { return listOf(DocumentListItem.SpacerItem(it.height.toDouble())) }
        f.cardSliderFragment?.let { slider ->
            val row = DocumentListItem.DocumentRowItem(slider.cards.orEmpty().mapNotNull { card ->
                card?.fragments?.cardSliderItemsFragment?.fragments?.documentFolderCardFragment?.let {
                    // The card's guid fills key, folderGuid and guid alike. Cards that lack the
                    // folder fragment are skipped.
                    DocumentListItem.DocumentItem(it.title, it.subtitle, it.image, it.guid, it.guid, "folder", it.guid)
                }
            })
            // Without a slider title, only the row is returned.
            val title = slider.sliderTitle?.fragments?.titleFragment ?: return listOf(row)
            return listOf(DocumentListItem.TitleItem(title.title, "sn-title-${title.headingLevel ?: 1}", title.count ?: 0, title.countColor), row)
        }
        f.heroBannerFragment?.let {
            // The zero-state flag is the inverse of wrapInCard, so an unwrapped banner counts as
            // zero state.
            return listOf(DocumentListItem.StatusItem(it.bannerTitle, it.subtitle, it.image, !it.wrapInCard, it.fullScreen))
        }
        f.documentCardButtonFragment?.let {
            return listOf(DocumentListItem.DocCardItem(it.title, it.docButtonSubtitle, it.docButtonIcon, it.documentType, it.documentGuid,
                colorHex = it.docButtonIconColor, actionIconName = it.docButtonActionIcon))
        }
        return emptyList()
    }
}
