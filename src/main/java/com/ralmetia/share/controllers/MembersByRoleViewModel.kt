package com.ralmetia.share.controllers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import share.LoanMember
import share.LoanMembers

/**
 * The loan's members that hold one role, named in the singular and the plural (e.g. "Borrower",
 * "Borrowers"), and which of them are chosen to share with. The members and the selection live in
 * the shared LoanMembers, so the flow's own view model sees the same choice.
 */
class MembersByRoleViewModel(
    val roleName: String,
    val rolePluralName: String,
    private val loanMembers: LoanMembers,
) : ViewModel() {

    val members: List<LoanMember> get() = loanMembers.membersOf(roleName, rolePluralName)

    fun isSelected(member: LoanMember): Boolean = loanMembers.isSelected(member)

    fun toggle(member: LoanMember) = loanMembers.setSelected(member, !loanMembers.isSelected(member))

    /** A card titled with the plural role name, one checkable row per member. */
    @Composable
    fun MemberSelectImpl(
        viewModel: MembersByRoleViewModel,
        modifier: Modifier = Modifier,
        cardElevation: Dp = 2.dp,
    ) {
        Card(modifier = modifier.fillMaxWidth(), elevation = cardElevation) {
            Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)) {
                Text(text = viewModel.rolePluralName, style = MaterialTheme.typography.subtitle1)
                viewModel.members.forEach { member ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { viewModel.toggle(member) }
                            .testTag("member_${member.id}"),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Checkbox(
                            checked = viewModel.isSelected(member),
                            onCheckedChange = { viewModel.toggle(member) },
                        )
                        Text(text = member.fullName)
                    }
                }
            }
        }
    }
}
