package res

import androidx.compose.ui.text.input.ImeAction

/**
 * Keyboard settings shared by the Compose inputs: the action key finishes the entry.
 */
object InputConfig {
    val imeAction: ImeAction get() = ImeAction.Done
}
