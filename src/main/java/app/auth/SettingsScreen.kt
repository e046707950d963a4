/*
 * Builds a settings screen from Compose rows: navigation rows, a caller ID switch, a passcode
 * toggle and a sign-out button. SettingsScreen holds two pieces of remembered UI state, passcode
 * enabled and caller ID enabled. It flips them locally before calling the host callbacks, which do
 * the real work. Each row is a SettingsItem. A SettingsItem shows a chevron, or a SettingsSwitch
 * that hands control back to the row's owner without keeping any state of its own.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import androidx.compose.ui.graphics.Color

import app.session.AppScreen
import app.session.PermissionChecker
import session.SessionUtils
import app.melnetec.ToggleButton
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.core.data.FeatureFlag
import com.ralmetia.loans.client.R
import prefs.PrefsStore
import ui.theme.ThemeColors
import ui.theme.TypographyDefaults

/**
 * Seeds local state from passcodeUtils and prefs, then builds the layout. Navigation goes through
 * navController, and every other action is passed out through the lambdas.
 */
@Composable
fun SettingsScreen(
    navController: NavController,
    passcodeUtils: PasscodeUtils,
    prefs: PrefsStore,
    permissions: PermissionChecker,
    launchNotifications: () -> Unit,
    toggleCallerId: () -> Unit,
    passcodeCallback: (requiresAuthentication: Boolean, isEnabled: Boolean) -> Unit,
    sessionUtils: SessionUtils,
    signoutCallback: () -> Unit
) {
    // Remember has no key, so hasPasscode() is read only on first composition. The passcode row's
    // onClick captures this value, so after setPasscodeEnabled it passes the new value. For
    // example, if the passcode is off, a tap sets true and calls passcodeCallback(storage
    // "company_requires_authentication", true).
    val (isPasscodeEnabled, setPasscodeEnabled) = remember { mutableStateOf(passcodeUtils.hasPasscode()) }
    // Both the row tap and the switch flip this value and call toggleCallerId with no argument.
    // The preference itself is read only here, when first composed, so later changes to it do not
    // update the switch.
    val (isCallerIdEnabled, setCallerIdEnabled) = remember {
        mutableStateOf(
            prefs.pref(FeatureFlag.CALLER_ID_ENABLED)
        )
    }
    // Children weighted 3 and 1 split the height three to one, so an 800dp screen gives 600dp to
    // the entries and 200dp to the sign-out area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.LightGray)
    ) {
        // Settings entries
        Column(
            modifier = Modifier
                .weight(3f)
        ) {
            //My Profile
            SettingsItem(
                cellText = androidx.compose.ui.platform.LocalContext.current.getString(R.string.settings_my_profile_title),
                onClick = { navController.navigate(AppScreen.MyProfile.route()) })

            //License
            SettingsItem(
                cellText = androidx.compose.ui.platform.LocalContext.current.getString(R.string.settings_license_title),
                onClick = { navController.navigate(AppScreen.License.route()) })

            // Notifications
            if (permissions.isEnabled("notification_control_enabled") &&
                permissions.allowsNotifications()
            ) {
                // Shown only when both checks pass. Because && short-circuits,
                // allowsNotifications() is not called when the "notification_control_enabled"
                // check is false.
                SettingsItem(
                    cellText = androidx.compose.ui.platform.LocalContext.current.getString(R.string.settings_notification_title),
                    onClick = { launchNotifications() })
            }


            // Caller ID
            SettingsItem(
                cellText = androidx.compose.ui.platform.LocalContext.current.getString(R.string.settings_caller_id_title),
                onClick = {
                    setCallerIdEnabled(!isCallerIdEnabled)
                    toggleCallerId()
                },
                isSwitch = true,
                enabled = prefs.pref(FeatureFlag.CALLER_ID_ENABLED),
                checked = isCallerIdEnabled,
                onCheckedChange = {
                    setCallerIdEnabled(!isCallerIdEnabled)
                    toggleCallerId()
                }
            )

            // Separator
            Row(
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                // A 1dp line set off by the row's 12dp side and 8dp vertical padding separates the
                // entries above from the account entries below.
                Divider(
                    modifier = Modifier
                        .height(1.dp),
                    color = ThemeColors.livid
                )
            }

            //Change password
            SettingsItem(
                cellText = androidx.compose.ui.platform.LocalContext.current.getString(R.string.settings_change_password_title),
                onClick = { navController.navigate(AppScreen.ChangePassword.route()) })
            //Set passcode
            SettingsItem(
                cellText = androidx.compose.ui.platform.LocalContext.current.getString(
                    if (isPasscodeEnabled)
                        R.string.settings_disable_passcode_title
                    else
                        R.string.settings_enable_passcode_title
                ),
                onClick = {
                    setPasscodeEnabled(!isPasscodeEnabled)
                    passcodeCallback(
                        sessionUtils.storage
                            .getBoolean("company_requires_authentication"), !isPasscodeEnabled
                    )
                })
        }

        //Sign out button

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.Bottom
        ) {
            // isToggled is always false here. A tap only forwards to signoutCallback, and
            // Arrangement.Bottom keeps the button at the foot of its quarter.
            ToggleButton(
                buttonText = androidx.compose.ui.platform.LocalContext.current.getString(R.string.settings_sign_out),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                isToggled = false,
                buttonCallback = { signoutCallback() }
            )
        }

    }
}

/**
 * With the defaults, the row is a navigation cell with a chevron. Switch rows must pass isSwitch,
 * checked and onCheckedChange.
 */
@Composable
fun SettingsItem(
    cellText: String,
    onClick: () -> Unit,
    isSwitch: Boolean = false,
    enabled: Boolean = false,
    checked: Boolean = false,
    onCheckedChange: (isChecked: Boolean) -> Unit = {}
) {
    // The whole row is clickable, including rows that hold a switch. For Caller ID, a tap on the
    // row runs onClick, which flips the local checked state and calls toggleCallerId. A tap
    // on the switch runs onCheckedChange instead.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 8 against the chevron's weight 1 gives the text 8/9 of the width. The switch has
        // no weight, so it is measured first and the text fills whatever width remains.
        Text(
            text = cellText,
            modifier = Modifier
                .weight(8f)
                .fillMaxHeight()
                .padding(12.dp)
                .height(48.dp),
            style = TypographyDefaults.typographyScale.body2
        )
        // This check and the one below are exact opposites, so each row shows either the chevron
        // or the switch, never both.
        if (!isSwitch) {
            // With a null contentDescription, accessibility services skip the chevron and rely on
            // the row text.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.sn_icon_chevron_right),
                contentDescription = null,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp, vertical = 16.dp)
            )
        }
        if (isSwitch) {
            // Passes the inverted current value, !checked. Caller ID's handler ignores this
            // argument and flips its own state.
            SettingsSwitch(
                isChecked = checked,
                onClick = { onCheckedChange(!checked) }
            )
        }
    }
}

@Composable
fun SettingsSwitch(isChecked: Boolean, onClick: () -> Unit) {

    // The Boolean the Switch reports is dropped, so the displayed state comes only from isChecked
    // after the parent recomposes. Only the checked colours are set to black, and the unchecked
    // look keeps the defaults.
    androidx.compose.material.Switch(
        checked = isChecked,
        onCheckedChange = { onClick() },
        colors = androidx.compose.material.SwitchDefaults.colors(
            checkedThumbColor = Color.Black,
            checkedTrackColor = Color.Black
        )
    )
}
