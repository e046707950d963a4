/*
 * Turns Apollo GraphQL responses for the borrower dashboard queries into flat lists of
 * BorrowerDashboardItem for display. Each response-level mapper walks its query's list, and
 * sometimes a nested list, and hands every element's fragment set to mapNode. mapNode picks one
 * fragment and calls that fragment's own mapper. Expansion panels and expansion cards also map
 * nested titles and card contents. Optional suffix and prefix strings pass through untouched to
 * the badge, add-doc and document items, and every call builds a fresh list with no shared state.
 */
package app.dashboard.items

import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType
import items.BorrowerDashboardItem
import app.loan.AddDocPaneFragment
import app.loan.DocumentDraftsFragment
import app.loan.DocumentFragment
import app.loan.ExpansionPanelFragment
import app.loan.FolderHeaderFragment
import app.loan.BorrowerDashboardItemsFragment
import app.loan.QuickLinkCardFragment
import app.loan.MilestoneFragment
import app.loan.ExpansionCardFragment
import app.loan.DividerFragment
import app.loan.SmallButtonFragment
import app.loan.SpacerFragment
import app.loan.TaskCardFragment
import app.loan.TasklistGroupFragment
import app.loan.TidbitFragment
import app.loan.TitleFragment
import app.loan.ZeroStateCardFragment
import app.loan2.ActionOption
import app.loan2.Assignment
import com.apollographql.apollo.api.Response as ApolloResponse
import unnamed.BorrowerDashboardEntriesQuery
import unnamed.BorrowerDashboardGroupsQuery
import unnamed.BorrowerDashboardItemsQuery
import unnamed.BorrowerDashboardLoanDetailsQuery
import unnamed.BorrowerDashboardTreeQuery

/**
 * Returns a list because the expansion-panel branch can add zero or several items, while every
 * other branch adds exactly one.
 */
fun BorrowerDashboardItemsFragment.Fragments.mapNode(
    suffix: String? = null,
    prefix: String? = null,
): List<BorrowerDashboardItem> {
    val items = mutableListOf<BorrowerDashboardItem>()
    // Only the first non-null fragment in this order is mapped; a set carrying both a title and a
    // document fragment yields just the title. A set with none of these fragments still produces
    // one default-constructed TitleItem.
    when {
        // Only the small-button, add-doc-pane and document branches receive suffix and prefix; the
        // other mappers take no such values.
        smallButtonFragment != null -> items.add(smallButtonFragment.mapText(suffix, prefix))
        titleFragment != null -> items.add(titleFragment.mapCode())
        spacerFragment != null -> items.add(spacerFragment.mapReference())
        zeroStateCardFragment != null -> items.add(zeroStateCardFragment.mapValue())
        taskCardFragment != null -> items.add(taskCardFragment.mapRecord())
        tasklistGroupFragment != null -> items.add(tasklistGroupFragment.mapEmpty())
        // The panel is flattened into its title followed by its cards, so these items sit at the
        // same level as their neighbours.
        expansionPanelFragment != null -> items.addAll(expansionPanelFragment.mapGroup())
        addDocPaneFragment != null -> items.add(addDocPaneFragment.mapIdentifier(suffix, prefix))
        folderHeaderFragment != null -> items.add(folderHeaderFragment.mapRange())
        documentFragment != null -> items.add(documentFragment.mapField(suffix, prefix))
        documentDraftsFragment != null -> items.add(documentDraftsFragment.mapMarker())
        quickLinkCardFragment != null -> items.add(quickLinkCardFragment.mapList())
        else -> items.add(BorrowerDashboardItem.TitleItem())
    }
    return items
}

/**
 * Null data or null nodes give an empty list, and items keep node order. No suffix or prefix is
 * passed, so the defaults of null reach badge, add-doc and document items.
 */
fun ApolloResponse<BorrowerDashboardTreeQuery.Data>.mapTree(): MutableList<BorrowerDashboardItem> {
    val items = mutableListOf<BorrowerDashboardItem>()
    data?.nodes?.forEach { nodes ->
        items.addAll(nodes.fragments.borrowerDashboardItemsFragment.fragments.mapNode())
    }
    return items
}

/**
 * This uses the same pattern as mapTree, over the loan-details list.
 */
fun ApolloResponse<BorrowerDashboardLoanDetailsQuery.BorrowerDashboardLoanDetailsData>.mapRoots(): MutableList<BorrowerDashboardItem> {
    val items = mutableListOf<BorrowerDashboardItem>()
    data?.dashboardLoanDetails?.forEach { details ->
        items.addAll(details.fragments.borrowerDashboardItemsFragment.fragments.mapNode())
    }
    return items
}

/**
 * Two nesting levels are flattened: a group with a null item list adds nothing, and group
 * boundaries are not kept in the result. For example, groups holding 2 and 3 plain items give 5
 * entries.
 */
fun ApolloResponse<BorrowerDashboardGroupsQuery.Data>.mapGroups(
    suffix: String?,
    prefix: String?,
): MutableList<BorrowerDashboardItem> {
    val groups = mutableListOf<BorrowerDashboardItem>()
    data?.groups?.forEach { group ->
        group.items?.forEach { item ->
            val mapped = item.fragments.borrowerDashboardItemsFragment.fragments.mapNode(suffix, prefix)
            groups.addAll(mapped)
        }
    }
    return groups
}

/**
 * This follows the same pattern as mapTree; the let only forwards the mapped list.
 */
fun ApolloResponse<BorrowerDashboardEntriesQuery.Data>.mapEntries(): MutableList<BorrowerDashboardItem> {
    val items = mutableListOf<BorrowerDashboardItem>()
    data?.entries?.forEach { entry ->
        entry.fragments.borrowerDashboardItemsFragment.fragments.mapNode().let { mapped ->
            items.addAll(mapped)
        }
    }
    return items
}

/**
 * None of the fragment's fields are read; a tasklist group always becomes an EmptyItem.
 */
fun TasklistGroupFragment.mapEmpty(): BorrowerDashboardItem = BorrowerDashboardItem.EmptyItem()

/**
 * assignment stays null when taskDetail is null or is not a disclosure assignment.
 */
fun TaskCardFragment.mapRecord(): BorrowerDashboardItem = BorrowerDashboardItem.TaskCardItem(
    title = title,
    subtitle = subtitle,
    icon = taskCardFragmentIcon,
    accentColor = accentColor,
    actionId = action,
    actionIcon = taskCardFragmentActionIcon,
    guid = guid,
    guidType = guidType,
    activationRoute = activationRoute,
    assignment = this.taskDetail?.mapDetails(),
    unactionableText = this.unactionableText
)

/**
 * An Assignment is built only when the detail resolves as a disclosure assignment; otherwise null
 * is returned. Missing name and sublabel become empty strings, and the three timestamps are passed
 * as their toString form.
 */
fun TaskCardFragment.TaskDetail.mapDetails(): Assignment? {
    this.fragments.loanDetailsDisclosuresFragment.asDisclosureAssignment?.let { assignment ->
        return Assignment(
            guid = assignment.disclosuresGuid,
            label = assignment.disclosuresName ?: "",
            subLabel = assignment.disclosuresSublabel ?: "",
            dueDate = assignment.disclosuresDueAt.toString(),
            startedAt = assignment.disclosuresStartedAt.toString(),
            completedAt = assignment.disclosuresCompletedAt.toString(),
            assignee = assignment.assignee?.let {
                // Loan borrowers are treated as plain borrowers
                val roleValue = if (it.assigneeContactType == "loan_borrower") "borrower" else it.assigneeContactType ?: ""
                val contactId = ContactKey(ContactType.fromString(roleValue), it.assigneeGuid)
                // The full name goes into firstName and lastName is always blank. When there is no
                // assignee, the fallback below builds a placeholder contact keyed only by
                // ContactType.APP_USER with every text field blank.
                Contact.AssignmentContact(
                    contactID = contactId,
                    firstName = it.assigneefullName ?: "",
                    lastName = "",
                    unformattedPhone = it.assigneePhone ?: "",
                    email = it.assigneeEmail ?: ""
                )
            } ?: Contact.AssignmentContact(
                contactID = ContactKey(ContactType.APP_USER),
                firstName = "",
                lastName = "",
                unformattedPhone = "",
                email = ""
            ),
            completed = assignment.disclosuresCompleted,
            actionOptions = assignment.disclosuresUserAssignments?.map {
                // A null element still yields an ActionOption whose label, type and style are all
                // blank. A null list gives an empty list.
                ActionOption(
                    label = it?.assignmentLabel ?: "",
                    type = it?.assignmentType ?: "",
                    style = it?.assignmentStyle ?: "",
                )
            } ?: listOf()
        )
    }
    // This is reached only when asDisclosureAssignment is null.
    return null
}

/**
 * key becomes label and size becomes subtext.
 */
fun TidbitFragment.mapPair(): BorrowerDashboardItem = BorrowerDashboardItem.TidbitItem(
    label = key,
    value = value,
    subtext = size,
)

/**
 * The height is converted to Double for the spacer item.
 */
fun SpacerFragment.mapReference(): BorrowerDashboardItem = BorrowerDashboardItem.SpacerItem(
    spaceHeight = height.toDouble()
)

/**
 * A missing heading level or count becomes 0. The title colour comes from countColor.
 */
fun TitleFragment.mapCode(): BorrowerDashboardItem = BorrowerDashboardItem.TitleItem(
    title = title,
    titleSize = headingLevel ?: 0,
    titleColor = countColor,
    count = count ?: 0
)

/**
 * When wrapInCard is absent, the badge is wrapped in a card.
 */
fun SmallButtonFragment.mapText(suffix: String?, prefix: String?): BorrowerDashboardItem = BorrowerDashboardItem.BadgeItem(
    title = title,
    icon = icon,
    action = action,
    actionIcon = actionIcon,
    style = style,
    color = cardColor,
    includeCard = wrapInCard ?: true,
    suffix = suffix,
    prefix = prefix,
)

/**
 * primaryColor becomes the item's background colour.
 */
fun ZeroStateCardFragment.mapValue(): BorrowerDashboardItem = BorrowerDashboardItem.SubtitleItem(
    title = title,
    subtitle = subtitle,
    image = image,
    backgroundColor = primaryColor,
)

/**
 * Each content entry maps through the first non-null fragment of five, in this order. Entries with
 * null fragments, or with none of the five, are skipped, so cards can be shorter than items. The
 * title cast holds because mapCode always builds a TitleItem, and a null cardTitle gives a null
 * title.
 */
fun ExpansionCardFragment.mapSection(): BorrowerDashboardItem {
    val cards = mutableListOf<BorrowerDashboardItem>()
    items?.forEach { card ->
        card?.fragments?.cardContentItemsFragment?.fragments?.let {
            when {
                it.dividerFragment != null -> cards.add(it.dividerFragment.mapFlag())
                it.milestoneFragment != null -> cards.add(it.milestoneFragment.mapLimit())
                it.tidbitFragment != null -> cards.add(it.tidbitFragment.mapPair())
                it.titleFragment != null -> cards.add(it.titleFragment.mapCode())
                it.zeroStateCardFragment != null -> cards.add(it.zeroStateCardFragment.mapValue())
            }
        }
    }
    return BorrowerDashboardItem.ExpansionCardItem(
        title = cardTitle?.fragments?.titleFragment?.mapCode() as BorrowerDashboardItem.TitleItem?,
        items = cards,
        sectionType = this.footerAction,
        buttonLabel = this.footerText,
    )
}

/**
 * An absent show flag maps to false.
 */
fun DividerFragment.mapFlag(): BorrowerDashboardItem = BorrowerDashboardItem.MarginItem(this.show ?: false)

/**
 * The title comes first, if present, then one card per entry in order. Both casts hold because
 * mapCode and mapSection always construct those exact types.
 */
fun ExpansionPanelFragment.mapGroup(): List<BorrowerDashboardItem> {
    val items = mutableListOf<BorrowerDashboardItem>()
    this.panelTitle?.let {
        items.add(it.fragments.titleFragment.mapCode() as BorrowerDashboardItem.TitleItem)
    }
    this.cards?.forEach {
        items.add(it.fragments.expansionCardFragment.mapSection() as BorrowerDashboardItem.ExpansionCardItem)
    }
    return items
}

/**
 * The fragment's status and accentColor become the status label and colour.
 */
fun DocumentFragment.mapField(suffix: String?, prefix: String?): BorrowerDashboardItem = BorrowerDashboardItem.DocCardItem(
    documentGUID = documentGuid,
    documentTitle = documentTitle,
    statusLabel = status,
    statusColor = accentColor,
    action = documentAction,
    actionIcon = actionIcon,
    url = url,
    prefix = prefix,
    suffix = suffix
)

/**
 * The add-doc pane becomes an IconItem carrying the given suffix and prefix.
 */
fun AddDocPaneFragment.mapIdentifier(suffix: String?, prefix: String?): BorrowerDashboardItem = BorrowerDashboardItem.IconItem(
    icon = addDocPaneIcon,
    text = text,
    prefix = prefix,
    suffix = suffix,
)

/**
 * No fragment field is read; the drafts item is always visible.
 */
fun DocumentDraftsFragment.mapMarker(): BorrowerDashboardItem = BorrowerDashboardItem.DocumentDraftsItem(
    isVisible = true
)

/**
 * The header title, subtitle, subtitle colour and description map onto an InfoItem.
 */
fun FolderHeaderFragment.mapRange(): BorrowerDashboardItem = BorrowerDashboardItem.InfoItem(
    title = docUploadHeaderTitle,
    subtitle = subtitle,
    accent = subtitleColor,
    message = description
)

/**
 * Arguments are positional, so their order must match MilestoneItem's constructor. Missing step
 * numbers become 0 and missing flags become false.
 */
fun MilestoneFragment.mapLimit(): BorrowerDashboardItem = BorrowerDashboardItem.MilestoneItem(
    title,
    subtitle,
    stepNumber ?: 0,
    totalSteps ?: 0,
    currentStep ?: false,
    complete ?: false,
)

/**
 * This mirrors mapGroups over sections; the inner it shadows the outer section.
 */
fun ApolloResponse<BorrowerDashboardItemsQuery.Data>.mapSections(
    suffix: String?,
    prefix: String?,
): MutableList<BorrowerDashboardItem> {
    val sections = mutableListOf<BorrowerDashboardItem>()
    val items = data?.sections
    items?.forEach {
        it.items?.forEach {
            sections.addAll(it.fragments.borrowerDashboardItemsFragment.fragments.mapNode(suffix, prefix))
        }
    }
    return sections
}

/**
 * Null quickLinks give a ListItem with no entries, and a missing launchBrowser becomes false.
 */
fun QuickLinkCardFragment.mapList(): BorrowerDashboardItem = BorrowerDashboardItem.ListItem(
    entries = quickLinks.orEmpty().map { BorrowerDashboardItem.LinkItem(it.title, it.action, it.actionUrl, it.launchBrowser ?: false) }
)

/** Mapper entry points for callers that take the response as an argument. */
object ModelMapper {
    // Each wrapper delegates straight to the extension of the same name and returns its freshly
    // built list.
    fun mapEntries(response: ApolloResponse<BorrowerDashboardEntriesQuery.Data>) = response.mapEntries()
    fun mapRoots(response: ApolloResponse<BorrowerDashboardLoanDetailsQuery.BorrowerDashboardLoanDetailsData>) = response.mapRoots()
    fun mapTree(response: ApolloResponse<BorrowerDashboardTreeQuery.Data>) = response.mapTree()
    // suffix and prefix are forwarded unchanged.
    fun mapSections(response: ApolloResponse<BorrowerDashboardItemsQuery.Data>, suffix: String?, prefix: String?) = response.mapSections(suffix, prefix)
}
