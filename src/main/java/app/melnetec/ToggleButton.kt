/*
 * Draws a themed button whose fill, border and content follow a set of flags and the live press
 * state, with three overloads that map their own parameter names onto the main composable. The
 * main composable first folds checked and isToggled into primaryTone, then picks the container
 * color from the press state and tones, and derives the content color from that fill. Touches go
 * through a pointer interop filter that sets pressed on down and clears it on up, and it calls
 * onClick on down unless the button is disabled or in secondaryTone. secondaryTone also swaps the
 * label row for a small spinner, which the submit overload uses for its loading state.
 */
package app.melnetec

import android.view.MotionEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.unit.dp
import ui.theme.ThemeColors

/**
 * Renders the button from its flags; checked and isToggled only affect primaryTone, and fullWidth
 * only affects sizing.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ToggleButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector? = null,
    contentDescription: String? = null,
    enabled: Boolean = true,
    primaryTone: Boolean = true,
    secondaryTone: Boolean = false,
    fullWidth: Boolean = false,
    checked: Boolean = false,
    isToggled: Boolean = false,
    isTextNextLowerCase: Boolean = false,
) {
    // A toggled (checked) button takes the outlined look instead of the primary fill.
    @Suppress("NAME_SHADOWING")
    val primaryTone = primaryTone && !checked && !isToggled
    // With isTextNextLowerCase the whole text is lowercased and only its first character is
    // uppercased, so "sAVE ALL" becomes "Save all".
    @Suppress("NAME_SHADOWING")
    val text = if (isTextNextLowerCase) text.lowercase().replaceFirstChar { it.uppercase() } else text
    // True while a finger is down on the button
    var pressed by remember { mutableStateOf(false) }
    // Because the submit overload passes isLoading as secondaryTone, a loading button keeps the
    // highlight fill, the same as a held one.
    val showHighlight = pressed || secondaryTone

    // Pressed or secondaryTone: highlight fill; otherwise primaryTone picks the fill.
    val containerColor = when {
        showHighlight -> ThemeColors.getColor2()               // pressed or secondaryTone -> highlight fill
        primaryTone   -> ThemeColors.getColor3()
        // Reached when the button is not primary, including when checked or isToggled cleared
        // primaryTone above.
        !primaryTone  -> ThemeColors.getColor5()
        else          -> ThemeColors.getColor3()
    }

    // Content contrasts with the fill by comparing colors: a Color5 fill gets Color3 text and
    // icons, and any other fill gets Color5.
    val contentColor = if (containerColor == ThemeColors.getColor5()) ThemeColors.getColor3() else ThemeColors.getColor5()

    val minWidth = 200.dp
    // Without fullWidth the button is at least 200dp wide with a fixed 56dp height; with fullWidth
    // it spans the width and 56dp is only a minimum height, so taller content can grow it.
    val computedModifier = if (!fullWidth) modifier.defaultMinSize(minWidth = minWidth).height(56.dp) else modifier.fillMaxWidth().defaultMinSize(minHeight = 56.dp)

    // Calls onClick on touch down and tracks the pressed state
    val feedbackModifier = computedModifier.pointerInteropFilter(
        onTouchEvent = { me ->
            when (me.getAction()) {
                // pressed is set even when the button is disabled or loading, so the highlight
                // fill appears on touch; onClick fires on the down event only for an enabled,
                // non-loading button.
                MotionEvent.ACTION_DOWN -> { if (enabled && !secondaryTone) onClick(); pressed = true }
                // Releasing the finger clears pressed, which restores the tone-based fill and the
                // border color.
                MotionEvent.ACTION_UP -> { pressed = false }
            }
            true
        }
    )

    // The border is Color3 only on an enabled, non-primary button that is not held, and gray
    // otherwise; a disabled button uses the Color9 fill.
    Button(
        onClick = { onClick() },
        modifier = feedbackModifier,
        enabled = enabled,
        shape = MaterialTheme.shapes.large,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = containerColor,
            contentColor = contentColor,
            disabledBackgroundColor = ThemeColors.getColor9()
        ),
        border = BorderStroke(
            width = 1.dp,
            color = if (!primaryTone && enabled && !pressed) ThemeColors.getColor3() else Color.Gray
        ),
        contentPadding = PaddingValues(horizontal = 40.dp, vertical = 16.dp),
        content = {
            AnimatedVisibility(visible = !secondaryTone) {
                // The label row and the spinner are driven by opposite values of secondaryTone, so
                // once an animation settles only one of them is visible.
                Row(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The icon is optional; when present it shares contentColor with the text and
                    // sits 8dp before it.
                    if (leadingIcon != null) {
                        Icon(
                            imageVector = leadingIcon,
                            contentDescription = contentDescription,
                            modifier = Modifier.padding(end = 8.dp),
                            tint = contentColor
                        )
                    }
                    Text(
                        text = text,
                        style = ui.theme.TypographyDefaults.getTypographyScale().button,
                        color = contentColor
                    )
                }
            }

            AnimatedVisibility(visible = secondaryTone) {
                // An 18dp spinner in contentColor with a 2dp stroke replaces the label while
                // secondaryTone is true.
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = contentColor,
                    strokeWidth = 2.dp
                )
            }
        }
    )
}

/**
 * The button as a two-state toggle: a tap reports the opposite of [checked].
 */
@Composable
fun ToggleButton(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    text: String,
    modifier: Modifier = Modifier,
) = ToggleButton(onClick = { onCheckedChange(!checked) }, text = text, modifier = modifier, checked = checked)

/**
 * The button with its text and callback under the names the settings screen uses.
 */
@Composable
fun ToggleButton(
    buttonText: String,
    modifier: Modifier = Modifier,
    isToggled: Boolean = false,
    buttonCallback: () -> Unit,
) = ToggleButton(onClick = buttonCallback, text = buttonText, modifier = modifier, isToggled = isToggled)

/**
 * The form's submit button: a full-width button that shows a spinner while loading.
 */
@Composable
fun ToggleButton(
    onClick: () -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    isMaterialButton: Boolean = false,
    isEnabled: Boolean = true,
    isLoading: Boolean = false,
) = ToggleButton(
    onClick = onClick,
    text = label,
    modifier = modifier,
    enabled = isEnabled,
    secondaryTone = isLoading,
    fullWidth = isMaterialButton,
)
