/*
 * Turns an incoming link URI into a resolver action chosen by its path, then opens the main
 * activity and closes itself. Query values the link lacks reach the actions as null. Any exception
 * is printed and logged, and the activity then finishes without starting the main screen.
 */
package com.ralmetia.auth.controllers

import android.content.Intent
import android.os.Bundle
import app.auth2.DynamicLinkAction
import app.di.ScreenVisitor
import app.ext.firstSegment
import app.session.BiometricGate
import com.ralmetia.core.controllers.SNAppCompatActivity
import javax.inject.Inject

class DynamicLinkActivity : SNAppCompatActivity() {

    @Inject lateinit var dynamicLinkResolver: BiometricGate

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitDynamicLinkActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        try {
            // With no data URI, onCreate returns here, before any resolve call, activity start or
            // finish.
            val appLinkData = intent.data ?: return
            // Matching is on the last path segment only, so any path ending in disclosures or
            // form_requests takes these branches whatever comes before it.
            if (appLinkData.lastPathSegment == "disclosures") {
                val loanGuid = appLinkData.getQueryParameter("loan_guid")
                dynamicLinkResolver.resolve(DynamicLinkAction.Disclosures(loanGuid,
                        appLinkData.getQueryParameter("package_guid"),
                        appLinkData.getQueryParameter("assignment_guid")))
            } else if (appLinkData.lastPathSegment == "form_requests") {
                val formRequestGuid = appLinkData.getQueryParameter("custom_form_request_guid")
                val loanGuid = appLinkData.getQueryParameter("loan_guid")
                dynamicLinkResolver.resolve(DynamicLinkAction.FormRequest(formRequestGuid, loanGuid))
            } else {
                // Other links resolve only when firstSegment gives "c". The last path segment
                // becomes the Path action, e.g. xyz for a path of /c/xyz. After open(this) and
                // finish(), the code still falls through to start the main activity.
                val pathSegments = appLinkData.pathSegments
                val code = firstSegment(pathSegments)
                if ("c" == code) {
                    dynamicLinkResolver.resolve(DynamicLinkAction.Path(pathSegments.last()))
                    dynamicLinkResolver.open(this)
                    finish()
                }
            }

            // in any case, start the main activity to showcase the data
            startActivity(Intent(this, RalmeTiaMain::class.java))
            finish()
            
        } catch (e: Exception) {
            e.printStackTrace()
            logUtils.logException(e)
            finish()
        }
    }

    companion object
}
