package com.ralmetia.loans.client.dialogs

import androidx.fragment.app.Fragment

/**
 * Supplies the given fragment on each call.
 */
class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    /**
     * The same instance is returned on every call. Nothing new is created.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
