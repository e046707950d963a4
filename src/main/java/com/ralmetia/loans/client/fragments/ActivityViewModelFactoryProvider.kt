/*
 * Returns the hosting activity's default ViewModel factory on each call, so a fragment's view
 * model lazy can create activity-scoped ViewModels.
 */
package com.ralmetia.loans.client.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// Allows RelatedContactsViewModel to be activity bound
class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
