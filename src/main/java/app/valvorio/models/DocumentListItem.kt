package app.valvorio.models

import androidx.lifecycle.MutableLiveData
import app.document.Document

/**
 * One entry of the document portal (ValvoRio): built from the ValvoRio query's items
 * (app.valvorio.utils.ComponentMappers) or, for drafts, from a locally stored Document.
 */
sealed class DocumentListItem {

    class TitleItem(
        private val title: String? = null,
        private val style: String? = null,
        private val count: Int = 0,
        private val colorHex: String? = null,
    ) : DocumentListItem() {
        fun title() = title
        fun style() = style
        fun count() = count
        fun colorHex() = colorHex
    }

    class ButtonItem(
        private val text: String? = null,
        private val iconName: String? = null,
        private val action: String? = null,
        private val trailingIconName: String? = null,
        private val isCard: Boolean = true,
        private val style: String? = null,
        private val backgroundColor: String? = null,
    ) : DocumentListItem() {
        fun text() = text
        fun iconName() = iconName
        fun action() = action
        fun trailingIconName() = trailingIconName
        fun isCard() = isCard
        fun style() = style
        fun backgroundColor() = backgroundColor
    }

    class SpacerItem(private val height: Double = 0.0) : DocumentListItem() {
        fun height() = height
    }

    open class StatusItem(
        private val title: String? = null,
        private val subtitle: String? = null,
        private val iconName: String? = null,
        private val isZeroState: Boolean = false,
        private val isFullScreen: Boolean = false,
    ) : DocumentListItem() {
        fun title() = title
        fun subtitle() = subtitle
        fun iconName() = iconName
        fun isZeroState() = isZeroState
        fun isFullScreen() = isFullScreen
    }

    /** The portal's empty-state banner; a lone banner counts as no items. */
    class HeroBanner(title: String?, subtitle: String?, iconName: String?, isZeroState: Boolean, isFullScreen: Boolean = false) :
        StatusItem(title, subtitle, iconName, isZeroState, isFullScreen)

    /** A row of folder cards; its items are opened one by one. */
    class DocumentRowItem(private val items: List<DocumentItem> = emptyList()) : DocumentListItem() {
        fun items() = items
    }

    /** A folder card, a document card or a draft; action tells the click handler what to open. */
    open class DocumentItem(
        var title: String? = null,
        var subtitle: String? = null,
        var iconName: String? = null,
        val key: String? = null,
        val folderGuid: String? = null,
        val action: String? = null,
        val guid: String? = null,
        var document: Document? = null,
    ) : DocumentListItem() {
        fun title() = title
        fun subtitle() = subtitle
        fun iconName() = iconName
    }

    /** A document card of the portal, with the upload state a draft card shows. */
    open class DocCardItem(
        title: String? = null,
        subtitle: String? = null,
        iconName: String? = null,
        action: String? = null,
        guid: String? = null,
        document: Document? = null,
        val colorHex: String? = null,
        val actionIconName: String? = null,
        val submittedAt: String? = null,
    ) : DocumentItem(title, subtitle, iconName, guid, null, action, guid, document) {
        val status: MutableLiveData<DocumentCardButton.Status> = MutableLiveData()
        val statusLiveData: MutableLiveData<DocumentCardButton.Status> get() = status
        val liveData: MutableLiveData<DocumentCardButton.Status> get() = status
        val statusText: String? get() = subtitle
    }

    /** A local draft waiting to be submitted. */
    class DocumentCardButton(document: Document) : DocCardItem(
        title = document.folderName ?: document.name,
        subtitle = null,
        iconName = "sn-icon-document-check",
        action = "draft",
        document = document,
        colorHex = "#7F7F7F",
        actionIconName = "sn-icon-chevron-right",
        submittedAt = document.timestamp,
    ) {
        enum class Status { SUBMITTING, SUBMITTED, FAILED }
    }
}
