package com.ralmetia.share.controllers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.di.ScreenVisitor
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import kotlinx.coroutines.launch
import share.ContactInfoSelectViewModel

/**
 * The share flow's settings (the toolbar's settings button; its badge shows while the app may not
 * read the phone's contacts). The switch shows whether contacts may be read: turning it on asks for
 * the permission through the activity, turning it off opens the app's system settings, the only
 * place a granted permission can be taken back. The activity re-reads the permission on resume.
 */
class UnifiedShareFlowSettingsFragment : SNFragment() {

    private val viewModel: ContactInfoSelectViewModel by activityViewModels()

    private lateinit var contactsSwitch: SwitchCompat

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        contactsSwitch = SwitchCompat(context).apply { setText(R.string.phone_contacts) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = resources.getDimensionPixelSize(R.dimen.pdf_viewer_margins) * 2
            setPadding(padding, padding, padding, padding)
            addView(contactsSwitch)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.contactsPermissionGranted.observe(viewLifecycleOwner) { granted ->
            contactsSwitch.isChecked = granted == true
        }
        contactsSwitch.setOnClickListener {
            if (contactsSwitch.isChecked) {
                val host = activity as UnifiedShareFlowActivity
                host.lifecycleScope.launch { host.requestPermission() }
            } else {
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
            }
        }
    }
}
