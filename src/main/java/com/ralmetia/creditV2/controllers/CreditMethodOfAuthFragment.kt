package com.ralmetia.creditV2.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.di.ScreenVisitor
import app.ui.binding.CreditMethodOfAuthBinding
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R

/**
 * Records how the selected borrower gave credit authorization (phone, mail or face to face) and
 * sends the consent. An error goes to the error screen with a retry; success restarts the
 * activity so the flow reloads the order state.
 */
class CreditMethodOfAuthFragment : SNFragment() {

    private val viewModel: CreditViewModel by activityViewModels()

    private lateinit var binding: CreditMethodOfAuthBinding

    // Set when the consent is sent, so the loading flag dropping to false ends this submit only.
    private var submitted = false

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CreditMethodOfAuthBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val borrower = viewModel.borrowers.value?.firstOrNull { it.borrowerType == viewModel.selectedBorrowerType }
        binding.howWasAuthGiven.text = String.format(getString(R.string.how_was_auth_given), borrower?.fullName)

        // The borrower screen clears the choice before opening this one; unset counts as none.
        val chosen = runCatching { viewModel.selectedConsentType }.getOrDefault("")
        binding.methodOfAuthForm.setOptions(
            linkedMapOf(
                "phone" to getString(R.string.consent_method_phone),
                "mail" to getString(R.string.consent_method_mail),
                "face_to_face" to getString(R.string.consent_method_face_to_face),
            ),
            chosen
        )
        // Next stays disabled until a method is picked.
        binding.nextButton.isEnabled = chosen.isNotEmpty()
        binding.methodOfAuthForm.selectedOption.observe(viewLifecycleOwner) {
            viewModel.selectedConsentType = it
            binding.nextButton.isEnabled = it.isNotEmpty()
        }

        binding.nextButton.setOnClickListener {
            submitted = true
            binding.nextButton.isEnabled = false
            viewModel.giveCreditAuthConsent()
        }

        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (submitted && loading == false) {
                submitted = false
                onConsentSent()
            }
        }
    }

    private fun onConsentSent() {
        if (viewModel.networkError.gqlError.isNotEmpty()) {
            viewModel.networkError.errorTitle = getString(R.string.credit_authorization)
            viewModel.networkError.errorMessage = viewModel.networkError.gqlError
            viewModel.retryMethod = { viewModel.giveCreditAuthConsent() }
            findNavController().navigate(R.id.creditErrorFragment)
        } else {
            requireActivity().finish()
            startActivity(requireActivity().intent)
        }
    }
}
