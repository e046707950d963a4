/*
 * Defines every kind of dashboard entry as a case of one sealed class, so code that switches over
 * an item with when can cover all the cases. Most cases are data classes whose nullable fields
 * default to null. Many also expose read-only aliases that return one stored field under another
 * name, so several renderers can read the same value. Only DocCardItem holds mutable state: a
 * LiveData upload status and flags kept outside its constructor.
 */
package items

import androidx.lifecycle.MutableLiveData
import app.document.Document
import app.loan2.Assignment

/**
 * One entry of the borrower dashboard, built from the server's dashboard nodes (app.dashboard.items
 * ModelMapper) or from a local draft, and drawn by the View factory or the Compose item list.
 */
sealed class BorrowerDashboardItem {

    data class TitleItem(
        val title: String? = null,
        val subtitle: String? = null,
        val titleSize: Int = 0,
        val titleColor: String? = null,
        val count: Int = 0,
    ) : BorrowerDashboardItem() {
        val text: String? get() = title
        /**
         * Builds a style key from the size, for example titleSize 2 gives "sn-title-2" and the
         * default 0 gives "sn-title-0"; style returns the same string.
         */
        val textStyle: String get() = "sn-title-$titleSize"
        val style: String get() = textStyle
        val countColor: String? get() = titleColor
    }

    data class SubtitleItem(
        val title: String? = null,
        val subtitle: String? = null,
        val image: String? = null,
        val backgroundColor: String? = null,
    ) : BorrowerDashboardItem() {
        /**
         * icon and iconName both return image, and iconColor returns backgroundColor.
         */
        val icon: String? get() = image
        val iconName: String? get() = image
        val iconColor: String? get() = backgroundColor
    }

    data class BadgeItem(
        val title: String? = null,
        val icon: String? = null,
        val action: String? = null,
        val actionIcon: String? = null,
        val style: String? = null,
        val color: String? = null,
        val includeCard: Boolean = true,
        val suffix: String? = null,
        val prefix: String? = null,
    ) : BorrowerDashboardItem() {
        val label: String? get() = title
        /**
         * Only null or "" count as no label; a blank " " still counts as having one, since the
         * text is not trimmed.
         */
        val hasLabel: Boolean get() = !title.isNullOrEmpty()
        val iconName: String? get() = icon
        val trailingIcon: String? get() = actionIcon
        val isCard: Boolean get() = includeCard
        val backgroundColor: String? get() = color
        fun action(): String? = action
    }

    data class SpacerItem(val spaceHeight: Double = 0.0) : BorrowerDashboardItem() {
        val height: Double get() = spaceHeight
    }

    data class MarginItem(val enabled: Boolean = false) : BorrowerDashboardItem()

    data class ExpansionCardItem(
        val title: TitleItem? = null,
        val items: MutableList<BorrowerDashboardItem> = mutableListOf(),
        val sectionId: String? = null,
        val sectionType: String? = null,
        val buttonLabel: String? = null,
    ) : BorrowerDashboardItem() {
        val buttonText: String? get() = buttonLabel
        /**
         * Returns sectionType, not buttonLabel.
         */
        fun action(): String? = sectionType
    }

    data class TidbitItem(
        val label: String? = null,
        val value: String? = null,
        val subtext: String? = null,
    ) : BorrowerDashboardItem() {
        /**
         * The aliases map label to title, value to subtitle and subtext to style.
         */
        val title: String? get() = label
        val subtitle: String? get() = value
        val style: String? get() = subtext
    }

    data class MilestoneItem(
        val title: String? = null,
        val description: String? = null,
        val completedCount: Int = 0,
        val totalCount: Int = 0,
        val isCurrent: Boolean = false,
        val isComplete: Boolean = false,
    ) : BorrowerDashboardItem()

    data class InfoItem(
        val title: String? = null,
        val subtitle: String? = null,
        val accent: String? = null,
        val message: String? = null,
        val guid: String? = null,
    ) : BorrowerDashboardItem() {
        val color: String? get() = accent
        val description: String? get() = message
    }

    data class IconItem(
        val iconColor: String? = null,
        val iconSize: String? = null,
        val icon: String? = null,
        val text: String? = null,
        val prefix: String? = null,
        val suffix: String? = null,
    ) : BorrowerDashboardItem() {
        val iconName: String? get() = icon
    }

    data class TaskCardItem(
        val title: String? = null,
        val subtitle: String? = null,
        val icon: String? = null,
        val accentColor: String? = null,
        val actionId: String? = null,
        val actionIcon: String? = null,
        val guid: String? = null,
        val guidType: String? = null,
        val activationRoute: String? = null,
        val assignment: Assignment? = null,
        val unactionableText: String? = null,
    ) : BorrowerDashboardItem() {
        val type: String? get() = guidType
        val color: String? get() = accentColor
        val description: String? get() = subtitle
        /**
         * iconTint returns the icon field itself, and statusIcon and trailingIcon both return
         * actionIcon.
         */
        val iconTint: String? get() = icon
        val statusIcon: String? get() = actionIcon
        val trailingIcon: String? get() = actionIcon
        fun action(): String? = actionId
        fun message(): String? = unactionableText
        fun route(): String? = activationRoute
        /**
         * Returns guid unchanged, whatever guidType says it identifies.
         */
        fun loanId(): String? = guid
    }

    data class DocCardItem(
        val documentGUID: String? = null,
        var documentTitle: String? = null,
        val statusLabel: String? = null,
        val statusColor: String? = null,
        val action: String? = null,
        val actionIcon: String? = null,
        val url: String? = null,
        val prefix: String? = null,
        val suffix: String? = null,
        val document: Document? = null,
        val isDraft: Boolean = false,
    ) : BorrowerDashboardItem() {
        enum class Status { SUBMITTING, SUBMITTED, FAILED }

        /**
         * A draft card takes its key from loanDocGuid and its title from the document's name,
         * keeps the document, and is marked isDraft.
         */
        constructor(draft: Document) : this(documentGUID = draft.loanDocGuid, documentTitle = draft.name, document = draft, isDraft = true)

        /** The upload state of a draft card; the card's view observes it. */
        val status: MutableLiveData<Status> = MutableLiveData()
        /**
         * cardState, statusLiveData and documentStatus all return the one status instance, so
         * observing any of them sees the same changes.
         */
        val cardState: MutableLiveData<Status> get() = status
        val statusLiveData: MutableLiveData<Status> get() = status
        fun documentStatus(): MutableLiveData<Status> = status

        /**
         * These flags and status sit in the class body, so they are not part of equals, hashCode
         * or copy; a copy starts again with the defaults and an empty status.
         */
        var submitEnabled: Boolean = true
        var isSkipped: Boolean = false
        var isSelected: Boolean = false
        var isHidden: Boolean = false
        var isStatusVisible: Boolean = true
        /**
         * Reading or setting name goes straight to documentTitle, which is why that property is a
         * var.
         */
        var name: String?
            get() = documentTitle
            set(value) { documentTitle = value }
        val title: String? get() = documentTitle
        val label: String? get() = documentTitle
        val key: String? get() = documentGUID
        val iconName: String? get() = actionIcon
    }

    data class DocumentDraftsItem(val isVisible: Boolean = false) : BorrowerDashboardItem()

    data class LinkItem(
        val title: String? = null,
        val linkType: String? = null,
        val linkUrl: String? = null,
        val external: Boolean = false,
    ) : BorrowerDashboardItem() {
        fun type(): String? = linkType
        fun url(): String? = linkUrl
        fun isExternal(): Boolean = external
    }

    data class ListItem(val entries: List<LinkItem> = emptyList()) : BorrowerDashboardItem()

    /**
     * Not a data class, so equality is by identity and two EmptyItem instances are never equal.
     */
    class EmptyItem : BorrowerDashboardItem()
}
