/*
 * Checks email and phone text against the Android Patterns regexes, with null or empty input
 * failing.
 */
package app.loans2

object InputValidator {

    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isValidPhone(phone: String?): Boolean =
        !phone.isNullOrEmpty() && android.util.Patterns.PHONE.matcher(phone).matches()
}
