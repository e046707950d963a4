package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.melnetec.SNUIInput

/**
 * A labelled text input holding [text], with [hint] as its placeholder.
 */
@Composable
fun TextInput(
    label: String,
    hint: String,
    modifier: Modifier,
    text: String,
    onValueChange: (String) -> Unit,
    maxLines: Int = 1,
) = SNUIInput(
    placeHolder = hint,
    label = label,
    modifier = modifier,
    finalText = text,
    maxLine = maxLines,
    onValueChange = onValueChange,
)
