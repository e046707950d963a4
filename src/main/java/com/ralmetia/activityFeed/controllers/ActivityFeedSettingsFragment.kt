/*
 * Shows the loan task settings held by the shared activity view model as one group view per
 * section, and passes each change a group reports back to the view model. The binding is inflated
 * in onCreateView and used from onViewCreated onward. There the title is set, the settings
 * LiveData is observed and a load is started. Each emission rebuilds every group and ends the
 * pull-to-refresh spinner.
 */
package com.ralmetia.activityFeed.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import activityfeed.ActivityFeedViewModel
import app.settings.LoanTaskSettings
import app.settings.SNSetting
import app.ui.binding.ActivityFeedSettingsBinding
import com.ralmetia.activityFeed.views.ActivityFeedSettingsGroup
import com.ralmetia.loans.client.R

class ActivityFeedSettingsFragment : Fragment() {

    private val viewModel by activityViewModels<ActivityFeedViewModel>()
    private lateinit var binding: ActivityFeedSettingsBinding

    private fun mutateSetting(setting: SNSetting) {
        // The argument is read untyped, so only a stored Boolean true selects the aggregated-view
        // call; no arguments, no key or any other value uses the plain call.
        val fromAggregate = arguments?.get("FROM_AGGREGATE_PAGE")

        if (fromAggregate == true) viewModel.mutateLoanTaskSettings(setting = setting, fromAggregatedView = true)
        else viewModel.mutateLoanTaskSettings(setting = setting)
    }

    private fun onSettingsLoaded(settings: LoanTaskSettings) {

        settings.apply {
            renderSettings(this)
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun onRefresh() {
        viewModel.loadLoanTaskSettings()
    }

    fun renderSettings(settings: LoanTaskSettings) {
        // Clearing first makes each emission replace the groups instead of adding a second copy of
        // them.
        binding.settingsView.removeAllViews()

        settings.keys.forEach { section ->

            val group = ActivityFeedSettingsGroup(requireContext())

            // A section whose lookup yields null gets no group.
            settings[section]?.apply {
                group.bindSettings(this, this@ActivityFeedSettingsFragment::mutateSetting)
                binding.settingsView.addView(group)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivityFeedSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.apply {
            title.value = getString(R.string.af_settings_title)
            loanTaskSettings.observe(viewLifecycleOwner) { onSettingsLoaded(it) }
            loadLoanTaskSettings()
        }

        binding.swipeRefreshLayout.setOnRefreshListener { onRefresh() }
    }
}
