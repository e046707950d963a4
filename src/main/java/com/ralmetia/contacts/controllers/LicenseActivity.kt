/*
 * Shows the default profile's personal and company licenses as two card lists, each under a label.
 * onCreate inflates the layout and sets up the toolbar, then subscribes to loadDefaultProfile.
 * Each emitted profile goes through showLicenses, which fills both sections with populateLicenses
 * and then logs the event and the screen. A section with no licenses hides both its label and its
 * list.
 */
package com.ralmetia.contacts.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.contact.License
import app.contact.Profile
import app.contacts3.SessionProfileRepository
import app.di.ScreenVisitor
import app.ext.StringUtils
import app.ext.lazyValue
import app.ext.setDefaultCardElevation
import app.ext.setMarginBottom
import app.ext.setMarginEnd
import app.ext.setMarginStart
import app.ext.setMarginTop
import app.ext.setVisible
import app.ui.binding.RefreshedLicenseBinding
import app.ui.binding.RefreshedLicensesActivityBinding
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import javax.inject.Inject

class LicenseActivity : SNAppCompatActivity() {

    @Inject lateinit var profileProvider: SessionProfileRepository
    private lateinit var binding: RefreshedLicensesActivityBinding
    /**
     * The inflater is created on first use and shared by the activity layout and every license
     * card.
     */
    private val inflater by lazyValue { LayoutInflater.from(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        super.onCreate(savedInstanceState)
        binding = RefreshedLicensesActivityBinding.inflate(inflater)
        setContentView(binding.root)

        toolbarBuilder()
            .setTitleRes(R.string.licenses)
            .apply()

        binding.toolbar.backButton.setVisible()
        // The subscription is tied to the activity through addSubscription; errors go to showError
        // and completion is ignored.
        addSubscription(profileProvider.loadDefaultProfile(false)
            .subscribe({ showLicenses(it) }, { showError(it) }, {}))
    }

    override fun onResume() {
        super.onResume()
        // The fade is applied again on every resume, such as when returning from another screen.
        this.overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    private fun populateLicenses(
        licenseTypeView: TextView,
        licenseListView: ViewGroup,
        licenses: List<License>,
        licenseTypeTitle: String = "",
    ) {
        if (licenses.isNotEmpty()) {
            licenseTypeView.visibility = View.VISIBLE
            licenseListView.visibility = View.VISIBLE
            // Old cards are cleared first, so a later profile emission replaces the list instead
            // of appending to it.
            licenseListView.removeAllViews()

            // Only the personal licenses label gets the formatted title, so the empty default
            // title is never shown there in practice, and the company label keeps its layout text.
            if(licenseTypeView.id == binding.licensesLabel.id){
                licenseTypeView.text = getString(R.string.name_licenses_caps, licenseTypeTitle)
            }

            for ((index, license) in licenses.withIndex()) {
                val licenseBinding = RefreshedLicenseBinding.inflate(inflater)
                licenseBinding.root.setDefaultCardElevation()

                licenseBinding.root.setMarginStart(resources.getDimension(R.dimen.element_spacing_small).toInt())
                licenseBinding.root.setMarginTop(resources.getDimension(R.dimen.element_spacing_small).toInt())
                licenseBinding.root.setMarginEnd(resources.getDimension(R.dimen.element_spacing_small).toInt())
                // Every card gets start, top and end margins, but only the last one also gets a
                // bottom margin. With three licenses, only the third card has it, and the gaps
                // between cards come from their top margins.
                if ((licenses.size - 1) == index) licenseBinding.root.setMarginBottom(resources.getDimension(R.dimen.element_spacing_small).toInt())

                licenseBinding.stateText.text = StringUtils.stateNameFor(license.stateCode)
                licenseBinding.licenseText.text = license.licenseNumber

                licenseListView.addView(licenseBinding.root)
            }
        } else {
            licenseTypeView.visibility = View.GONE
            licenseListView.visibility = View.GONE
        }
    }

    private fun showLicenses(profile: Profile) {
        populateLicenses(binding.licensesLabel, binding.licensesList, profile.licenses, licenseTypeTitle = profile.licensesTitle)
        // The company section is filled without a title, so its label is left as laid out.
        populateLicenses(binding.companyLicensesLabel, binding.companyLicensesList, profile.companyLicenses)
        logUtils.logEvent("license_displayed")
        logUtils.logScreen("LO_licenses_view")
    }

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitLicenseActivity(this)
    }
}
