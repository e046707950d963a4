/*
 * Wraps an item callback so that picking an index first dismisses the given AlertDialog, then
 * passes the index on.
 */
package com.ralmetia.loans.client.dialogs

import androidx.appcompat.app.AlertDialog

internal class ItemSelectionListener(private val dialog: AlertDialog, private val onSelected: (Int) -> Unit)
    : (Int) -> Unit {
    override fun invoke(which: Int) {
        onItemSelected(which)
    }

    fun onItemSelected(which: Int) {
        dialog.dismiss()
        onSelected(which)
    }
}
