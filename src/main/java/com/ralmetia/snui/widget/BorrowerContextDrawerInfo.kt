/*
 * Holds the title, subtitle and drawer item for a borrower context drawer, with value equality
 * over all three fields so equal instances compare, hash and print alike.
 */
package com.ralmetia.snui.widget

/**
 * Aggregates information required to properly render BorrowerContextDrawer.
 */
class BorrowerContextDrawerInfo(
    val title: String?,
    val subtitle: String?,
    val drawerItem: DrawerItemInfo
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorrowerContextDrawerInfo) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (drawerItem != other.drawerItem) return false

        return true
    }

    override fun hashCode(): Int {
        // A null title or subtitle counts as 0, and each later field is folded in as 31 * result
        // plus its hash.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + drawerItem.hashCode()
        return result
    }

    override fun toString(): String {
        return "BorrowerContextDrawerInfo(title=$title, subtitle=$subtitle, drawerItem=$drawerItem)"
    }
}
