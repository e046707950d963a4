package com.ralmetia.snui.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * The SNUI confirmation dialog: an AlertDialog whose builder also names its buttons as actions.
 */
object SNUIDialog {
    class Builder(context: Context) : AlertDialog.Builder(context) {
        fun setPositiveAction(text: CharSequence, listener: DialogInterface.OnClickListener?): Builder {
            setPositiveButton(text, listener)
            return this
        }

        fun setNegativeAction(text: CharSequence, listener: DialogInterface.OnClickListener?): Builder {
            setNegativeButton(text, listener)
            return this
        }
    }
}
