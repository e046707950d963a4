/*
 * Converts GraphQL union entries into ListItem values for a context picker and works out the
 * borrower's current context. mapResponseItems dispatches each top-level entry on its __typename.
 * A ContextGroup entry goes one level down through toContextGroup into mapItems, which handles the
 * same leaf kinds but not a nested group. Each leaf converter copies its fragment's fields
 * unchanged. toAccountInfo separately picks one guid and its kind from an account response.
 */
package app.activityfeed.loantasks

import unnamed.AccountInfoQuery
import unnamed.BorrowerContextPickerQuery
import app.auth2.ListItem
import borrower.BorrowerContext
import app.loan.ContextGroupFragment
import app.loan.PropertyCardFragment
import app.loan.SmallButtonFragment
import app.loan.SpacerFragment
import app.loan.TitleFragment
import com.apollographql.apollo.api.Response

/**
 * A row adds nothing if its __typename is not one of the four listed or its matching fragment is
 * null. The rest keep their order, and a nested "ContextGroup" row is dropped here.
 */
fun List<ContextGroupFragment.Row>.mapItems(): List<ListItem> {
    val items = mutableListOf<ListItem?>()
    forEach() {
        when(it.__typename) {
            "PropertyCard" -> items.add(it.fragments.propertyCardFragment?.toPropertyCard())
            "SmallButton" -> items.add(it.fragments.smallButtonFragment?.toSmallButton())
            "Spacer" -> items.add(it.fragments.spacerFragment?.toSpacer())
            "Title" -> items.add(it.fragments.titleFragment?.toTitle())
        }
    }
    // Removes the nulls added by rows whose fragment was absent, so the result holds only built
    // items.
    return items.filterNotNull()
}

fun Response<AccountInfoQuery.Data>.toAccountInfo(): BorrowerContext? {
    var kind: BorrowerContext.ContextKind
    val contextGuid:String
    val contextDisplay: String
    val contextSubtitle: String
    val primary: Boolean
    // Returns null only when data or account is missing; past this point a context is always
    // returned.
    val account = data?.account ?: return null

    // A loan guid wins over a loan application guid, which wins over the user guid.
    kind = BorrowerContext.ContextKind.USER
    if (account.loanGuid != null) {
        kind = BorrowerContext.ContextKind.LOAN
        contextGuid = account.loanGuid
    } else if (account.loanAppGuid != null) {
        kind = BorrowerContext.ContextKind.LOAN_APP
        contextGuid = account.loanAppGuid
    } else if (account.appUserGuid != null) {
        contextGuid = account.appUserGuid
    } else {
        contextGuid = ""
    }
    contextDisplay = account.displayName ?: ""
    contextSubtitle = account.subtitle ?: ""
    // A missing primary flag counts as true, unlike the false defaults used in the other mappers.
    primary = account.primary ?: true

    return BorrowerContext(
        contextDisplay,
        contextSubtitle,
        contextGuid,
        kind,
        primary
    )
}


fun Response<BorrowerContextPickerQuery.Data>.mapResponseItems(): List<ListItem> {
    val items = mutableListOf<ListItem?>()
    // Entries keep the server's order; a null contextPicker gives an empty list, and unknown type
    // names are skipped.
    data?.contextPicker?.forEach(){
        when(it.__typename) {
            "ContextGroup" -> items.add(it.fragments.contextGroupFragment?.toContextGroup())
            "PropertyCard" -> items.add(it.fragments.propertyCardFragment?.toPropertyCard())
            "SmallButton" -> items.add(it.fragments.smallButtonFragment?.toSmallButton())
            "Spacer" -> items.add(it.fragments.spacerFragment?.toSpacer())
            "Title" -> items.add(it.fragments.titleFragment?.toTitle())
        }
    }
    return items.filterNotNull()
}

/**
 * Rows go through mapItems, so a group holds only leaf items and never another group.
 */
fun ContextGroupFragment.toContextGroup(): ListItem {
    return ListItem.ContextGroup(
        title = title,
        items = rows.mapItems()
    )
}


fun PropertyCardFragment.toPropertyCard(): ListItem {
    return ListItem.PropertyCard(
        title = title,
        subtitle = subtitle,
        description = description,
        alertCount = alertCount,
        accentColor = accentColor,
        guid = guid,
        guidType = guidType,
        sac = sac,
    )
}


fun SmallButtonFragment.toSmallButton(): ListItem {
    return ListItem.SmallButton(
        title = title,
        icon = icon,
        action = action,
        actionIcon = actionIcon,
    )
}

fun SpacerFragment.toSpacer(): ListItem {
    return ListItem.Spacer(
        height = height
    )
}

fun TitleFragment.toTitle(): ListItem {
    return ListItem.Title(
        title = title,
    )
}
