// Stand-in for the app's server: the sign-in state machine behind POST /auth/v1/sync. Each tap of
// the app resubmits the attempt's values (with the tapped button's key/value and the typed fields);
// the answer is the next AuthenticationAttempt computed from those values and the users in the state.
package stubs.server

class AuthFlow(private val state: StubState) {

    fun sync(r: Request): Obj {
        val values = LinkedHashMap<String, String>()
        r.json.forEach { (k, v) -> if (v != null) values[k] = v.toString() }
        val guid = values["auth_guid"]?.takeIf { state.authAttempts.containsKey(it) } ?: state.newGuid().also {
            state.authAttempts[it] = obj("current_state" to SIGN_IN)
        }
        values["auth_guid"] = guid
        val attempt = state.authAttempts.getValue(guid)
        val action = values.remove("action") ?: ""
        var error = ""
        var fieldErrors = mapOf<String, String>()
        var current = attempt["current_state"] as String

        when (current) {
            SIGN_IN -> when (action) {
                "sign_in" -> {
                    val email = values["email"].orEmpty().trim()
                    val password = values["password"].orEmpty()
                    val user = state.userByEmail(email)
                    when {
                        email.isEmpty() -> fieldErrors = mapOf("email" to "Email is required")
                        password.isEmpty() -> fieldErrors = mapOf("password" to "Password is required")
                        user == null || user["password"] != password -> error = "The email or password you entered is incorrect."
                        user["account_locked"] == true -> error = "Your account is locked. Please contact support."
                        else -> {
                            attempt["user_guid"] = user["guid"]
                            attempt["token"] = state.signIn(user)
                            current = AUTHENTICATED
                        }
                    }
                }
                "forgot_password" -> current = FORGOT
            }
            FORGOT -> when (action) {
                "send_reset" -> {
                    val user = state.userByEmail(values["email"])
                    when {
                        values["email"].isNullOrBlank() -> fieldErrors = mapOf("email" to "Email is required")
                        user == null -> error = "No account was found for that email."
                        else -> {
                            state.list("password_resets").add(obj("user_guid" to user["guid"], "email" to user["email"], "requested_at" to state.now()))
                            current = RESET_SENT
                        }
                    }
                }
                "back" -> current = SIGN_IN
            }
            RESET_SENT -> if (action == "back") current = SIGN_IN
            AUTHENTICATED -> if (state.user(attempt["user_guid"] as String?) == null) current = SIGN_IN
        }
        attempt["current_state"] = current
        values.remove("password")

        val result = obj(
            "success" to (current == AUTHENTICATED),
            "error" to error,
            "values" to values,
            "privacy_policy" to (state.obj("company")["privacy_policy_url"] ?: ""),
            "sn_watermark_enabled" to false,
            "current_state" to current,
            "current_state_definition" to prompt(current, values, fieldErrors, error)
        )
        if (current == AUTHENTICATED) {
            val user = state.user(attempt["user_guid"] as String?)!!
            result["authenticated_data"] = session(attempt["token"] as String, user)
        }
        return result
    }

    fun ping(guid: String): Obj = obj("current_state" to (state.authAttempts[guid]?.get("current_state") ?: SIGN_IN))

    /** The session the app saves: the token and the user with its permissions. */
    fun session(token: String, user: Obj): Obj = obj(
        "token" to token,
        "two_factor_auth_token" to (user["two_factor_auth_token"] ?: ""),
        "user" to obj(
            "id" to user["id"], "guid" to user["guid"], "contact_id" to user["contact_id"], "contact_guid" to user["contact_guid"],
            "contact_type" to user["contact_type"], "email" to user["email"], "default_activation_code" to user["default_activation_code"],
            "name" to user["name"], "last_name" to user["last_name"], "phone" to user["phone"], "account_type" to user["account_type"],
            "parent_type" to user["parent_type"], "active" to (user["active"] ?: true), "account_locked" to (user["account_locked"] ?: false),
            "permissions" to (user["permissions"] ?: obj()), "ob_business_channels" to (user["ob_business_channels"] ?: "[]"),
            "created_at" to user["created_at"]
        )
    )

    private fun field(key: String, hint: String, type: String, values: Map<String, String>, errors: Map<String, String>) = obj(
        "key" to key, "hint" to hint, "type" to type, "required" to true,
        "value" to (if (type == "password") "" else values[key].orEmpty()), "error" to errors[key].orEmpty()
    )

    private fun button(label: String, value: String, validate: Boolean, progress: String = "") =
        obj("label" to label, "progress_text" to progress, "key" to "action", "value" to value, "validate" to validate)

    private fun prompt(current: String, values: Map<String, String>, errors: Map<String, String>, error: String): Obj = when (current) {
        SIGN_IN -> obj(
            "title" to "Sign in", "message" to error,
            "fields" to listOf(field("email", "Email", "email", values, errors), field("password", "Password", "password", values, errors)),
            "buttons" to listOf(button("SIGN IN", "sign_in", true, "Signing in…"), button("Forgot password?", "forgot_password", false))
        )
        FORGOT -> obj(
            "title" to "Reset your password", "message" to error.ifEmpty { "Enter the email of your account." },
            "fields" to listOf(field("email", "Email", "email", values, errors)),
            "buttons" to listOf(button("SEND RESET LINK", "send_reset", true, "Sending…"), button("Back", "back", false))
        )
        RESET_SENT -> obj(
            "title" to "Check your email", "message" to "A link to reset your password was sent to ${values["email"].orEmpty()}.",
            "fields" to emptyList<Any>(), "buttons" to listOf(button("Back to sign in", "back", false))
        )
        else -> obj("title" to "Signed in", "message" to "", "fields" to emptyList<Any>(), "buttons" to emptyList<Any>())
    }

    companion object {
        const val SIGN_IN = "email_password"
        const val FORGOT = "forgot_password"
        const val RESET_SENT = "reset_password_sent"
        const val AUTHENTICATED = "authenticated"
    }
}
