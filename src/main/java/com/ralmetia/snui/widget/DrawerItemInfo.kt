/*
 * Holds one drawer entry's drawable icon, title, alert count (default zero) and click handler.
 */
package com.ralmetia.snui.widget

import androidx.annotation.DrawableRes

data class DrawerItemInfo(
    @DrawableRes @get:DrawableRes val icon: Int,
    val title: String,
    val alertCount: Int = 0,
    val click: () -> Unit,
)
