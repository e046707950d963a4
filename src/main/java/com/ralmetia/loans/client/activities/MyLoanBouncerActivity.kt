/*
 * Forwards the user to whichever activity HomeActivityProvider resolves, telling it to force a
 * loan reload and whether to close. It then finishes at once, so it does not stay on the back
 * stack.
 */
package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import app.di.ScreenVisitor
import app.loans2.HomeActivityProvider
import com.ralmetia.core.controllers.SNAppCompatActivity
import javax.inject.Inject

class MyLoanBouncerActivity : SNAppCompatActivity() {

    @Inject
    lateinit var myLoanActivityResolver: HomeActivityProvider

    override fun injectComponent(appComponent: ScreenVisitor) = appComponent.visitMyLoanBouncerActivity(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Intent(this, myLoanActivityResolver.getActivityClass()).apply {
            putExtra("force_loan_reload", true)
            putExtra("CLOSE_ACTIVITY", userPermissions.shouldCloseActivity())
        }.also {
            startActivity(it)
        }
        finish()
    }
}
