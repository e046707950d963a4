package com.ralmetia.core.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import dialogs.LoadingDialog

/**
 * The app's progress spinner as a DialogFragment, so it survives rotation; shown with
 * show(fragmentManager, tag) and closed with dismiss().
 */
class SNProgressDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = LoadingDialog(requireContext(), null)

    companion object {
        fun create(): SNProgressDialog = SNProgressDialog()

        fun newInstance(): SNProgressDialog = SNProgressDialog()

        fun build(): SNProgressDialog = SNProgressDialog()
    }
}
