package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralmetia.loans.client.R
import nf.ContactInfoSelectNavArgs

/**
 * Where the share flow's main screen navigates with arguments.
 */
object UnifiedShareFlowMainFragmentDirections {

    private class ActionToContactChoice(private val args: ContactInfoSelectNavArgs) : NavDirections {
        override val actionId: Int get() = R.id.action_to_contact_choice
        override val arguments: Bundle get() = args.toBundle()
    }

    /**
     * To the contact choice screen; the flags say whether the email and phone now in the form are
     * offered as the current choice.
     */
    fun actionToContactChoice(selectEmail: Boolean = true, selectPhone: Boolean = true): NavDirections =
        ActionToContactChoice(ContactInfoSelectNavArgs(includeCurrentEmail = selectEmail, includeCurrentPhone = selectPhone))
}
