package com.ralmetia.chat.utils

/**
 * The chat creation screen names the page request kind LoadType; it is the same kind as
 * [RefreshType].
 */
typealias LoadType = RefreshType
