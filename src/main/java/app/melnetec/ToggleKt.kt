/*
 * Draws an on/off switch whose thumb position and track color animate toward a `checked` value the
 * caller owns. Caller changes to `checked` or `enabled` drive both animations through a launched
 * effect, while taps and settled swipes only report the wanted value through `onChange`. One
 * swipeable state holds the thumb offset.
 */
package app.melnetec

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ui.theme.ThemeColors
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SNUIToggle(
        checked: Boolean,
        enabled: Boolean,
        modifier: Modifier = Modifier,
        startPadding: Dp = 20.dp,
        trackWidth: Dp = 38.dp,
        thumbOffsetPadding: Dp = 16.dp,
        thumbInset: Dp = 2.dp,
        onChange: (Boolean) -> Unit
) {
    val initialColor = trackColor(checked = checked, enabled = enabled)
    // Remembered without a key, so the initial color is read only once; later colors come only
    // from the effects below.
    val animatedColor = remember { Animatable(initialColor) }
    // Used for the thumb only; the color animations use the default spec of Animatable.animateTo.
    val animationSpec = TweenSpec<Float>(durationMillis = 100)

    val animatable = rememberSwipeableState(
            initialValue = checked,
            animationSpec = animationSpec,
            confirmStateChange = { true }
    )

    val scope = rememberCoroutineScope()

    val density = LocalDensity.current

    LaunchedEffect(key1 = checked, key2 = enabled) {
        // Suspends until the thumb settles, so the color change starts only after the thumb
        // arrives.
        animatable.animateTo(checked)
        animatedColor.animateTo(
                targetValue = trackColor(checked = checked, enabled = enabled)
        )
    }

    // The thumb travels by its own size plus its inset
    val anchors = with(density) {
        // With defaults this is 16 + 2 = 18 dp, and the thumb box is 16 dp plus 2 dp padding on
        // each side, so at this anchor its 20 dp width ends at the 38 dp track edge.
        val thumbWidth = thumbOffsetPadding + thumbInset

        mapOf(
                0f to false,
                thumbWidth.toPx() to true
        )
    }

    Box(
            modifier = modifier
                    .background(
                            color = animatedColor.value,
                            shape = CircleShape
                    )
                    .height(startPadding)
                    .width(trackWidth)
                    .clickable(
                            enabled = enabled,
                            onClick = { onChange(!checked) }
                    )
                    .swipeable(
                            state = animatable,
                            anchors = anchors,
                            orientation = Orientation.Horizontal,
                            enabled = enabled,
                            thresholds = { _, _ ->
                                FractionalThreshold(0.3f)
                            }
                    )
    ) {
        Box(
                modifier = Modifier
                        .offset { IntOffset(animatable.offset.value.roundToInt(), 0) }
                        .padding(thumbInset)
                        .background(
                                color = ThemeColors.getThumbColor(),
                                shape = CircleShape
                        )
                        .size(thumbOffsetPadding)
        )
    }


    // Keyed on the settled swipe value. After a caller-driven change it already equals checked and
    // nothing happens, but after a user swipe the caller is told and the color animates without
    // waiting for checked to return.
    DisposableEffect(key1 = animatable.currentValue) {
        if (checked != animatable.currentValue) {
            onChange(animatable.currentValue)

            scope.launch {
                val newColor = trackColor(checked = animatable.currentValue, enabled = enabled)
                animatedColor.animateTo(
                        targetValue = newColor
                )
            }
        }

        onDispose {

        }
    }
}

/**
 * Picks one theme color for each checked/enabled combination.
 */
private fun trackColor(
        checked: Boolean,
        enabled: Boolean,
): Color = if (checked && enabled) {
    ThemeColors.getColor3()
} else if (checked && !enabled) {
    ThemeColors.getColor1()
} else if (!checked && enabled) {
    ThemeColors.getColor9()
} else {
    ThemeColors.getDefaultTrackColor()
}
