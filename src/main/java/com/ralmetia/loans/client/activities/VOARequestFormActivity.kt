package com.ralmetia.loans.client.activities

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.di.ScreenVisitor
import app.ext.showLongToast
import app.loans2.LetterRepository
import app.loans2.LoanOrderManager
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import dialogs.LoadingDialog

/**
 * Asks to confirm the verification of assets order named by the ORDER_GUID extra: "approve" sends
 * the confirmation (LoanOrderManager.submitOrder) and closes with RESULT_OK; cancel closes with
 * RESULT_CANCELED.
 */
class VOARequestFormActivity : SNAppCompatActivity() {

    lateinit var loanUtils: LetterRepository
    lateinit var voaUtils: LoanOrderManager

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orderGuid = intent.getStringExtra(ORDER_GUID)
        if (orderGuid.isNullOrBlank()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        val padding = resources.displayMetrics.density.times(16).toInt()
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.voa_confirm_approve_message) })
            addView(Button(context).apply {
                setText(R.string.voa_confirm_approve_yes)
                setOnClickListener { submit(orderGuid) }
            })
            addView(Button(context).apply {
                setText(R.string.voa_confirm_approve_no)
                setOnClickListener {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            })
        })
    }

    private fun submit(orderGuid: String) {
        val dialog = LoadingDialog.create(this, R.string.sending).also { it.show() }
        addDisposable(voaUtils.submitOrder(orderGuid, null).subscribe({
            dialog.dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        }, { error ->
            dialog.dismiss()
            logUtils.logException(error)
            showLongToast(getString(R.string.something_went_wrong))
        }))
    }

    companion object {
        const val ORDER_GUID = "ORDER_GUID"
    }
}
