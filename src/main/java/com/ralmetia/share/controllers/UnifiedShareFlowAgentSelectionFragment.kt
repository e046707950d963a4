/*
 * Shows the partner contacts list in the unified share flow, filters it by search text, and hands
 * a tapped partner back to the flow's main screen. onViewCreated calls setUpPartnerList once the
 * binding has been inflated. That method binds a ContactsAdapter to the partners LiveData of a
 * fragment-scoped ContactsViewModel and sends debounced search text to that view model. On a
 * click, it stores the partner in the activity-scoped ContactInfoSelectViewModel and pops back to
 * the main fragment.
 */
package com.ralmetia.share.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.contact.Contact
import app.contacts.ContactsAdapter
import app.contacts.ContactsViewModel
import databinding.UnifiedShareFlowAgentSelectionBinding
import app.di.ScreenVisitor
import app.ext.hideKeyboard
import app.loans2.RedirectImageLoader
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import com.jakewharton.rxbinding2.widget.RxTextView
import share.ContactInfoSelectViewModel
import share.ContactsSource

class UnifiedShareFlowAgentSelectionFragment : SNFragment() {

    private val contactViewModel: ContactsViewModel by viewModels()

    private val shareFlowViewModel: ContactInfoSelectViewModel by activityViewModels()

    /**
     * Replays only the latest search string to any subscriber that arrives later.
     */
    private val searchSubject: Subject<String> = ReplaySubject.createWithSize(1)

    @Inject
    lateinit var picassoUtils: RedirectImageLoader

    private lateinit var binding: UnifiedShareFlowAgentSelectionBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = UnifiedShareFlowAgentSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpPartnerList()
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitUnifiedShareFlowAgentSelectionFragment(this)
    }

    /**
     * Reads binding and viewLifecycleOwner, so it must run after onCreateView has returned a view.
     */
    fun setUpPartnerList() {
        val adapter = ContactsAdapter(requireActivity(), picassoUtils)
        binding.shareFlowPartnersList.adapter = adapter
        // Hides the keyboard on any touch of the list. Because the listener returns false, the
        // list still handles the touch itself.
        binding.shareFlowPartnersList.setOnTouchListener { view, _ ->
            hideKeyboardOnTouch(view)
        }

        binding.shareFlowPartnersList.layoutManager =
            LinearLayoutManager(requireActivity()).apply {
                orientation = LinearLayoutManager.VERTICAL
            }

        // Observing with viewLifecycleOwner ties these updates to the fragment's view rather than
        // to the fragment.
        contactViewModel.getContacts(ContactsSource.PARTNERS).observe(
            viewLifecycleOwner,
        ) { partners ->
            adapter.submitList(partners)
        }

        addDisposable(
            RxTextView.textChanges(binding.shareFlowPartnerSearch.snSearchTextView)
                .debounce(
                    100,
                    TimeUnit.MILLISECONDS,
                )
                .subscribe(
                    {
                        // After debounce this runs on the computation scheduler. A stream error
                        // goes to showError instead of crashing.
                        contactViewModel.search(it.toString())
                        searchSubject.onNext(it.toString())
                    },
                    { showError(it) },
                )
        )

        // A picked partner is handed to the shared view model before returning to the main screen
        addDisposable(
            adapter.clickEvents.subscribe { contact ->
                (contact as? Contact.PartnerContact)?.let { partnerContact ->
                    shareFlowViewModel.setPartnerContact(partnerContact)
                }
                // With inclusive false the main fragment stays on the stack. A contact that is not
                // a PartnerContact still navigates back, but sets nothing.
                binding.shareFlowPartnersList.findNavController()
                    .popBackStack(R.id.unifiedShareFlowMainFragment, false)
            },
        )
    }

    companion object {
        private fun hideKeyboardOnTouch(view: View): Boolean {
            view.hideKeyboard()
            return false
        }
    }

}
