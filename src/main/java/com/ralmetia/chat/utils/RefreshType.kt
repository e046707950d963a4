package com.ralmetia.chat.utils

/**
 * Why a page of chat contacts is requested: a new filter or a reload replaces the loaded list,
 * paging appends to it.
 */
enum class RefreshType {
    FILTERING,
    RELOADING,
    PAGING
}
