/*
 * Shows a dialog listing labelled values and hands the picked value to a callback. The companion's
 * show sets the callback, the title and either a ready list or an Observable of lists on a new
 * instance before showing it, so these fields are in place when onCreateDialog runs.
 * onCreateDialog uses the ready list if there is one; otherwise it subscribes and fills the list
 * when items arrive, and with neither source it dismisses. The subscription is kept so
 * onDestroyView can dispose it.
 */
package com.ralmetia.scanner.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext.ChooserAdapter
import app.ext.setGone
import app.ext.setVisible
import databinding.ListChooserBinding
import com.ralmetia.loans.client.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class ListChooser<T> : DialogFragment() {
    companion object {
        fun <T> show(
            manager: FragmentManager,
            titleRes: Int,
            items: List<Pair<String, T>>?,
            itemsObservable: Observable<List<Pair<String, T>>>?,
            onComplete: (T?) -> Unit,
        ) {
            val chooser = ListChooser<T>()
            chooser.onComplete = onComplete
            chooser.titleRes = titleRes
            chooser.items = items
            chooser.itemsObservable = itemsObservable
            chooser.show(manager, "ListChooser")
        }
    }

    private var items: List<Pair<String, T>>? = null
    private lateinit var onComplete: (T?) -> Unit
    private var itemsObservable: Observable<List<Pair<String, T>>>? = null
    private lateinit var layout: ListChooserBinding
    /**
     * Default title; show always replaces it with its titleRes argument.
     */
    private var titleRes: Int = R.string.select_a_folder
    /**
     * Held only so onDestroyView can end the subscription to itemsObservable.
     */
    private var itemsDisposable: Disposable? = null

    private fun closeDialog() {
        dismiss()
    }

    override fun onDestroyView() {
        // Disposing stops later emissions from reaching showItems once the view is gone.
        itemsDisposable?.dispose()
        itemsDisposable = null
        super.onDestroyView()
    }

    private fun onItemsError(e: Throwable) {
        closeDialog()
    }

    private fun onNegativeClicked(di: DialogInterface, i: Int) {
        dismiss()
    }

    private fun showItems(list: List<Pair<String, T>>) {
        // Nothing to choose from: report no selection
        if (list.isEmpty()) {
            onComplete(null)
            dismiss()
        }
        // Swaps the progress view for the list once items are known.
        layout.progress.setGone()
        layout.recycler.setVisible()
        // The adapter calls onPick with the value the user chooses.
        layout.recycler.adapter = ChooserAdapter(requireContext(), list, ::onPick)
    }

    private fun onPick(item: T) {
        dismiss()
        onComplete(item)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        layout = ListChooserBinding.inflate(layoutInflater)
        layout.recycler.layoutManager = LinearLayoutManager(requireContext())

        // Copied to a local so the null check can smart-cast the mutable property.
        val theItems = items
        if (theItems != null) {
            showItems(theItems)
        } else {
            val theObs = itemsObservable
            if (theObs == null) {
                dismiss()
            } else {
                itemsDisposable = theObs.subscribe(
                    { showItems(it) },
                    { onItemsError(it) },
                )
            }
        }

        return AlertDialog.Builder(requireContext())
            .setTitle(titleRes)
            .setView(layout.root)
            .setNegativeButton(android.R.string.cancel) { di, i -> onNegativeClicked(di, i) }
            .create()
    }
}
