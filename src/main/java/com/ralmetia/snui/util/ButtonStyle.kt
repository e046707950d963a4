package com.ralmetia.snui.util

/**
 * Looks of the SNUI buttons (AbstractSNUIButton.snuiButtonStyle); the snuiButtonStyle attribute
 * gives 1 DISABLED, 2 ENABLED, 3 INVERTED.
 */
enum class ButtonStyle {
    DISABLED,
    ENABLED,
    INVERTED
}
