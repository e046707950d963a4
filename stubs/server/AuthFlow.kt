// Stand-in for the app's server: the sign-in state machine behind POST /auth/v1/sync. Each tap of
// the app resubmits the attempt's values (with the tapped button's key/value and the typed fields);
// the answer is the next AuthenticationAttempt computed from those values and the users in the state.
package stubs.server

class AuthFlow(private val state: StubState) {

    fun sync(r: Request): Obj {
        val values = LinkedHashMap<String, String>()
        r.json.forEach { (k, v) -> if (v != null) values[k] = v.toString() }
        val guid = values["auth_guid"]?.takeIf { state.authAttempts.containsKey(it) } ?: state.newGuid().also {
            state.authAttempts[it] = obj("current_state" to WELCOME)
        }
        values["auth_guid"] = guid
        val attempt = state.authAttempts.getValue(guid)
        val action = values.remove("action") ?: ""
        var error = ""
        var fieldErrors = mapOf<String, String>()
        var current = attempt["current_state"] as String

        when (current) {
            WELCOME -> when (action) {
                "show_sign_in" -> current = SIGN_IN
                // a known activation code (install lookup or link) names the loan officer already
                "get_started" -> current = if (servicer(values["activation_code"]) != null) REGISTER else CHOOSE_OFFICER.also { values.remove("activation_code") }
            }
            CHOOSE_OFFICER -> when (action) {
                "skip" -> { values.remove("activation_code"); current = REGISTER }
                "back" -> current = WELCOME
                else -> values["activation_code"]?.takeIf { it.isNotBlank() }?.let { code ->
                    if (servicer(code) == null) error = "That loan officer could not be found." else current = REGISTER
                }
            }
            REGISTER -> when (action) {
                "show_sign_in" -> current = SIGN_IN
                "create_account" -> {
                    val email = values["email"].orEmpty().trim()
                    val password = values["password"].orEmpty()
                    fieldErrors = listOf("name" to "First name", "last_name" to "Last name", "email" to "Email", "password" to "Password")
                        .filter { values[it.first].isNullOrBlank() }.associate { it.first to "${it.second} is required" }
                    when {
                        fieldErrors.isNotEmpty() -> {}
                        !email.contains("@") -> fieldErrors = mapOf("email" to "Enter a valid email address")
                        password.length < 8 -> fieldErrors = mapOf("password" to "Password must be at least 8 characters")
                        state.userByEmail(email) != null -> error = "An account with that email already exists."
                        else -> {
                            val officer = servicer(values["activation_code"]) ?: state.list("servicers").first()
                            val guid = state.newGuid()
                            val user = obj("id" to state.newId(), "guid" to guid, "email" to email, "password" to password,
                                "name" to values["name"]!!.trim(), "last_name" to values["last_name"]!!.trim(), "phone" to values["phone"].orEmpty(),
                                "account_type" to "app_user", "parent_type" to "servicer", "contact_guid" to guid, "contact_type" to "app_user",
                                "default_activation_code" to officer["activation_code"], "default_servicer_guid" to officer["guid"], "servicer_guid" to officer["guid"],
                                "active" to true, "created_at" to state.now(), "permissions" to state.borrowerPermissions())
                            state.list("users").add(user)
                            attempt["user_guid"] = guid
                            attempt["token"] = state.signIn(user)
                            current = AUTHENTICATED
                        }
                    }
                }
            }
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
                // the session this attempt signed in has ended (signed out or expired): the attempt is over
                else if (!state.sessions.containsKey(attempt["token"])) current = EXPIRED
        }
        attempt["current_state"] = current
        values.remove("password")
        val base = "http://" + (r.headers["host"] ?: "127.0.0.1")

        val result = obj(
            "success" to (current == AUTHENTICATED),
            "error" to error,
            "values" to values,
            "privacy_policy" to (state.obj("company")["privacy_policy_url"]?.toString()?.let { if (it.startsWith("/")) base + it else it } ?: ""),
            "sn_watermark_enabled" to false,
            "current_state" to current,
            "current_state_definition" to if (current == WELCOME || current == AUTHENTICATED || current == EXPIRED) null else prompt(current, values, fieldErrors, error, base).also { p ->
                // the first button is the prompt's main one (try_again_button); the others are listed below it
                val buttons = p["buttons"] as List<*>
                if (buttons.isNotEmpty()) { p["try_again_button"] = buttons.first(); p["buttons"] = buttons.drop(1) }
                p["focus_first"] = (p["fields"] as List<*>).isNotEmpty()
                if (error.isNotEmpty() && current == SIGN_IN) p["contact_support_button"] = obj("label" to "Contact support", "custom_action" to "contact_support")
            }
        )
        // the actions outside the prompt: the splash screen's two buttons and the chooser's skip
        when (current) {
            WELCOME -> result["global_action_definitions"] = obj("primary_action" to button("GET STARTED", "get_started", false),
                "secondary_action" to button("I HAVE AN ACCOUNT", "show_sign_in", false))
            CHOOSE_OFFICER -> result["global_action_definitions"] = obj("auth_action" to button("Skip", "skip", false))
        }
        if (current == AUTHENTICATED) {
            val user = state.user(attempt["user_guid"] as String?)!!
            result["authenticated_data"] = session(attempt["token"] as String, user)
        }
        return result
    }

    fun ping(guid: String): Obj = obj("current_state" to (state.authAttempts[guid]?.get("current_state") ?: "expired"))

    /** The loan officer an activation code names: a servicer's code, or its guid (the expert chooser sends the guid). */
    private fun servicer(code: String?): Obj? = code?.takeIf { it.isNotBlank() }?.let { c ->
        state.list("servicers").firstOrNull { it["activation_code"] == c || it["guid"] == c }
    }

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

    private fun field(key: String, hint: String, type: String, values: Map<String, String>, errors: Map<String, String>, required: Boolean = true) = obj(
        "key" to key, "hint" to hint, "type" to type, "required" to required,
        "value" to (if (type == "password") "" else values[key].orEmpty()), "error" to errors[key].orEmpty()
    )

    private fun button(label: String, value: String, validate: Boolean, progress: String = "") =
        obj("label" to label, "progress_text" to progress, "key" to "action", "value" to value, "validate" to validate)

    private fun prompt(current: String, values: Map<String, String>, errors: Map<String, String>, error: String, base: String): Obj = when (current) {
        SIGN_IN -> obj(
            "title" to "Sign in", "message" to error,
            "fields" to listOf(field("email", "Email", "email", values, errors), field("password", "Password", "password", values, errors)),
            "buttons" to listOfNotNull(button("SIGN IN", "sign_in", true, "Signing in…"), button("Forgot password?", "forgot_password", false),
                if (state.obj("company")["sso_enabled"] == true) button("Sign in with your company account", "sso", false).apply {
                    put("sso_settings", obj("loginURL" to "$base/sso/login", "redirectURL" to "$base/sso/complete", "enabled" to true))
                } else null)
        )
        CHOOSE_OFFICER -> obj(
            "title" to "Find your loan officer", "message" to error,
            "fields" to listOf(obj("key" to "activation_code", "hint" to "Search by name or email", "type" to "expert_chooser", "required" to true,
                "value" to "", "error" to "")),
            "buttons" to emptyList<Any>()
        )
        REGISTER -> obj(
            "title" to "Create your account",
            "message" to error.ifEmpty { servicer(values["activation_code"])?.let { "Your loan officer: ${state.fullName(it)}" } ?: "" },
            "fields" to listOf(field("name", "First name", "name", values, errors), field("last_name", "Last name", "name", values, errors),
                field("email", "Email", "email", values, errors), field("phone", "Phone", "phone", values, errors, required = false),
                field("password", "Password", "password", values, errors)),
            "buttons" to listOf(button("CREATE ACCOUNT", "create_account", true, "Creating your account…"), button("I already have an account", "show_sign_in", false))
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
        else -> obj("title" to "", "message" to "", "fields" to emptyList<Any>(), "buttons" to emptyList<Any>())
    }

    companion object {
        const val WELCOME = "welcome"
        const val CHOOSE_OFFICER = "choose_loan_officer"
        const val REGISTER = "register"
        const val SIGN_IN = "email_password"
        const val FORGOT = "forgot_password"
        const val RESET_SENT = "reset_password_sent"
        const val AUTHENTICATED = "authenticated"
        const val EXPIRED = "expired"
    }
}
