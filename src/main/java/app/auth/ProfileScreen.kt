/*
 * Shows a partner's profile either as a read-only card or as an edit form, and one button at the
 * bottom switches between the two. ProfileScreen keeps an editing flag and a PartnerProfileState
 * built from the incoming profile. In view mode ProfileHeader draws the profile argument itself.
 * In edit mode ProfileEditFields binds text inputs to the state through the private extension
 * properties at the end. Pressing the button while editing builds a new PartnerProfile from the
 * state and passes it to updateProfileCallback. The view reads only the profile argument, so saved
 * edits appear there only once the caller passes a new profile back in.
 */
package app.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.rememberImagePainter
import com.ralmetia.loans.client.R
import components.TextInput
import app.melnetec.ToggleButton
import app.auth2.PartnerProfile
import app.auth2.PartnerProfileState
import ui.theme.ThemeColors
import ui.theme.TypographyDefaults

@Composable
fun ProfileScreen(
    profile: PartnerProfile,
    updateProfileCallback: (PartnerProfile) -> Unit
) {
    // Destructuring a MutableState gives the current value and its setter. Each recomposition
    // rebuilds the button's lambda with the fresh isEditing, so the click handler always branches
    // on the mode that is on screen.
    val (isEditing, setEditing) = remember { mutableStateOf(false) }
    // remember has no key here, so the state is built from the first profile this screen receives.
    // A later, different profile argument does not reseed it, and edits stay in it across edit
    // sessions.
    val profileState = remember { PartnerProfileState(profile) }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(ThemeColors.overlayColor)
    ) {
        // Two references are needed because the scrolling content is tied to the button's top
        // edge, which places it above the button instead of behind it.
        val (contentRef, buttonRef) = createRefs()

        // section top: scrolls in the space left above the button
        Column(
            Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .constrainAs(contentRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(buttonRef.top)
                    // With top tied to the parent and bottom tied to the button, fillToConstraints
                    // gives the column exactly the space between them. That gives verticalScroll a
                    // bounded height, so long content scrolls instead of running under the button.
                    height = Dimension.fillToConstraints
                }
                .verticalScroll(rememberScrollState())
        ) {
            // The form gets a 24dp top inset that the header does not, because the header's own
            // logo image already carries top padding.
            if (isEditing) {
                ProfileEditFields(profileState, profile, Modifier.padding(top = 24.dp))
            } else {
                ProfileHeader(profile)
            }
        }

        // section bottom
        Column(
            Modifier
                .padding(horizontal = 16.dp, vertical = 32.dp)
                .constrainAs(buttonRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxWidth()
        ) {
            // The label follows the mode: save-changes while editing, edit-profile otherwise.
            val text = LocalContext.current.getString(if (isEditing) R.string.settings_save_changes else R.string.settings_profile_edit_profile)

            // checked mirrors isEditing. The onCheckedChange argument is ignored and the handler
            // flips the flag itself, so every press toggles the mode. There is no path that leaves
            // edit mode without calling the callback.
            ToggleButton(
                checked = isEditing,
                onCheckedChange = {
                    if (isEditing) {
                        // Pressing the button while editing saves: a new profile is built from the
                        // edited state, keeping partnerId from the incoming profile, then editing
                        // is turned off. The image URLs, which cannot be edited here, are carried
                        // over from the incoming profile.
                        updateProfileCallback.invoke(PartnerProfile(
                            id = profile.id,
                            title = profileState.title,
                            name = profileState.firstName,
                            lastName = profileState.lastName,
                            phone = profileState.phone,
                            officePhone = profileState.officePhone,
                            email = profileState.email,
                            website = profileState.website,
                            bio = profileState.bio,
                            city = profileState.city,
                            profileImgUrl = profile.profileImgUrl,
                            headerImgUrl = profile.headerImgUrl
                        ))
                    }
                    setEditing(!isEditing)
                },
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            )
        }
    }
}

/**
 * Read-only card built only from the profile argument: logo, photo with name and title, contact
 * rows, then the bio.
 */
@Composable
private fun ProfileHeader(profile: PartnerProfile) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(ThemeColors.overlayColor)
    ) {
        // height comes before padding, so the 16dp top and 24dp bottom padding sit inside the
        // 64dp. That leaves 64 − 40 = 24dp of height for the logo itself.
        Image(
            painter = rememberImagePainter(profile.headerImgUrl),
            contentDescription = LocalContext.current.getString(R.string.settings_profile_company_logo_title_cd),
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(top = 16.dp, bottom = 24.dp)
        )

        Row(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 20.dp)
        ) {
            // With weights 1 and 3 the photo column takes a quarter of the row's width and the
            // name column the other three quarters.
            Column(Modifier.weight(1f)) {
                Image(
                    painter = rememberImagePainter(profile.profileImgUrl),
                    contentDescription = LocalContext.current.getString(R.string.settings_profile_profile_photo_title),
                    modifier = Modifier
                        .clip(CircleShape)
                        .height(60.dp)
                        .width(60.dp)
                )
            }
            Column(Modifier.weight(3f)) {
                Text(
                    text = "${profile.name} ${profile.lastName}",
                    modifier = Modifier
                        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 4.dp)
                        .fillMaxWidth(),
                    color = ThemeColors.color15,
                    style = TypographyDefaults.typography.headline
                )

                // A null title becomes an empty string, so the line's space and padding remain but
                // no text shows.
                Text(
                    text = profile.title ?: "",
                    modifier = Modifier
                        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
                        .fillMaxWidth(),
                    color = ThemeColors.color15,
                    style = TypographyDefaults.typography.subtitle
                )
            }
        }

        Divider(
            modifier = Modifier.height(3.dp),
            color = ThemeColors.color15
        )

        // Contact information
        LabeledValueRow(
            label = LocalContext.current.getString(R.string.settings_profile_email_title),
            value = profile.email ?: "",
            modifier = Modifier.fillMaxWidth()
        )

        // Each null field becomes "", which LabeledValueRow treats as blank and skips entirely, so
        // missing contacts leave no gap.
        LabeledValueRow(
            label = LocalContext.current.getString(R.string.settings_profile_mobile_phone_title),
            value = profile.phone ?: "",
            modifier = Modifier.fillMaxWidth()
        )
        LabeledValueRow(
            label = LocalContext.current.getString(R.string.settings_profile_office_phone_title),
            value = profile.officePhone ?: "",
            modifier = Modifier.fillMaxWidth()
        )

        // The 20dp bottom spacing before the divider belongs to this row. When the website is
        // blank the row is skipped and that spacing goes with it.
        LabeledValueRow(
            label = LocalContext.current.getString(R.string.settings_profile_website),
            value = profile.website ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 20.dp)
        )

        Divider(
            modifier = Modifier.height(3.dp),
            color = ThemeColors.color15
        )
        // Bio section
        val bio = if (profile.bio.isNullOrBlank()) LocalContext.current.getString(R.string.settings_profile_no_bio) else "\"${profile.bio}\""
        // A null or blank bio shows the no-bio placeholder. Otherwise the bio is wrapped in double
        // quotes, so Loves hiking is shown as "Loves hiking".
        Text(
            text = bio,
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 22.dp),
            color = ThemeColors.color15,
            style = TypographyDefaults.typography.body
        )
    }
}

/**
 * Label-over-value pair. The caller's modifier comes first and a 20dp top padding is added after
 * it, so every shown row gets the same gap above it.
 */
@Composable
private fun LabeledValueRow(
    label: String,
    value: String,
    modifier: Modifier
) {
    // rows without a value are not shown
    if (value.isBlank())
        // Returning early from a composable emits nothing, so the row takes no space at all.
        return
    Column(
        modifier = modifier
            .padding(top = 20.dp)
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
            color = ThemeColors.color3,
            style = TypographyDefaults.typography.label
        )
        // maxLines = 1 keeps long values such as URLs from wrapping onto further lines.
        Text(
            text = value,
            modifier = Modifier.padding(top = 0.dp, bottom = 4.dp),
            color = ThemeColors.color15,
            style = TypographyDefaults.typography.value,
            maxLines = 1
        )
    }
}

/**
 * Each input starts from the state's current value and writes every change straight back into
 * profileState. The two images come from the profile argument and have no editing control.
 */
@Composable
private fun ProfileEditFields(
    profileState: PartnerProfileState,
    profile: PartnerProfile,
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Missing URLs are passed on as empty strings, so both sections still lay out with their
        // titles even when there is no image.
        ProfilePhotoSection(profile.profileImgUrl ?: "")
        CompanyLogoSection(profile.headerImgUrl ?: "")

        // The label and the hint reuse the same string resource in every field of this form.
        TextInput(
            label = LocalContext.current.getString(R.string.settings_profile_first_name_title),
            hint = LocalContext.current.getString(R.string.settings_profile_first_name_title),
            modifier = Modifier.fillMaxWidth(),
            text = profileState.firstName,
            onValueChange = { profileState.firstName = it }
        )
        TextInput(
            label = LocalContext.current.getString(R.string.settings_profile_last_name_title),
            hint = LocalContext.current.getString(R.string.settings_profile_last_name_title),
            modifier = Modifier.fillMaxWidth(),
            text = profileState.lastName,
            onValueChange = { profileState.lastName = it }
        )

        TextInput(
            label = LocalContext.current.getString(R.string.settings_profile_email_title),
            hint = LocalContext.current.getString(R.string.settings_profile_email_title),
            modifier = Modifier.fillMaxWidth(),
            text = profileState.email,
            onValueChange = { profileState.email = it }
        )

        TextInput(
            label = LocalContext.current.getString(R.string.settings_profile_mobile_phone_title),
            hint  = LocalContext.current.getString(R.string.settings_profile_mobile_phone_title),
            modifier = Modifier.fillMaxWidth(),
            text = profileState.phone,
            onValueChange = { profileState.phone = it }
        )

        TextInput(
            label = LocalContext.current.getString(R.string.settings_profile_office_phone_title),
            hint  = LocalContext.current.getString(R.string.settings_profile_office_phone_title),
            modifier = Modifier.fillMaxWidth(),
            text = profileState.officePhone,
            onValueChange = { profileState.officePhone = it }
        )

        TextInput(
            label = LocalContext.current.getString(R.string.settings_profile_title_title),
            hint = LocalContext.current.getString(R.string.settings_profile_title_title),
            modifier = Modifier.fillMaxWidth(),
            text = profileState.title,
            onValueChange = { profileState.title = it }
        )
        TextInput(
            label = LocalContext.current.getString(R.string.settings_profile_website_title),
            hint = LocalContext.current.getString(R.string.settings_profile_website_title),
            modifier = Modifier.fillMaxWidth(),
            text = profileState.website,
            onValueChange = { profileState.website = it }
        )
        // Bio is the only field given a line limit here, allowing up to 50 lines of text.
        TextInput(
            label = LocalContext.current.getString(R.string.settings_profile_bio_title),
            hint = LocalContext.current.getString(R.string.settings_profile_bio_title),
            modifier = Modifier.fillMaxWidth(),
            text = profileState.bio,
            onValueChange = { profileState.bio = it },
            maxLines = 50
        )
    }
}

/**
 * Titled, centered circular photo. It has no input of its own, so it only displays the URL it is
 * given.
 */
@Composable
private fun ProfilePhotoSection(photoUrl: String) {
    Column(Modifier.fillMaxWidth()) {
        Row {
            Column(
                Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.settings_profile_profile_photo_title),
                    modifier = Modifier
                        .padding(top = 0.dp, bottom = 4.dp)
                        .align(Alignment.Start),
                    color = ThemeColors.color15,
                    style = TypographyDefaults.typography.body,
                    maxLines = 1
                )
            }
        }
        // align(CenterHorizontally) centers the photo row within the full-width column, unlike the
        // title row above it.
        Row(Modifier.align(Alignment.CenterHorizontally)) {
            // clip comes first and the size comes after padding, so the 100dp image sits inside
            // 16dp padding. That gives a 132dp square clipped to a circle, with the circle's edge
            // passing through the padding.
            Image(
                painter = rememberImagePainter(photoUrl),
                contentDescription = LocalContext.current.getString(R.string.settings_profile_profile_photo_title),
                modifier = Modifier
                    .clip(CircleShape)
                    .padding(16.dp)
                    .height(100.dp)
                    .width(100.dp)
            )
        }
    }
}

/**
 * Same layout as ProfilePhotoSection, but with a full-width rectangular logo and no clipping.
 */
@Composable
private fun CompanyLogoSection(logoUrl: String) {
    Column(Modifier.fillMaxWidth()) {
        Row {
            Column(
                Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.settings_profile_company_logo_title),
                    modifier = Modifier
                        .padding(top = 0.dp, bottom = 4.dp)
                        .align(Alignment.Start),
                    color = ThemeColors.color15,
                    style = TypographyDefaults.typography.body,
                    maxLines = 1
                )
            }
        }
        Row(Modifier.align(Alignment.CenterHorizontally)) {
            // height follows padding, so the logo itself is 64dp tall and the box is 96dp with its
            // padding. The header's logo, by contrast, puts padding inside its 64dp.
            Image(
                painter = rememberImagePainter(logoUrl),
                contentDescription = LocalContext.current.getString(R.string.settings_profile_company_logo_title_cd),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .height(64.dp)
            )
        }
    }
}

// The edit state's fields as the form reads and writes them; the first name is the profile's name
// and the city stays on the wrapped profile.
private var PartnerProfileState.firstName: String get() = getName(); set(value) = setName(value)
/**
 * Each of these properties reads and writes through the state's own accessors, so the form's edits
 * land in the same profileState object that ProfileScreen reads when saving.
 */
private var PartnerProfileState.lastName: String get() = getLastName(); set(value) = setLastName(value)
private var PartnerProfileState.email: String get() = getEmail(); set(value) = setEmail(value)
private var PartnerProfileState.phone: String get() = getPhone(); set(value) = setPhone(value)
private var PartnerProfileState.officePhone: String get() = getOfficePhone(); set(value) = setOfficePhone(value)
private var PartnerProfileState.title: String get() = getTitle(); set(value) = setTitle(value)
private var PartnerProfileState.website: String get() = getWebsite(); set(value) = setWebsite(value)
private var PartnerProfileState.bio: String get() = getBio(); set(value) = setBio(value)
/**
 * There is only a getter and the form has no city field, so the saved profile always carries the
 * wrapped profile's city unchanged.
 */
private val PartnerProfileState.city: String? get() = profile.city
