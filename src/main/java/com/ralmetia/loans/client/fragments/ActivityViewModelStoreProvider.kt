/*
 * Returns the hosting activity's ViewModelStore on each call, so ViewModels fetched through it
 * outlive the fragment and are shared across the activity.
 */
package com.ralmetia.loans.client.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

// Allows RelatedContactsViewModel to be activity bound
class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
