/*
 * Shows a partner's license number and address either as read-only fields or as editable inputs,
 * switched by a single toggle button. LicenseInfoSection holds the editing flag and a remembered
 * LicenseEditState. In view mode it renders LicenseDetails from the passed PartnerProfile, and in
 * edit mode it renders LicenseEditFields, whose inputs write into that edit state. A toggle press
 * while editing builds a new PartnerProfile from the edit state plus the original id, hands it to
 * the callback, and then leaves edit mode.
 */
package app.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.auth2.LicenseEditState
import app.auth2.PartnerProfile
import app.melnetec.SNUIInput
import app.melnetec.ToggleButton
import com.ralmetia.loans.client.R
import ui.theme.ThemeColors
import ui.theme.TypographyDefaults

@Composable
fun LicenseInfoSection(
    profile: PartnerProfile,
    updateLicenseInfoCallback: (PartnerProfile) -> Unit,
) {

    // Starts in view mode, and each toggle click flips it, so clicks alternate between entering
    // edit mode and saving.
    var isEditing by remember { mutableStateOf(false) }
    // remember has no key, so the edit state is built once from the first profile this composable
    // receives and then kept across recompositions. A later, different profile argument does not
    // refill it, and values typed before a save are still there at the next edit.
    var editState = remember { LicenseEditState(profile) }


    var ctx = LocalContext.current
    Column(modifier = Modifier.fillMaxWidth().fillMaxHeight().padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        if (isEditing) {
            // The content area is the only weighted child of the outer Column, so it takes all the
            // height left after the button column, whatever the weight value.
            LicenseEditFields(profile = editState, modifier = Modifier.weight(7f))
        } else {
            LicenseDetails(profile = profile, modifier = Modifier.weight(7f))
        }

        Column(modifier = Modifier.padding(0.dp), verticalArrangement = Arrangement.Bottom) {
            // The label names the action the next click performs: save while editing, edit
            // otherwise.
            val toggleText = ctx.getString(if (isEditing) R.string.settings_save_changes else R.string.license_edit_license_info)

            ToggleButton(
                onClick = {
                    if (isEditing) {
                        // Only the id comes from the incoming profile. Every other field is the
                        // edit state's current value, so inputs cleared by the user are passed on
                        // as they stand.
                        val retProfile = PartnerProfile(
                            id = profile.id,
                            license = editState.license,
                            street1 = editState.street1,
                            street2 = editState.street2,
                            state = editState.state,
                            city = editState.city,
                            zip = editState.zip
                        )
                        // Runs before isEditing flips and only on the save click, so entering edit
                        // mode sends nothing.
                        updateLicenseInfoCallback(retProfile)
                    }
                    isEditing = !isEditing
                },
                text = toggleText,
                modifier = Modifier.fillMaxWidth().height(56.dp),
                checked = isEditing
            )
        }
    }
}


/**
 * Draws a label-style header over body-style content, with an optional body-style footer below, as
 * one read-only cell.
 */
@Composable
fun LicenseField(
    header: String,
    content: String,
    footer: String? = null,
    modifier: Modifier,
) {
    // Nothing is drawn when both header and content are blank
    if ((header).isBlank() && (content).isBlank()) {
        return
    }
    Column(modifier = modifier.padding(horizontal = 0.dp, vertical = 8.dp)) {
        Text(
            text = header,
            modifier = Modifier.padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp),
            style = TypographyDefaults.typographyScale.label,
        )
        Text(
            text = content,
            modifier = Modifier.padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp),
            style = TypographyDefaults.typographyScale.body,
        )
        // Only a null footer is skipped. An empty string still adds an empty Text line.
        footer?.let {
            Text(
                text = it,
                style = TypographyDefaults.typographyScale.body,
            )
        }
    }
}

/**
 * Lays out the profile read-only in three rows: number and state, then street, then city and zip,
 * with a divider after the first row. Null profile fields are shown as empty content.
 */
@Composable
fun LicenseDetails(modifier: Modifier, profile: PartnerProfile) {

    val ctx = LocalContext.current

    Column(modifier = modifier) {
        Row(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
            LicenseField(
                header = ctx.getString(R.string.license_license_number_title_short),
                content = profile.license ?: "",
                modifier = Modifier.weight(1f)
            )
            LicenseField(
                header = ctx.getString(R.string.license_state_title),
                content = profile?.state ?: "",
                modifier = Modifier.weight(1f)
            )
        }


        Divider(modifier = Modifier.height(3.dp), color = ThemeColors.color3)

        Row(modifier = Modifier.fillMaxWidth()) {
            // street2 is mapped to an empty string when null, so the footer is never null here and
            // this cell always adds a footer Text.
            LicenseField(
                header = ctx.getString(R.string.license_street_title),
                content = profile?.street1 ?: "",
                footer = profile?.street2 ?: "",
                modifier = Modifier.weight(1f)
            )
            // With a blank header and content, LicenseField returns without emitting anything, so
            // this weight takes no effect. The street field is then the row's only weighted child
            // and spans the full width.
            LicenseField(
                header = "",
                content = "",
                modifier = Modifier.weight(1f)
            )
        }

        Row(modifier = Modifier.fillMaxWidth()) {
            LicenseField(
                header = ctx.getString(R.string.license_city_title),
                content = profile?.city ?: "",
                modifier = Modifier.weight(1f)
            )
            LicenseField(
                header = ctx.getString(R.string.license_zip_title),
                content = profile?.zip ?: "",
                modifier = Modifier.weight(1f)
            )
        }

    }
}



/**
 * Shows six full-width inputs, each displaying one field of the edit state and passing every
 * change to that field's setter. Nothing leaves this composable until the save click in
 * LicenseInfoSection reads the fields.
 */
@Composable
fun LicenseEditFields(modifier: Modifier, profile: LicenseEditState) {
    var ctx = LocalContext.current
    // Scrolling keeps every input reachable when the weighted area given by LicenseInfoSection is
    // shorter than the column.
    Column(modifier = modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {

        // The same resource string serves as both label and hint for this and each following
        // input.
        SNUIInput(
            label = ctx.getString(R.string.license_license_number_title),
            hint = ctx.getString(R.string.license_license_number_title),
            modifier = Modifier.fillMaxWidth(),
            value = profile.license,
            onValueChange = {
                profile.setLicenseNumber(it)
            })

        SNUIInput(
            label = ctx.getString(R.string.license_state_title),
            hint = ctx.getString(R.string.license_state_title),
            modifier = Modifier.fillMaxWidth(),
            value = profile.state,
            onValueChange = {
                profile.setLicenseState(it)
            })

        SNUIInput(
            label = ctx.getString(R.string.license_street1_title),
            hint = ctx.getString(R.string.license_street1_title),
            modifier = Modifier.fillMaxWidth(),
            value = profile.street1,
            onValueChange = { profile.setStreet1(it) },
        )

        SNUIInput(
            label = ctx.getString(R.string.license_street2_title),
            hint = ctx.getString(R.string.license_street2_title),
            modifier = Modifier.fillMaxWidth(), value = profile.street2, onValueChange = { profile.setStreet2(it) }
        )

        SNUIInput(
            label = ctx.getString(R.string.license_city_title),
            hint = ctx.getString(R.string.license_city_title),
            modifier = Modifier.fillMaxWidth(),
            value = profile.city,
            onValueChange = { profile.setCity(it) }
        )

        SNUIInput(
            label = ctx.getString(R.string.license_zip_title),
            hint = ctx.getString(R.string.license_zip_title),
            modifier = Modifier.fillMaxWidth(),
            value = profile.zip,
            onValueChange = { profile.setZip(it) }
        )
    }

}
