// Stand-in for Material Popup Menu (com.github.zawadz88.materialpopupmenu), a library that the
// registry does not serve. Written from this app's callers only: the popupMenu { section { title;
// item { label; icon; callback } } } builder, shown with show(context, anchor) as a plain Android
// PopupMenu (a section title becomes a disabled header row; tapping an item runs its callback).
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.os.Build
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Builds a menu from the DSL; show it with [MaterialPopupMenu.show]. */
fun popupMenu(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenu =
    MaterialPopupMenuBuilder().apply(init).build()

class MaterialPopupMenuBuilder {
    private val sections = mutableListOf<SectionHolder>()

    fun section(init: SectionHolder.() -> Unit) {
        sections.add(SectionHolder().apply(init))
    }

    fun build(): MaterialPopupMenu = MaterialPopupMenu(sections.toList())

    class SectionHolder {
        var title: CharSequence? = null
        internal val items = mutableListOf<ItemHolder>()

        fun item(init: ItemHolder.() -> Unit) {
            items.add(ItemHolder().apply(init))
        }
    }

    class ItemHolder {
        var label: CharSequence? = null
        @DrawableRes var icon: Int = 0
        var callback: () -> Unit = {}
    }
}

class MaterialPopupMenu internal constructor(private val sections: List<MaterialPopupMenuBuilder.SectionHolder>) {

    fun show(context: Context, anchor: View) {
        val popup = PopupMenu(context, anchor)
        val callbacks = mutableMapOf<Int, () -> Unit>()
        var id = 1
        sections.forEachIndexed { group, section ->
            section.title?.let { popup.menu.add(group, id++, Menu.NONE, it).isEnabled = false }
            section.items.forEach { item ->
                val menuItem = popup.menu.add(group, id, Menu.NONE, item.label)
                if (item.icon != 0) menuItem.icon = ContextCompat.getDrawable(context, item.icon)
                callbacks[id] = item.callback
                id++
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) popup.setForceShowIcon(true)
        popup.setOnMenuItemClickListener { menuItem ->
            callbacks[menuItem.itemId]?.invoke()
            callbacks.containsKey(menuItem.itemId)
        }
        popup.show()
    }
}
