/*
 * Fills a profile's info tab from the profile LiveData of the activity's view model. Each time a
 * profile arrives, showProfile rebuilds every card, showing a section only when its field is not
 * blank, and each card item carries the action its tap runs. Taps start system activities for
 * dialing, email or adding a contact through startSafely, which turns a missing handler app into a
 * short toast.
 */
package com.ralmetia.contacts.controllers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import app.contact.ActionCardItem
import app.contact.ContactLink
import app.contact.Profile2
import app.contacts.ContactProfileViewModel
import app.di.ScreenVisitor
import app.ext.setGone
import app.ext.setVisible
import app.loans2.RedirectImageLoader
import app.ui.binding.ProfileInfoBinding
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import javax.inject.Inject

/**
 * The "info" tab of a profile (next to [ProfileActionsFragment]): the bio, the ways to reach the
 * person (phone, office phone, email, website), the licenses and exporting the person to the
 * phone's contacts. It reads the profile from the activity's ContactProfileViewModel.
 */
class ProfileInfoFragment : SNFragment()
{
    @Inject
    lateinit var picassoUtils: RedirectImageLoader

    private lateinit var binding: ProfileInfoBinding

    /**
     * Scoped to the activity, so this tab sees the same profile as the other pages of the pager.
     */
    val viewModel: ContactProfileViewModel by activityViewModels()

    override fun injectComponent(appComponent: ScreenVisitor)
    {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProfileInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view's lifecycle, so updates stop when the view is destroyed and a
        // recreated view observes afresh.
        viewModel.profile.observe(viewLifecycleOwner, { p -> showProfile(p) })
    }

    private fun showProfile(profile: Profile2)
    {
        // A bio of only spaces counts as blank and hides both the heading and the card.
        if (profile.bio.isNotBlank()) {
            setVisible(binding.about)
            setVisible(binding.aboutCard)
            binding.aboutCardText.text = profile.bio
        } else {
            setGone(binding.about)
            setGone(binding.aboutCard)
        }

        // Items keep this order: phone, office phone, email, website, each added only when its
        // field is not blank. Example: a profile with a phone and a website but no office phone or
        // email shows two rows, call then website.
        val info = ArrayList<ActionCardItem>()
        if (profile.primaryPhone.isNotBlank()) {
            info.add(ActionCardItem({ dial(profile.primaryPhone) }, getString(R.string.call_contact), "sn_icon_phone", profile.formattedPhone))
        }
        if (profile.unformattedOfficePhone.isNotBlank()) {
            info.add(ActionCardItem({ dial(profile.unformattedOfficePhone) }, getString(R.string.office_phone), "sn_icon_phone", profile.formattedOfficePhone))
        }
        if (profile.email.isNotBlank()) {
            info.add(ActionCardItem({ email(profile) }, getString(R.string.email), "sn_icon_mail", profile.email))
        }
        if (profile.website.isNotBlank()) {
            // The link opens only when the host activity is a ProfileActivity; in any other host
            // the tap does nothing.
            info.add(ActionCardItem({ (activity as? ProfileActivity)?.openLink(ContactLink(url = profile.website)) },
                getString(R.string.website), "icon_link", profile.website))
        }
        binding.infoCard.list = info
        // An empty list hides the whole card.
        binding.infoCard.visibility = if (info.isEmpty()) View.GONE else View.VISIBLE

        if (profile.license.isNotBlank()) {
            setVisible(binding.licenses)
            setVisible(binding.licensesCard)
            // The tap opens LicenseActivity without passing the license; the card only shows its
            // text.
            binding.licensesCard.list = listOf(ActionCardItem({
                startActivity(Intent(requireContext(), LicenseActivity::class.java))
            }, getString(R.string.licenses), "icon_link", profile.license))
        } else {
            setGone(binding.licenses)
            setGone(binding.licensesCard)
        }

        // The export card is always shown, even when the profile has no phone or email.
        binding.exportContactCard.list = listOf(ActionCardItem({ exportContact(profile) }, getString(R.string.export_contact), "sn_icon_export", profile.fullName))
    }

    private fun dial(number: String)
    {
        // ACTION_DIAL puts the number into the dialer without placing the call.
        startSafely(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }

    private fun email(profile: Profile2)
    {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        // SENDTO with a bare mailto: narrows the choice to email apps; the address goes in
        // EXTRA_EMAIL as an array.
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(profile.email))
        startSafely(emailIntent)
    }

    private fun exportContact(profile: Profile2)
    {
        // Opens the insert-contact screen prefilled, with the primary phone as mobile and the
        // office phone as a second, work number only when it is present.
        startSafely(Intent(Intent.ACTION_INSERT).apply {
            type = ContactsContract.Contacts.CONTENT_TYPE
            putExtra(ContactsContract.Intents.Insert.NAME, profile.fullName)
            putExtra(ContactsContract.Intents.Insert.EMAIL, profile.email)
            putExtra(ContactsContract.Intents.Insert.PHONE, profile.primaryPhone)
            putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
            if (profile.unformattedOfficePhone.isNotBlank()) {
                putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, profile.unformattedOfficePhone)
                putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
            }
        })
    }

    private fun startSafely(intent: Intent)
    {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), getString(R.string.no_email_clients_installed_alt), Toast.LENGTH_SHORT).show()
        }
    }
}
