/*
 * Hosts the document-upload fragment and manages the shared toolbar around it. The fragment is
 * built from the "fragment_args" bundle extra, or from an empty bundle when that extra is absent.
 * setupToolbar wires the back and options listeners, shows the options button and hides the logo.
 * resetToolbar hides the options button again. onCreate calls setupToolbar with no listener and
 * then highlights the my-loan tab.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import com.ralmetia.core.controllers.SNFragmentContainerActivity
import com.ralmetia.loans.client.fragments.DocUploadFragment
import com.ralmetia.loans.client.R
import app.ext.selectNavButton
import app.ext.setGone
import app.ext.setVisible
import com.ralmetia.loans.client.R.id as ViewIds

class DocUploadActivity : SNFragmentContainerActivity() {

    companion object {}

    override fun createFragment(): DocUploadFragment {
        return DocUploadFragment.newInstance(intent.getBundleExtra("fragment_args") ?: Bundle())
    }

    fun setupToolbar(optionsListener: View.OnClickListener? = null) {
        val helper = chatHelper
        helper.setBackListener { onBackPressed() }
        // With a null listener, no options listener is set here, yet the options button is still
        // made visible below.
        if (optionsListener != null) {
            helper.setOptionsListener(optionsListener)
        }
        val toolbarId = ViewIds.toolbar
        findViewById<View>(toolbarId).findViewById<ImageButton>(ViewIds.toolbar_options_button).setVisible()
        findViewById<View>(toolbarId).findViewById<View>(ViewIds.toolbar_logo).setGone()
        // Commits the back and options listeners set on the helper above.
        helper.apply()
    }

    /** The toolbar without the options button, for folders that offer no actions. */
    fun resetToolbar() {
        findViewById<View>(ViewIds.toolbar).findViewById<ImageButton>(ViewIds.toolbar_options_button).setGone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        selectNavButton(
            this,
            R.id.myLoanBtn,
            R.id.myLoanBtnTxt
        )
    }
}
