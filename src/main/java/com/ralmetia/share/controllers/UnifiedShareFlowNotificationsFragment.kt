package com.ralmetia.share.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import app.di.ScreenVisitor
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import share.ContactInfoSelectViewModel

/**
 * The share flow's step for a partner whose email is new (UnifiedShareFlowMainFragment goes here
 * instead of the email/text sheet): how the partner is sent the app, by email or by text, each
 * offered when the partner has that contact detail.
 */
class UnifiedShareFlowNotificationsFragment : SNFragment() {

    private val viewModel: ContactInfoSelectViewModel by activityViewModels()

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = resources.getDimensionPixelSize(R.dimen.pdf_viewer_margins) * 2
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.send_app_bottom_sheet) })
            addView(Button(context).apply {
                setText(R.string.email_label)
                isEnabled = !viewModel.partner.email.isNullOrBlank()
                setOnClickListener { viewModel.shareByEmail() }
            })
            addView(Button(context).apply {
                setText(R.string.text_label)
                isEnabled = !viewModel.partner.phone.isNullOrBlank()
                setOnClickListener { viewModel.shareByText() }
            })
        }
    }
}
