/*
 * Lets the user place a partner contact on a loan as buyer's agent or seller's agent, or leave it
 * as other. onCreate reads the contact, the current buyer and seller agents and the loan id from
 * the intent extras. It fills a card with the contact's name, subtitle and avatar and wires the
 * radio buttons. Choosing an agent role that already has an agent appends "*" to that option and
 * shows a warning naming that agent. The toolbar checkmark calls submitSelection, which either
 * cancels or asks RelatedContactsViewModel to update the partner, and finishes with a result once
 * the update callback runs.
 */
package com.ralmetia.loans.client.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.contact.ContactKey
import app.contact.ContactType
import app.di.ScreenVisitor
import app.ext.setGone
import app.ext.setVisible
import app.loan2.RelatedContactPartner
import app.loans.RelatedContactsViewModel
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIAvatar

class RelatedContactsOtherPartnerSelectActivity : SNAppCompatActivity() {
    private val viewModel: RelatedContactsViewModel by viewModels()
    /**
     * Each of these is null when its extra is missing; buyerAgent and sellerAgent are read only by
     * the radio handlers to decide on the warning.
     */
    private var relatedContact: RelatedContactPartner? = null
    private var buyerAgent: RelatedContactPartner? = null
    private var sellerAgent: RelatedContactPartner? = null
    private var loanGuid : String ?= null

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitRelatedContactsOtherPartnerSelectActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        setContentView(R.layout.related_contacts_other_partner_select_fragment)

        relatedContact = intent.extras?.getParcelable("RELATED_CONTACT")
        buyerAgent = intent.extras?.getParcelable("BUYER_AGENT")
        sellerAgent = intent.extras?.getParcelable("SELLER_AGENT")
        loanGuid = intent.extras?.getString("LOAN_GUID")

        chatHelper
            .setTitle(getString(R.string.related_contacts_other_partner_page_title))
            .setBackListener{ onBackPressed() }
            .setCheckmarkListener { submitSelection() }
            .apply()

        val partnerCard = findViewById<View>(R.id.partnerCard)
        val partnerRow = partnerCard.findViewById<LinearLayout>(R.id.partnerRow)
        val partnerName = partnerCard.findViewById<TextView>(R.id.partnerName)
        val partnerSubtitle = partnerCard.findViewById<TextView>(R.id.partnerSubtitle)
        val partnerAvatar = partnerCard.findViewById<SNUIAvatar>(R.id.partnerAvatar)
        val chevron = partnerCard.findViewById<ImageView>(R.id.chevronIcon)

        // Tapping the row opens the contact sheet for this partner; with no contact, the key is
        // built with an empty guid.
        partnerRow.setOnClickListener {
            ContactBottomSheet
                .newContactSheet(ContactKey(ContactType.PARTNER, relatedContact?.guid ?: ""))
                .show(supportFragmentManager, "ContactBottomSheet")
        }

        partnerName.text = relatedContact?.fullName
        // The subtitle line is hidden when the contact has none, so the name stands alone on the
        // card.
        if (relatedContact?.subtitle != null) {
            partnerSubtitle.setVisible()
            partnerSubtitle.text = relatedContact?.subtitle
        } else {
            partnerSubtitle.setGone()
        }
        // Null name and image fields become empty strings, and the third argument is always an
        // empty string.
        partnerAvatar.setUserInfoState(
            relatedContact?.profileImgUrl ?: "",
            relatedContact?.firstName ?: "", "", relatedContact?.lastName ?: "")

        chevron.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.sn_icon_chevron_right_small))

        // The question names the contact; a null name is handed to the format string as is.
        questionText.text = getString(R.string.related_contacts_other_partner_question, relatedContact?.fullName)

        // Choosing Other resets both agent labels to their plain text and hides any warning.
        otherRadio.setOnClickListener {
            buyersAgentRadio.text = getString(R.string.related_contacts_buyers_agent)
            radio_button_seller.text = getString(R.string.related_contacts_sellers_agent)
            warningText.setGone()
        }

        // An agent already assigned to the chosen role is flagged with "*" and a warning
        radio_button_seller.setOnClickListener {
            // The buyer label is reset first, so only the chosen option can carry the "*".
            buyersAgentRadio.text = getString(R.string.related_contacts_buyers_agent)
            // The role counts as filled when the seller agent has a non-null id. For example, a
            // sellerAgent with an id gives the label "*" and a warning with that agent's name and
            // "Seller's Agent".
            if (sellerAgent?.id != null) {
                radio_button_seller.text =
                    getString(R.string.related_contacts_sellers_agent) + "*"

                warningText.setVisible()
                warningText.text = getString(
                    R.string.related_contacts_other_partner_warning,
                    sellerAgent?.fullName,
                    "Seller's Agent"
                )
            } else {
                warningText.setGone()

                // removeSuffix returns the text unchanged when it has no trailing "*".
                radio_button_seller.text = radio_button_seller.text.removeSuffix("*")
            }
        }

        // Same steps as the seller handler for the buyer role, using buyerAgent and the "Buyer's
        // Agent" label, and resetting the seller label first.
        buyersAgentRadio.setOnClickListener {
            radio_button_seller.text = getString(R.string.related_contacts_sellers_agent)
            if (buyerAgent?.id != null) {
                buyersAgentRadio.text =
                    getString(R.string.related_contacts_buyers_agent) + "*"

                warningText.setVisible()
                warningText.text = getString(
                    R.string.related_contacts_other_partner_warning,
                    buyerAgent?.fullName,
                    "Buyer's Agent"
                )
            } else {
                warningText.setGone()
            }
        }
    }

    private fun submitSelection() {
        // Other means no role change: the screen closes with RESULT_CANCELED and nothing is sent
        // to the view model.
        if (otherRadio.isChecked) {
            setResult(
                Activity.RESULT_CANCELED
            )
            finish()
        } else {
            // The role is sent as one boolean, so when neither agent radio is checked,
            // isBuyersAgent is false, the same value the seller choice sends.
            val isBuyersAgent = buyersAgentRadio.isChecked
            viewModel.updatePartner(
                loanGuid,
                relatedContact?.guid,
                isBuyersAgent
            ) {
                // The result code 1221 is set and the screen is closed only inside the callback,
                // so both wait until the view model invokes it.
                setResult(
                    1221
                )
                finish()
            }
        }
    }

    override fun showError(error: Throwable?) {
        // Errors are only printed and logged, with nothing shown on screen; a null error is
        // ignored.
        if (error != null) {
            error.printStackTrace()
            logUtils.logError(error)
        }
    }
}

// Views of related_contacts_other_partner_select_fragment, found by id.
private val RelatedContactsOtherPartnerSelectActivity.questionText: TextView get() = findViewById(R.id.questionText)
private val RelatedContactsOtherPartnerSelectActivity.otherRadio: RadioButton get() = findViewById(R.id.otherRadio)
private val RelatedContactsOtherPartnerSelectActivity.buyersAgentRadio: RadioButton get() = findViewById(R.id.buyersAgentRadio)
private val RelatedContactsOtherPartnerSelectActivity.radio_button_seller: RadioButton get() = findViewById(R.id.radio_button_seller)
private val RelatedContactsOtherPartnerSelectActivity.warningText: TextView get() = findViewById(R.id.warningText)
