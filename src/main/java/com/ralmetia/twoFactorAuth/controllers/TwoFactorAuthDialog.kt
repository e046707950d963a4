/*
 * Runs a verification screen in stages: the user picks a delivery method from radio buttons built
 * from the view model's method list, then enters the code sent, and may then be asked to confirm a
 * phone number before the screen closes. The view model does the checking and reports back through
 * three observed values, which decide the next stage and when the screen finishes. One shared set
 * of views is relabeled for each stage. The click handlers pick their action by comparing a
 * button's current text with freshly loaded custom strings, so those labels also act as the
 * screen's state. How the screen ends depends on the integer origin read from the launching
 * intent.
 */
package com.ralmetia.twoFactorAuth.controllers

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.di.ScreenVisitor
import app.loan2.ActionOption
import app.loan2.Assignment
import app.twofactor.TwoFactorViewModel
import twofactor.AuthMethodList
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import belnevik.CustomStringLoader
import javax.inject.Inject
import prefs.PrefsStore
import com.ralmetia.loans.client.R.id as ViewIds

/**
 * The click dispatch compares button text against new lookups of the same keys, so customResources
 * must return the same text for a key each time it is asked.
 */
class TwoFactorAuthDialog : SNAppCompatActivity() {
    @Inject
    lateinit var customResources: CustomStringLoader

    @Inject
    lateinit var prefs: PrefsStore

    /**
     * Scoped to this activity through viewModels(), so the origin, assignment, action option and
     * phone stored here outlive configuration changes along with it.
     */
    val viewModel: TwoFactorViewModel by viewModels()

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitTwoFactorAuthDialog(this)
    }

    /**
     * Each method's list index becomes its radio button's view id, which is how
     * sendCodeForSelectedMethod tells the view model which method was picked; for example, the
     * third method gets id 2. The group is passed only as the inflation parent with attachToRoot
     * false, and each button is then added explicitly, after whatever the group already holds.
     */
    fun renderAuthMethods(authMethods: AuthMethodList) {
        for ((index, method) in authMethods.methods.withIndex()) {
            val radioButton = layoutInflater.inflate(
                R.layout.themed_radio_button,
                findViewById(ViewIds.methodGroup),
                false
            ) as RadioButton
            radioButton.id = index
            radioButton.text = method.label
            findViewById<RadioGroup>(ViewIds.methodGroup).addView(radioButton)
        }
    }

    fun finishWithResult() {
        // The result depends on the origin the dialog was opened from
        when (viewModel.origin) {
            // Origins 100 and 103 return the assignment and action option to the caller as the
            // activity result.
            100, 103 -> {
                val resultIntent = Intent()

                resultIntent.putExtra("assignment", viewModel.assignment)
                resultIntent.putExtra("actionOption", viewModel.actionOption)

                setResult(RESULT_OK, resultIntent)

                finish()
            }

            // Origin 101 reports RESULT_OK with an intent that carries no extras.
            101 -> {
                (Intent()).also {
                    setResult(RESULT_OK, it)
                }

                finish()
            }

            102 -> {
                // For origin 102 the outcome goes out as a local broadcast with action
                // sn_activity_feed instead of an activity result, and it carries a FROM extra of
                // twoFactorAuth.
                val resultIntent = Intent("sn_activity_feed")

                resultIntent.putExtra("assignment", viewModel.assignment)
                resultIntent.putExtra("actionOption", viewModel.actionOption)
                resultIntent.putExtra("FROM", "twoFactorAuth")

                LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent)

                finish()
            }

            else -> finish()
        }
    }

    /**
     * Puts every shared view back into the method-choice stage. The send_code_button label set on
     * the primary button is what routes its next click to sendCodeForSelectedMethod.
     */
    fun resetToMethodSelection() {
        findViewById<EditText>(ViewIds.codeInput).visibility = View.GONE
        findViewById<EditText>(ViewIds.codeInput).text.clear()

        findViewById<EditText>(ViewIds.codeInput).inputType = InputType.TYPE_CLASS_TEXT
        findViewById<TextView>(ViewIds.titleText).text = customResources.getCustomString("two_factor_auth_needed_message")
        findViewById<RadioGroup>(ViewIds.methodGroup).visibility = View.VISIBLE
        findViewById<Button>(ViewIds.secondaryButton).visibility = View.GONE
        findViewById<TextView>(ViewIds.errorText).visibility = View.GONE
        findViewById<Button>(ViewIds.primaryButton).text = customResources.getCustomString("send_code_button")
        findViewById<TextView>(ViewIds.messageText).text = customResources.getCustomString("select_method_of_authentication_message")
    }

    fun sendCodeForSelectedMethod() {
        // checkedRadioButtonId is -1 when no button in the group is checked. Otherwise it equals
        // the chosen method's list index, as set in renderAuthMethods.
        if (findViewById<RadioGroup>(ViewIds.methodGroup).checkedRadioButtonId != -1) {
            viewModel.sendAuthCode(findViewById<RadioGroup>(ViewIds.methodGroup).checkedRadioButtonId)
            findViewById<TextView>(ViewIds.errorText).visibility = View.GONE
            findViewById<RadioGroup>(ViewIds.methodGroup).visibility = View.GONE
            findViewById<EditText>(ViewIds.codeInput).visibility = View.VISIBLE
            // After relabeling, the next primary click calls submitCode, and the secondary
            // button's new label routes its clicks back to resetToMethodSelection.
            findViewById<Button>(ViewIds.primaryButton).text = customResources.getCustomString("verify_code_button")
            findViewById<Button>(ViewIds.secondaryButton).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.secondaryButton).text = customResources.getCustomString("get_a_new_code_button")
        } else {
            findViewById<TextView>(ViewIds.errorText).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.errorText).text = getString(R.string.select_a_method)
        }
    }

    /**
     * Only origins 100, 102 and 103 load these, the same origins whose result sends them back. If
     * the assignment extra is missing, the method returns before the action option is read, so
     * neither is changed; if only the action option is missing, the assignment is still stored.
     */
    fun loadAssignmentFromIntent() {
        if (viewModel.origin == 100
            || viewModel.origin == 102
            || viewModel.origin == 103
        ) {

            viewModel.assignment = intent.getParcelableExtra<Assignment>("assignment") ?: return
            viewModel.actionOption = intent.getParcelableExtra<ActionOption>("actionOption") ?: return
        }
    }

    /**
     * Reached after a valid code when needsTwoFactor is true. The code field is reused for the
     * phone number, switched to phone input and filled with viewModel.phone, and the
     * verify_phone_button label routes the next primary click to submitPhoneNumber.
     */
    fun showPhoneVerification() {
        findViewById<TextView>(ViewIds.titleText).text = customResources.getCustomString("verify_phone_title")
        findViewById<TextView>(ViewIds.messageText).text = customResources.getCustomString("verify_phone_message")
        findViewById<EditText>(ViewIds.codeInput).text.clear()
        findViewById<EditText>(ViewIds.codeInput).inputType = InputType.TYPE_CLASS_PHONE
        findViewById<EditText>(ViewIds.codeInput).setText(viewModel.phone)
        findViewById<Button>(ViewIds.primaryButton).text = customResources.getCustomString("verify_phone_button")

        // If the cancel string passes the isNullOrBlank check, the secondary button is shown without
        // relabeling, so it keeps its previous text and the click dispatch keeps matching that
        // label.
        if (!customResources.getCustomString("cancel_verify_phone_button").isNullOrBlank()) {
            findViewById<Button>(ViewIds.secondaryButton).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.secondaryButton).text = customResources.getCustomString("cancel_verify_phone_button")
        } else {
            findViewById<Button>(ViewIds.secondaryButton).visibility = View.VISIBLE
        }
    }

    /**
     * The outcome arrives later through verificationStatus, observed in onCreate.
     */
    fun submitCode() {
        val code = findViewById<EditText>(ViewIds.codeInput).text.toString()
        viewModel.verifyCode(code)
    }

    /**
     * The typed number is stored on the view model first, so the value that is checked is also
     * what the phone stage shows if it is entered again.
     */
    fun submitPhoneNumber() {
        viewModel.phone = findViewById<EditText>(ViewIds.codeInput).text.toString()
        viewModel.checkVerifiedPhone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.two_factor_auth_dialog)

        // LiveData delivers values only once this activity is started, after onCreate returns, so
        // origin and the assignment are already set when any of these observers runs.
        viewModel.authMethods.observe(this) { authMethods ->
            renderAuthMethods(authMethods)
        }

        // A true status moves to the phone stage or finishes, depending on needsTwoFactor. A false
        // status shows the invalid-code error and leaves the code stage open for another try.
        viewModel.verificationStatus.observe(this) { verification ->
            if (verification) {
                if (viewModel.needsTwoFactor) {
                    showPhoneVerification()
                } else {
                    finishWithResult()
                }
            } else {
                findViewById<TextView>(ViewIds.errorText).text = getString(R.string.invalid_code)
                findViewById<TextView>(ViewIds.errorText).visibility = View.VISIBLE
            }
        }

        viewModel.verifiedPhone.observe(this) { verification ->
            if (verification) {
                finishWithResult()
            } else {
                findViewById<TextView>(ViewIds.errorText).text = getString(R.string.invalid_phone)
                findViewById<TextView>(ViewIds.errorText).visibility = View.VISIBLE
            }
        }

        // A missing extra gives 0, which matches no origin branch, so no assignment is loaded and
        // finishWithResult simply finishes.
        viewModel.origin = intent.getIntExtra("origin", 0)

        loadAssignmentFromIntent()

        // Closing finishes without setting a result or sending a broadcast.
        findViewById<ImageButton>(ViewIds.closeButton).apply {
            setOnClickListener {
                finish()
            }
        }

        // Each button's current label decides what a click does
        findViewById<Button>(ViewIds.secondaryButton).apply {
            setOnClickListener {
                // The label is read at click time, so the stage method that ran last decides the
                // action. A label that matches neither key does nothing.
                when (findViewById<Button>(ViewIds.secondaryButton).text) {
                    customResources.getCustomString("get_a_new_code_button") -> {
                        this@TwoFactorAuthDialog.resetToMethodSelection()
                    }

                    customResources.getCustomString("cancel_verify_phone_button") -> {
                        finishWithResult()
                    }

                    else -> {
                    }
                }
            }
        }

        findViewById<Button>(ViewIds.primaryButton).apply {
            setOnClickListener {
                // A click does nothing while the primary button shows any text other than the
                // three stage labels.
                when (findViewById<Button>(ViewIds.primaryButton).text) {
                    customResources.getCustomString("send_code_button") -> {
                        this@TwoFactorAuthDialog.sendCodeForSelectedMethod()
                    }

                    customResources.getCustomString("verify_code_button") -> {
                        this@TwoFactorAuthDialog.submitCode()
                    }

                    customResources.getCustomString("verify_phone_button") -> {
                        this@TwoFactorAuthDialog.submitPhoneNumber()
                    }

                    else -> {
                    }
                }
            }
        }

        // Opens in the method-choice stage. The radio buttons appear once authMethods emits its
        // list.
        resetToMethodSelection()
    }
}
