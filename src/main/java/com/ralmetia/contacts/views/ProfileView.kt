package com.ralmetia.contacts.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.contact.Profile2
import app.ext.resolveResourceString
import com.ralmetia.loans.client.R.id as ViewIds
import app.contacts3.LetterTileProvider
import app.util.DrawableResolver
import app.loans2.RedirectImageLoader
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.R
import javax.inject.Inject

/**
 * View that renders a set of contact information (profile) as well as providing an "action"
 * related to the user being shown. Currently the action is "Contact Me."
 */
open class ProfileView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {
    constructor(c: Context) : this(c, null)
    constructor(c: Context, attrs: AttributeSet?) : this(c, attrs, 0)

    init {
        // Injection runs first so picassoUtils is set before any bind call.
        GlobalApplication.component().inject(this)

        // The subclass check picks the mockup layout; both layouts must have the same view ids.
        View.inflate(context, if (this is ProfileViewMockup) R.layout.profile_view_mockup else R.layout.profile_view, this)

        // The info icon and the secondary button stay hidden until setOnInfoClickListener or a
        // layout change shows them.
        findViewById<ImageView>(ViewIds.profile_info_icon).visibility = View.GONE
        findViewById<Button>(ViewIds.profile_contact_button_secondary).visibility = View.GONE
        findViewById<Button>(ViewIds.profile_contact_button).visibility = View.VISIBLE
    }

    @Inject
    lateinit var picassoUtils: RedirectImageLoader

    /**
     * The literal text "null" in any letter case shows as empty; other text loses only its leading
     * whitespace.
     */
    fun setTextIgnoringNull(tv: TextView, text: String) {
        if (text.equals("null", ignoreCase = true)) {
            tv.text = ""
        } else {
            tv.text = text.trimStart()
        }
    }

    /**
     * Updates the [ProfileView] using content from [profile].
     * The [bitmap] used to populate the image changes based on whether it is null or not. If a bitmap is provided it
     * is shown immediately. Otherwise if a valid [profile]'s image url image is provided that
     * is downloaded asynchronously. In the case where neither bitmap nor image url are provided
     * a default image is shown: a letter tile built from the name, or a silhouette if the name is empty.
     */
    fun bindToProfile(profile: Profile2, bitmap: Bitmap? = null) {
        val fullNameTxt = profile.fullName

        val letterGen = context.let { LetterTileProvider(it, true) }
        val letterSize = context.resources.getDimensionPixelSize(R.dimen.letter_tile_size)
        setTextIgnoringNull(findViewById<TextView>(ViewIds.profile_title_line_1), fullNameTxt)

        val title = profile.title.resolveResourceString(context)
        // With an empty title the second line starts with a newline before the company.
        setTextIgnoringNull(findViewById<TextView>(ViewIds.profile_title_line_2), "$title\n${profile.description}")

        // Create new profile picture based on letter.
        val defaultImage = when {
            fullNameTxt.isNotEmpty() -> {
                // The identifier goes to the letter tile provider along with the name, so it can
                // style tiles apart for people with the same name.
                BitmapDrawable(resources, letterGen.createLetterTile(fullNameTxt, profile.contactID.guid, letterSize, letterSize))
            }
            else -> {
                DrawableResolver.getDrawable(context, R.drawable.profile_silhouette)!!
            }
        }

        val profileUrl = profile.profileImgUrl

        if (bitmap != null) {
            findViewById<ImageView>(ViewIds.profile_image).setImageBitmap(bitmap)
        } else if (profileUrl.isNotEmpty() && !profileUrl.contains("images/profile_sihlouette.png")) {
            // The default image shows as a placeholder while the download runs.
            picassoUtils.createRequestCreator(profileUrl)
                    .placeholder(defaultImage)
                    .into(findViewById<ImageView>(ViewIds.profile_image))
        } else {
            findViewById<ImageView>(ViewIds.profile_image).setImageDrawable(defaultImage)
        }

        // The mockup shows the buttons but never reacts to taps.
        if (this is ProfileViewMockup) {
            findViewById<Button>(ViewIds.profile_contact_button_secondary).isClickable = false
            findViewById<Button>(ViewIds.profile_contact_button).isClickable = false
        }
    }

    /**
     * Sets the listener for the button that performs the "Contact Me" action.
     */
    fun setContactMeListener(listener: View.OnClickListener) {
        findViewById<Button>(ViewIds.profile_contact_button_secondary).setOnClickListener(listener)
        findViewById<Button>(ViewIds.profile_contact_button).setOnClickListener(listener)
    }

    /**
     * Shows the info button next to the image and sets a listener on it and on the image.
     */
    fun setOnInfoClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(ViewIds.profile_info_icon).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(ViewIds.profile_image_container).setOnClickListener(listener)
        findViewById<ImageView>(ViewIds.profile_image).setOnClickListener(listener)
    }
}
