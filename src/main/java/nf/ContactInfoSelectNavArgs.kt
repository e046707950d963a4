package nf

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the share flow's contact choice screen: whether the phone and email already
 * in the form are offered as the "current" option.
 */
data class ContactInfoSelectNavArgs(
    val includeCurrentEmail: Boolean = true,
    val includeCurrentPhone: Boolean = true
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putBoolean("includeCurrentEmail", includeCurrentEmail)
        putBoolean("includeCurrentPhone", includeCurrentPhone)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContactInfoSelectNavArgs = ContactInfoSelectNavArgs(
            bundle.getBoolean("includeCurrentEmail", true),
            bundle.getBoolean("includeCurrentPhone", true)
        )
    }
}
