/*
 * Runs a passcode screen as a small state machine driven by the keypad's onPasscodeEntered
 * callback. Every full-length entry goes to onPasscode, which acts according to the current state.
 * A new passcode is taken twice, with the first entry held in newPasscode until the second
 * arrives. The code is stored only as a SHA-256 digest and later compared against a digest of what
 * is typed. A correct or newly set passcode returns RESULT_OK with the caller's extras. An
 * unreadable stored passcode, or the attempt counter reaching MAX_ATTEMPTS, logs out and restarts
 * at RalmeTiaMain.
 */
package com.ralmetia.auth.controllers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.di.ScreenVisitor
import app.ui.binding.AuthenticationContainerBinding
import com.ralmetia.auth.utils.PasscodeStorage
import com.ralmetia.auth.utils.PasscodeTamperedException
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.auth.utils.PinPolicy
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import dagger.Lazy
import java.security.MessageDigest
import javax.inject.Inject
import session.SessionUtils

/**
 * Asks for the app passcode, or has the user create one (typed twice). Ends with RESULT_OK once
 * the passcode is entered or set; too many wrong entries sign the user out.
 */
class PasscodeActivity : SNAppCompatActivity() {

    /**
     * AUTHENTICATION_REQUIRED checks an entry against the stored passcode, PASSCODE_RESET takes
     * the first entry of a new one, and PASSCODE_CONFIRM takes the second.
     */
    enum class AuthenticationState { AUTHENTICATION_REQUIRED, PASSCODE_RESET, PASSCODE_CONFIRM }

    @Inject lateinit var passcodeUtils: PasscodeUtils
    @Inject lateinit var passcodeStorage: PasscodeStorage
    @Inject lateinit var pinPolicy: PinPolicy
    @Inject lateinit var sessionUtilsProvider: Lazy<SessionUtils>

    private lateinit var binding: AuthenticationContainerBinding
    /**
     * Changed only through setState, so the instruction text always matches the state.
     */
    private var state = AuthenticationState.AUTHENTICATION_REQUIRED
    // The first entry of a new passcode, kept until it is typed again.
    private var newPasscode: String? = null

    override fun injectComponent(injector: ScreenVisitor) {
        injector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AuthenticationContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.fingerprintStatusView.visibility = View.GONE
        binding.authenticationProgressBar.visibility = View.GONE

        // The extra is matched by enum name, and a missing or unknown name falls back to
        // AUTHENTICATION_REQUIRED. Starting in PASSCODE_CONFIRM leaves newPasscode null, so the
        // first entry counts as a mismatch and returns to PASSCODE_RESET.
        val initial = intent.getStringExtra("initialAuthenticationState")
            ?.let { name -> AuthenticationState.values().firstOrNull { it.name == name } }
            ?: AuthenticationState.AUTHENTICATION_REQUIRED
        // Without a stored passcode there is nothing to check, so one is created first.
        setState(if (initial == AuthenticationState.AUTHENTICATION_REQUIRED && !passcodeUtils.hasPasscode())
            AuthenticationState.PASSCODE_RESET else initial)
        binding.passcodeKeypad.onPasscodeEntered = { onPasscode(it) }
    }

    /**
     * secondary is an optional string resource. Passing null hides the second line, so a plain
     * state change clears an earlier error message.
     */
    private fun setState(newState: AuthenticationState, secondary: Int? = null) {
        state = newState
        binding.authenticationInstructions.setText(when (newState) {
            AuthenticationState.AUTHENTICATION_REQUIRED -> R.string.passcode_enter
            AuthenticationState.PASSCODE_RESET -> R.string.passcode_create
            AuthenticationState.PASSCODE_CONFIRM -> R.string.passcode_confirm
        })
        if (secondary == null) {
            binding.authenticationInstructionsSecondary.visibility = View.GONE
        } else {
            binding.authenticationInstructionsSecondary.setText(secondary)
            binding.authenticationInstructionsSecondary.visibility = View.VISIBLE
        }
    }

    private fun onPasscode(code: String) {
        when (state) {
            AuthenticationState.AUTHENTICATION_REQUIRED -> checkPasscode(code)
            AuthenticationState.PASSCODE_RESET -> {
                // Only the first entry is held here; nothing is stored until the confirmation
                // matches.
                newPasscode = code
                setState(AuthenticationState.PASSCODE_CONFIRM)
            }
            AuthenticationState.PASSCODE_CONFIRM -> {
                // Storage receives the digest, never the typed code. Recording the authentication
                // comes before finishing so it is done before the caller resumes.
                if (code == newPasscode) {
                    passcodeStorage.setPasscode(hash(code))
                    passcodeStorage.recordAuthentication()
                    finishWith(Activity.RESULT_OK)
                } else {
                    // A mismatch drops the first entry, so the user must type both entries again.
                    newPasscode = null
                    setState(AuthenticationState.PASSCODE_RESET, R.string.passcode_mismatch)
                }
            }
        }
    }

    private fun checkPasscode(code: String) {
        // A tampered passcode is logged and treated like a missing one, which sends it into the
        // sign-out branch below.
        val stored = try {
            passcodeStorage.getPasscode()
        } catch (e: PasscodeTamperedException) {
            logUtils.logException(e)
            null
        }
        // MessageDigest.isEqual compares the two digests byte by byte and returns false when their
        // lengths differ.
        if (stored != null && MessageDigest.isEqual(stored, hash(code))) {
            passcodeStorage.recordAuthentication()
            finishWith(Activity.RESULT_OK)
        } else if (stored == null || passcodeStorage.incrementAuthenticationCounter() >= MAX_ATTEMPTS) {
            // An unreadable passcode or too many wrong ones end the session; sign-in starts over.
            sessionUtilsProvider.get().logout()
            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return to
            // screens opened before the sign-out.
            startActivity(Intent(this, RalmeTiaMain::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        } else {
            setState(AuthenticationState.AUTHENTICATION_REQUIRED, R.string.passcode_incorrect)
        }
    }

    /**
     * Copies every extra from the starting intent into the result, so the caller gets back what it
     * sent.
     */
    private fun finishWith(result: Int) {
        // Hands back what the caller sent along (document data, chat channel).
        setResult(result, Intent().putExtras(intent))
        finish()
    }

    /**
     * Produces a 32-byte SHA-256 digest of the UTF-8 bytes. Setting and checking both use this
     * method, so changing it would make every stored passcode fail to match.
     */
    private fun hash(code: String): ByteArray =
        MessageDigest.getInstance("SHA-256").digest(code.toByteArray(Charsets.UTF_8))

    companion object {
        // The counter is incremented only when a passcode is stored, and only on a wrong entry.
        // Because the check is >= 5, the entry that makes the counter return 5 signs the user out.
        private const val MAX_ATTEMPTS = 5
    }
}
