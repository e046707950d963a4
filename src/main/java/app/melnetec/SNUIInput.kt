/*
 * Draws a labelled text field with a placeholder, an optional trailing icon, a border that changes
 * with focus, and an animated error row, and reports the text to the caller. The full SNUIInput
 * keeps its own copy of the text, seeded from finalText, and passes each edit to onValueChange.
 * The shorter overload maps value, hint and isSecureInput onto it. Presses reach the code through
 * the interaction source shared with the TextField, and selectColor picks the border color.
 */
package app.melnetec

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.launch

import app.res.ImageVectors
import ui.theme.color1
import ui.theme.color3
import ui.theme.color9
import ui.theme.color20
import ui.theme.shapes
import ui.theme.typographyScale

/**
 * The enabled flag does not turn editing on or off. It shows the error row with errorText and,
 * while the field is unfocused, gives the border the error row's color20. Editing is blocked only
 * through readOnly, which either callback sets.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SNUIInput(
    placeHolder: String,
    label: String,
    modifier: Modifier,
    finalText: String = "",
    visualTransform: String? = null,
    enabled: Boolean = false,
    errorText: String = "Error",
    keyboardType: KeyboardType = KeyboardType.Text,
    isPassword: Boolean = false,
    maxLine: Int = 1,
    onLaunchedEffect: (() -> Unit)? = null,
    icon : Int? = null,
    imeAction: ImeAction = ImeAction.Default,
    onClick: (() -> Unit)? = null,
    onImeAction: ((String) -> Unit)? = null,
    onValueChange: (String) -> Unit = {},
) {
    // Seeded from finalText; a later change to finalText resets the typed text to the new value.
    val mTextFieldState = remember(finalText) { mutableStateOf(finalText) }
    // Attached through the TextField's focusRequester modifier and used by both the click handler
    // and the focus request on first composition.
    val focusRequester = remember { FocusRequester() }
    // Mirrors the field's own focus so that the border color follows it on recomposition.
    val isFocused = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val bringIntoViewRequester = BringIntoViewRequester()

    // Passed to the TextField as its interactionSource, so presses inside the field are what
    // collectIsPressedAsState reports.
    val scrollState = remember { MutableInteractionSource() }

    // a press on the field runs the callback
    if (onLaunchedEffect != null && scrollState.collectIsPressedAsState().value) {
        onLaunchedEffect.invoke()
    }
    // A field with a click action (a drop-down) runs it on a press instead of taking text.
    if (onClick != null && scrollState.collectIsPressedAsState().value) {
        onClick.invoke()
    }
    // Stacks the label, field and error row 8 dp apart. The field shows visualTransform instead of
    // the typed text whenever it is non-null. Edits still update mTextFieldState and reach
    // onValueChange, and any IME action passes the typed text to onImeAction, not visualTransform.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier
    )  {
        // Label
        Text(
            text = label,
            style = typographyScale.primary,
            color = contentColorFor(MaterialTheme.colors.background)
        )

        // While finalText is non-empty, every composition of this column passes it to
        // onValueChange, so the caller receives the seeded value before any edit.
        if (finalText.isNotEmpty()) onValueChange.invoke(finalText)

        // Text Field
        TextField(
            value = visualTransform ?: mTextFieldState.value,
            onValueChange = {
                mTextFieldState.value = it
                onValueChange(mTextFieldState.value)
            },
            modifier = Modifier
                .bringIntoViewRequester(bringIntoViewRequester)
                .fillMaxWidth()
                .focusRequester(focusRequester).onFocusChanged {
                    // Either the field or a child gaining focus scrolls it into view inside a
                    // scrolling parent.
                    if (it.hasFocus || it.isFocused) {
                        // bringIntoView suspends, so it runs in the remembered composition scope
                        // rather than in the focus callback itself.
                        scope.launch {
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                    // Only the field's own focus counts here, not a child's, and this value drives
                    // selectColor.
                    isFocused.value = it.isFocused
                }
                .clickable { focusRequester.requestFocus() }
                .border(
                    1.dp,
                    selectColor(isFocused.value, enabled),
                    shapes.small
                ),
            readOnly = onLaunchedEffect != null || onClick != null,
            textStyle = typographyScale.primary.copy(
                color = contentColorFor(MaterialTheme.colors.background)
            ),
            placeholder = {
                Text(
                    text = placeHolder,
                    style = typographyScale.primary.copy(
                        lineHeight = 17.sp
                    ),
                    color = color1
                )
            },
            trailingIcon = {
                if (icon != null) {
                    // icon is a vector resource id, and the drawn icon has no content description.
                    Icon(ImageVector.vectorResource(id = icon), null)
                }
            },
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
            keyboardActions = KeyboardActions(onAny = { onImeAction?.invoke(mTextFieldState.value) }),
            maxLines = maxLine,
            interactionSource = scrollState,
            shape = shapes.small,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = contentColorFor(MaterialTheme.colors.background),
                focusedIndicatorColor = Color.Transparent
            ),
        )

        // Keyed on Unit, so focus is requested once when the field enters composition, not on each
        // recomposition. There is nothing to release on dispose.
        DisposableEffect(Unit) {
            focusRequester.requestFocus()
            onDispose { }
        }


        // Error message
        AnimatedVisibility(enabled) {
            // The warning icon and errorText sit side by side, both tinted color20, and appear and
            // disappear with the default AnimatedVisibility transition.
            Row {
                Icon(
                    ImageVector.vectorResource(id = ImageVectors.warning), "Warning",
                    tint = color20, modifier = Modifier.size(18.dp)
                )
                Text(
                    text = errorText,
                    color = color20,
                    style = typographyScale.secondary
                )
            }
        }
    }
}

/**
 * The input as the settings forms call it: [value] is the field's text and [hint] its placeholder;
 * a secure input hides what is typed.
 */
@Composable
fun SNUIInput(
    label: String,
    value: String,
    modifier: Modifier,
    hint: String = label,
    isSecureInput: Boolean = false,
    onValueChange: (String) -> Unit,
) = SNUIInput(
    placeHolder = hint,
    label = label,
    modifier = modifier,
    finalText = value,
    isPassword = isSecureInput,
    onValueChange = onValueChange,
)

/**
 * Focus takes precedence over enable. For example, selectColor(true, true) gives color3,
 * selectColor(false, true) gives color20 to match the error row, and selectColor(false, false)
 * gives color9.
 */
fun selectColor(focus: Boolean, enable: Boolean): Color {
    return when {
        focus -> color3
        enable -> color20
        else -> color9
    }
}
