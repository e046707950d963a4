/*
 * Renders a three-field password change form whose local Compose state checks the input as the
 * user types and decides when the submit button is enabled. Each input's change lambda stores its
 * text and recomputes the mismatch message and requirement result where relevant. It then
 * recomputes enabledIfValid from all five pieces of state. The caller supplies an error message
 * and a loading flag, and receives the three typed strings when the button is pressed.
 */
package app.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ext.PasswordUtils
import app.melnetec.SNUIInput
import app.melnetec.ToggleButton
import app.ext.StringUtils
import com.ralmetia.loans.client.R
import ui.theme.ThemeColors
import ui.theme.TypographyDefaults

/**
 * All state is held with remember and no keys, so it survives recomposition but new parameter
 * values never reset it; updatePasswordCall receives the current, new and confirm text in that
 * order.
 */
@Composable
fun PasswordUpdateForm(isEnabled: Boolean, errorMessage: String, updatePasswordCall: (String, String, String) -> Unit) {
    var currentPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // Only the change lambdas set this, so it keeps its last value until a field changes; it
    // starts false, which leaves the button disabled until the user types.
    var enabledIfValid by remember { mutableStateOf(false) }
    // errorMessage only seeds this state; a later errorMessage from the caller shows in the error
    // row while no mismatch message is set.
    var errorString by remember { mutableStateOf(errorMessage) }
    // true when the new password does not meet the requirements
    var validPassword by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(all = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        val currentPasswordKey = stringResource(R.string.password_current_password)
        SNUIInput(
            label = currentPasswordKey,
            value = currentPassword,
            modifier = Modifier.fillMaxWidth(),
            isSecureInput = true
        ) {
            currentPassword = it
            // Typing here does not recompute errorString or validPassword; it reuses whatever the
            // last new or confirm edit left behind.
            enabledIfValid = !StringUtils.isEmpty(currentPassword) && !StringUtils.isEmpty(newPassword)
                    && !StringUtils.isEmpty(confirmPassword) && StringUtils.isEmpty(errorString) && !validPassword
        }

        // stringResource is composable and cannot be called inside the change lambdas, so the
        // mismatch text is read during composition and captured.
        val passwordsDoNotMatchKey = stringResource(R.string.password_error_passwords_dont_match)
        val newPasswordKey = stringResource(R.string.password_new_password)
        SNUIInput(
            label = newPasswordKey,
            value = newPassword,
            modifier = Modifier.fillMaxWidth(),
            isSecureInput = true
        ) {
            // errorString and validPassword are recomputed here so the mismatch and requirement
            // results follow the current new password.
            newPassword = it
            // An empty confirmation never counts as a mismatch here: new "abc" with confirm ""
            // gives "", while confirm "abd" gives the mismatch text.
            errorString = if (StringUtils.isEmpty(confirmPassword) || newPassword == confirmPassword) "" else passwordsDoNotMatchKey
            // An empty new password is not treated as failing, so clearing the field returns the
            // requirements text to its normal color; the button stays off anyway because the field
            // is empty.
            validPassword = newPassword.length > 0 && !PasswordUtils.isWellFormed(newPassword)
            enabledIfValid = !StringUtils.isEmpty(currentPassword) && !StringUtils.isEmpty(newPassword)
                    && !StringUtils.isEmpty(confirmPassword) && StringUtils.isEmpty(errorString) && !validPassword
        }

        val confirmPasswordKey = stringResource(R.string.password_new_password_confirm)
        SNUIInput(
            label = confirmPasswordKey,
            value = confirmPassword,
            modifier = Modifier.fillMaxWidth(),
            isSecureInput = true) {
            confirmPassword = it
            // Unlike the new-password lambda, this compares without an empty check: clearing the
            // confirmation while new is "abc" sets the mismatch text, and only both fields empty
            // gives "".
            errorString = when (newPassword) {
                confirmPassword -> ""
                else -> passwordsDoNotMatchKey
            }
            validPassword = newPassword.length > 0 && !PasswordUtils.isWellFormed(newPassword)

            enabledIfValid = !StringUtils.isEmpty(currentPassword) && !StringUtils.isEmpty(newPassword)
                    && !StringUtils.isEmpty(confirmPassword) && StringUtils.isEmpty(errorString) && !validPassword
        }

        // While validPassword is true, the requirements text switches to the same color as the
        // error row.
        Text(
            text = stringResource(R.string.password_requirements),
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = 0.dp
                ),
            color = if (validPassword) ThemeColors.color20 else ThemeColors.color3,
            style = TypographyDefaults.typographyScale.b1,
        )

        val shownError = errorString.ifEmpty { errorMessage }
        if (!StringUtils.isEmpty(shownError)) {
            Text(
                text = shownError,
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 12.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    )
                    .fillMaxWidth(),
                color = ThemeColors.color20,
                style = TypographyDefaults.typographyScale.b1,
                textAlign = TextAlign.Center
            )
        }

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            val updatePasswordKey = stringResource(R.string.password_update_password)
            // The caller's isEnabled flag drives only the loading state, while whether the button
            // can be pressed follows enabledIfValid.
            ToggleButton(
                onClick = { updatePasswordCall(currentPassword, newPassword, confirmPassword) },
                label = updatePasswordKey,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                isMaterialButton = true,
                isEnabled = enabledIfValid,
                isLoading = isEnabled
            )
        }
    }
}
