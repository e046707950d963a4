/*
 * Hosts the form request sender fragment in a container activity, passing it the form type and
 * loan id read from the launching intent, and titles the screen with the form type's label.
 */
package com.ralmetia.forms.controllers

import android.os.Bundle
import android.view.View
import app.badges.FormType
import app.di.ScreenVisitor
import app.ext.setGone
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.core.controllers.SNFragmentContainerActivity
import com.ralmetia.loans.client.R

class CustomFormRequestSenderActivity : SNFragmentContainerActivity() {

    /**
     * Falls back to a FormType built from two empty strings when the intent has no "FORM_TYPE"
     * extra, so the title and the fragment always get a non-null value.
     */
    val formType: FormType  by lazy { intent.getParcelableExtra<FormType>("FORM_TYPE") ?: FormType("", "") }

    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitCustomFormRequestSenderActivity(this)

    /**
     * The loan id extra is forwarded as it is; the fragment later reads it with !!, so the intent
     * must carry it.
     */
    override fun createFragment(): SNFragment = CustomFormRequestSenderFragment.newInstance(formType, intent.getParcelableExtra("abstract_loan_id"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is set through chatHelper, which writes it into the toolbar; so the toolbar stays shown.
        chatHelper.setTitle(formType.label).apply()
    }
}
