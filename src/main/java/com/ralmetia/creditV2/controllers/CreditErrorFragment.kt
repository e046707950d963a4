package com.ralmetia.creditV2.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.di.ScreenVisitor
import app.ext.setGone
import com.ralmetia.core.controllers.SNFragment
import databinding.OBRateLockErrorFragmentBinding

/**
 * Shows the error the previous credit screen put in [CreditViewModel.networkError] and offers a
 * retry of the step that failed ([CreditViewModel.retryMethod]).
 * Uses the app's plain error layout (title, description, retry button).
 */
class CreditErrorFragment : SNFragment() {

    private val viewModel: CreditViewModel by activityViewModels()

    private lateinit var binding: OBRateLockErrorFragmentBinding

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OBRateLockErrorFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.noticeTitle.text = viewModel.networkError.errorTitle
        binding.noticeDescription.text = viewModel.networkError.errorMessage
        binding.quoteButton.setGone()
        binding.retryButton.setOnClickListener {
            retrying = true
            binding.retryButton.isEnabled = false
            viewModel.networkError.gqlError = ""
            viewModel.retryMethod()
        }
        // Every retried step raises and then clears the loading flag. Success restarts the
        // activity, as the credit screens do after a step that reported no error; another error
        // stays here with the retry offered again.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (retrying && loading == false) {
                retrying = false
                binding.retryButton.isEnabled = true
                if (viewModel.networkError.gqlError.isEmpty()) {
                    requireActivity().finish()
                    startActivity(requireActivity().intent)
                }
            }
        }
    }

    private var retrying = false
}
