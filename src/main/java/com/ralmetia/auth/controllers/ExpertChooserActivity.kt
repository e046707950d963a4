/*
 * Lets the user find and pick an expert during the authentication flow, then reports the pick back
 * through sessionUtils. onCreate sets up the list and adapter, picks live filtering or a manual
 * search button, and subscribes to the current authentication attempt so bindHeader can set texts
 * and wire clicks. Searches go through loanRepository.observeLoan with the typed text and land in
 * showResults. progressDialog is shared by searchExperts, showResults and showError, so whichever
 * ends a search dismisses it.
 */
package com.ralmetia.auth.controllers

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.ExpertAdapter
import app.auth2.AuthAction
import app.auth2.AuthenticationAttempt
import app.auth2.Expert
import prefs.PrefsStore
import app.di.ScreenVisitor
import dialogs.LoadingDialog
import app.ext.isLiveSearchEnabled
import app.ext.isNetworkAvailable
import app.ext.setGone
import app.ext.setVisible
import app.loans2.RedirectImageLoader
import app.session.LoanRepository
import session.SessionUtils
import app.ui.binding.ExpertChooserBinding
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class ExpertChooserActivity : SNAppCompatActivity() {

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitExpertChooserActivity(this)
    }

    private lateinit var binding: ExpertChooserBinding

    @Inject lateinit var sessionUtils: SessionUtils
    @Inject lateinit var loanRepository: LoanRepository
    @Inject lateinit var picassoUtils: RedirectImageLoader
    @Inject lateinit var config: PrefsStore

    private var progressDialog: LoadingDialog? = null
    /**
     * Reads the adapter back from the list on each access, so it is only usable after onCreate
     * installs the ExpertAdapter.
     */
    private val expertAdapter: ExpertAdapter
        get() = binding.list.adapter as ExpertAdapter

    /**
     * A null next action sends nothing and logs nothing. An empty key skips the value copy, but
     * the request is still emitted; e.g. key restart with value yes adds restart mapped to yes in
     * the attempt's values.
     */
    private fun applySelectedContact(action: AuthenticationAttempt, nextAction: AuthAction?) {
        /*
         Onboarding event: loan officer picker viewed
         */
        if (nextAction == null) return
        if (nextAction.key.isNotEmpty()) {
            action.values[nextAction.key] = nextAction.value
        }
        sessionUtils.emitRequest(action)
        logUtils.logEvent("ONBOARD_loan_officer_picker_view")
    }

    private fun bindHeader(action: AuthenticationAttempt?) {
        // A blank or missing title and hint fall back to the string resources.
        val messageTitle = action?.currentStateDefinition?.title
        if (messageTitle == null || messageTitle.isBlank()) {
            binding.themedTitleLight.textView.setText(R.string.expert_title)
        } else {
            binding.themedTitleLight.textView.text = messageTitle
        }
        val searchHint = action?.currentStateDefinition?.field?.hint
        if (searchHint == null || searchHint.isBlank()) {
            binding.inputSearch.setHint(R.string.expert_search_hint)
        } else {
            binding.inputSearch.hint = searchHint
        }
        // Without an attempt, start over returns to the main activity. With one that has an expert
        // chooser, clicks on adapter rows pick that expert and start over applies the global auth
        // action. Otherwise the user is sent to the authentication screen and this one closes.
        if (action == null) {
            binding.onboardingToolbar.startOver.setOnClickListener {
                val intent = Intent(this, RalmeTiaMain::class.java)
                startActivity(intent)
                finish()
            }
        } else {
            if (action.hasExpertChooser) {
                addSubscription(
                        expertAdapter.clickEvents
                                .subscribe { expert -> selectExpert(expert, action) })
                binding.onboardingToolbar.startOver.setOnClickListener {
                    applySelectedContact(action, action.globalActions?.authAction)
                }
            } else {
                startActivity(Intent(this, AuthenticationMainActivity::class.java))
                finish()
            }
        }
    }

    private fun showResults(experts: List<Expert>) {
        // Only dismisses when shown, so a result arriving after showError has closed the dialog
        // skips the dismiss.
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        if (experts.isEmpty()) {
            setGone(binding.list)
            setVisible(binding.emptyStateText)
        } else {
            setGone(binding.emptyStateText)
            setVisible(binding.list)
            expertAdapter.setExperts(experts)
        }
    }

    /**
     * The guid is saved even when there is no attempt. Field key and value are copied only when
     * both are non-blank, and a null attempt falls back to the default request.
     */
    private fun selectExpert(expert: Expert, action: AuthenticationAttempt?) {
        sessionUtils.saveActivationCode(expert.guid)
        if (action != null) {
            action.activationCode = expert.guid
            val field = action.currentStateDefinition?.field
            if (field != null && !field.key.isBlank() && !field.value.isBlank()) {
                action.values[field.key] = field.value
            }
            sessionUtils.emitRequest(action)
        } else {
            sessionUtils.emitDefaultRequest()
        }
    }

    /**
     * Offline, only the not-connected layout is shown and no request goes out; the retry button
     * calls this again. Online, a new dialog is shown for each search. Results go to showResults
     * and errors to showError, and completion shows an empty list, which swaps the list for the
     * empty-state text.
     */
    private fun searchExperts() {
        if (!isNetworkAvailable(this)) {
            binding.notConnectedLayout.visibility = VISIBLE
        } else {
            binding.notConnectedLayout.visibility = GONE

            // loading dialog
            progressDialog = LoadingDialog.show(this)

            // send off network
            addSubscription(
                loanRepository.observeLoan(binding.inputSearch.text.toString())
                    .subscribe({ showResults(it.experts) }, ::showError, { showResults(emptyList()) })
            )
        }
    }

    /**
     * Closes the loading dialog before the base error handling, so a failed search leaves no
     * spinner.
     */
    override fun showError(error: Throwable?) {
        progressDialog?.dismiss()
        super.showError(error)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Asks for the fade animations when this screen opens.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        super.onCreate(savedInstanceState)
        binding = ExpertChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initialize list layout
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.list.layoutManager = layoutManager

        // initialize adapter
        binding.list.adapter = ExpertAdapter(this, picassoUtils)

        // In live mode, typing filters the loaded experts locally through the adapter's filter,
        // and clearing the text removes the filter. One search runs right away with the field's
        // current text.
        if (isLiveSearchEnabled(this)) {
            // hide manual search button
            binding.searchButton.visibility = GONE
            // listen to text changes
            binding.inputSearch.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.isNotEmpty()) {
                        expertAdapter.getFilter().filter(s)
                    } else {
                        expertAdapter.clearFilter()
                    }
                }

                override fun beforeTextChanged(arg0: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {}
            })
            searchExperts()
        } else {
            binding.searchButton.visibility = VISIBLE
            binding.searchButton.setOnClickListener {
                // An empty field gets an error message instead of a search.
                if (binding.inputSearch.text.isEmpty()) {
                    binding.inputSearch.error = getString(R.string.please_enter_name_of_expert)
                } else {
                    binding.inputSearch.error = null
                    searchExperts()
                }
            }
        }

        // initialize onboarding toolbar
        binding.onboardingToolbar.backButton.visibility = GONE

        binding.retryConnectButton.setOnClickListener {
            searchExperts()
        }
      // bind the header to the current authentication attempt
      addSubscription(sessionUtils.authAttemptSubject
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ bindHeader(it) }, ::showError))
    }
}
