/*
 * Renders the borrower dashboard in Compose as a lazy column whose rows pick a composable by item
 * kind. Task cards, badges, links, expansion card buttons and their nested entries pass the tapped
 * item to onSelect. Expansion cards and lists recurse into DashboardItem for their children. Kinds
 * without a branch draw nothing.
 */
package app.home.items

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralmetia.loans.client.R
import items.BorrowerDashboardItem

/** The Compose dashboard's list: one row per item; a tap hands the item to onSelect. */
@Composable
fun ItemList(items: List<BorrowerDashboardItem>, onSelect: (BorrowerDashboardItem) -> Unit) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Only the outer list is lazy. Children of expansion cards and lists are composed all at
        // once inside their parent row.
        items(items) { item -> DashboardItem(item, onSelect) }
    }
}

@Composable
private fun DashboardItem(item: BorrowerDashboardItem, onSelect: (BorrowerDashboardItem) -> Unit) {
    // Shared padding for text rows. Task cards, badges and zero-state cards are not given it here.
    val rowModifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
    when (item) {
        is BorrowerDashboardItem.TitleItem -> SectionTitle(item, rowModifier)
        is BorrowerDashboardItem.TaskCardItem -> TaskCard(item) { onSelect(item) }
        is BorrowerDashboardItem.BadgeItem -> SmallButton(item) { onSelect(item) }
        is BorrowerDashboardItem.SubtitleItem -> ZeroStateCard(item)
        is BorrowerDashboardItem.TidbitItem -> Tidbit(item, rowModifier)
        // a loan milestone, as the View dashboard shows it: its step count, its name over its description, and its status
        is BorrowerDashboardItem.MilestoneItem -> Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
            // Shows done over total steps; for example, 2 of 5 reads "2/5".
            Text("${item.completedCount}/${item.totalCount}", Modifier.padding(end = 16.dp))
            // Reuses the tidbit layout with the title as label and the description as value.
            // weight(1f) gives it the width left by the count and status.
            Tidbit(BorrowerDashboardItem.TidbitItem(label = item.title, value = item.description), Modifier.weight(1f))
            // Complete is checked before current, so a milestone flagged as both shows the
            // complete text.
            Text(stringResource(when { item.isComplete -> R.string.doc_complete; item.isCurrent -> R.string.milestone_current_step; else -> R.string.milestone_upcoming }))
        }
        is BorrowerDashboardItem.SpacerItem -> Spacer(Modifier.height(item.height.dp))
        is BorrowerDashboardItem.ExpansionCardItem -> Column {
            item.title?.let { SectionTitle(it, rowModifier) }
            item.items.forEach { DashboardItem(it, onSelect) }
            // The button is drawn as a secondary badge, but a tap passes the whole expansion card
            // to onSelect.
            item.buttonLabel?.let { SmallButton(BorrowerDashboardItem.BadgeItem(title = it, action = item.action(), style = "secondary")) { onSelect(item) } }
        }
        is BorrowerDashboardItem.ListItem -> Column { item.entries.forEach { DashboardItem(it, onSelect) } }
        is BorrowerDashboardItem.LinkItem -> SmallButton(BorrowerDashboardItem.BadgeItem(title = item.title)) { onSelect(item) }
        else -> {}
    }
}
