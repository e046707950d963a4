/*
 * Groups an in-app feedback flag, an optional title and a click handler.
 */
package com.ralmetia.snui.widget

data class InAppFeedBack(
    val showNew: Boolean,
    val title: String?,
    val click: () -> Unit,
)
