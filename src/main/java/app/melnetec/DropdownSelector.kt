package app.melnetec

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import res.InputConfig

/**
 * The selection is kept in local state; onValueChange is called with the item picked from the
 * menu, and from the field's IME action.
 */
@Composable
fun DropdownSelector(
    items: List<String>,
    label: String,
    onValueChange: (String) -> Unit,
) {
    // Clicking the field opens the menu; a dismiss or a pick closes it.
    var expanded by remember { mutableStateOf(false) }
    // Index 0 is shown at first; an empty items list shows an empty field.
    var selectedIndex by remember(items) { mutableStateOf(0) }

    // A new items list resets the index to 0.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Field
        SNUIInput(
            label,
            label,
            Modifier.fillMaxWidth(),
            items.getOrElse(selectedIndex) { "" },
            items.getOrElse(selectedIndex) { "" },
            imeAction = InputConfig.imeAction,
            onClick = { expanded = true },
            onImeAction = { onValueChange(it) }
        )

        // Dropdown
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 0.dp),
            content = {
                items.forEachIndexed {  idx, opt ->
                    DropdownMenuItem(
                        onClick = { selectedIndex = idx; expanded = false; onValueChange(opt) },
                        content = {
                            Text(opt, style = ui.theme.TypographyDefaults.getTypographyScale().body1)
                        }
                    )
                }
            }
        )
    }
}
