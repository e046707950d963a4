/*
 * Shows a list of feature flags, one inflated row per flag key with its current value beside it.
 * Loading starts from the init block once the activity is created. The rows arrive through the
 * observer that onCreate registers on the view model's featureFlags. Each delivery rebuilds the
 * whole container, so binding must be assigned before that observer can call showItems.
 */
package com.ralmetia.auth.controllers

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.auth.DevToolsViewModel
import app.di.ScreenVisitor
import app.ext.AppUtils
import app.session.SessionStorage
import app.ui.binding.DevToolsBinding
import app.ui.binding.FeatureFlagItemBinding
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import javax.inject.Inject

class DevToolsActivity : SNAppCompatActivity() {

    private lateinit var binding: DevToolsBinding
    val viewModel: DevToolsViewModel by viewModels()

    private val inf by AppUtils.lazyValue { LayoutInflater.from(this) }

    @Inject lateinit var devSettingsStore: SessionStorage

    init {
        // Waits until the activity is created (its view model can't be had while it is being
        // constructed); the observer set up in onCreate then gets the loaded list.
        lifecycleScope.launchWhenCreated {
            viewModel.loadFeatureFlags()
        }
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitDevToolsActivity(this)
    }

    /**
     * Builds one row. The key is the name, and the value text is whatever toString gives for
     * userPermissions.flagValue(key), so the row shows the flag's state at the moment it is built.
     */
    private fun createItemView(key: String): View {
        val itemBinding = FeatureFlagItemBinding.inflate(inf)
        itemBinding.featureFlagName.text = key
        itemBinding.featureFlagValue.text = userPermissions.flagValue(key).toString()
        return itemBinding.root
    }

    private fun showItems(items: List<String>) {
        // Clearing first makes each new list replace the previous rows instead of appending to
        // them; an empty list leaves the container blank.
        binding.container.removeAllViews()
        items.forEach {
            val childView = createItemView(it)
            binding.container.addView(childView)
        }
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        binding = DevToolsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val title = getString(R.string.feature_flags)
        chatHelper
                .setTitle(title)
                .setBackListener { onBackPressed() }
                .apply()

        // API 30 and up set the light status bar appearance through the insets controller, passing
        // the same flag as value and mask so only that bit changes; a null controller skips the
        // call. API 26 to 29 use the older visibility flags for both bars. Below 26 the bar
        // colours and icons keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = ContextCompat.getColor(
                    this, R.color.sn_color_white)
            window.insetsController?.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = ContextCompat.getColor(
                    this, R.color.sn_color_white)
            window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        }

        viewModel.featureFlags.observe(this) {
            showItems(it)
        }
    }
}
