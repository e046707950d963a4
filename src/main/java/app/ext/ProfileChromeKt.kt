package app.ext

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.contact.Profile
import app.loans2.RedirectImageLoader
import app.stats.LogUtils
import com.ralmetia.loans.client.R
import com.ralmetia.snui.widget.SNUIAvatar
import com.squareup.picasso.Picasso

/**
 * Brands the screen's toolbar with the loan officer's profile: the avatar button shows the
 * officer's picture (or initials) and the company logo shows the company banner when there is one.
 */
fun Activity.applyProfile(profile: Profile) {
    findViewById<SNUIAvatar>(R.id.profile_image_button)
        ?.setUserInfoState(profile.profileImgUrl, Pair(profile.firstName, profile.lastName))
    val logo = findViewById<ImageView>(R.id.company_logo) ?: return
    if (profile.companyBannerUrl.isNotBlank()) {
        Picasso.get().load(profile.companyBannerUrl).into(logo)
    }
}

@JvmName("applyProfileTo")
fun applyProfile(activity: Activity, profile: Profile) = activity.applyProfile(profile)

/** Gives a page's root layout the app's page background. */
fun applyPageStyle(layout: View?) {
    layout ?: return
    layout.setBackgroundColor(ContextCompat.getColor(layout.context, R.color.sn_color_white))
}

/**
 * Shows the loan officer's details on a contact screen: the toolbar avatar and the company logo
 * (loaded through the app's image loader).
 */
fun bindContactDetails(activity: Activity, profile: Profile, picassoUtils: RedirectImageLoader, logUtils: LogUtils) {
    activity.findViewById<SNUIAvatar>(R.id.profile_image_button)
        ?.setUserInfoState(profile.profileImgUrl, Pair(profile.firstName, profile.lastName))
    val logo = activity.findViewById<ImageView>(R.id.company_logo) ?: return
    if (profile.companyBannerUrl.isNotBlank()) {
        picassoUtils.createRequestCreator(profile.companyBannerUrl).into(logo)
    }
}
