/*
 * Shows the borrower-task web page and passes back presses and outside links to it. onCreate
 * builds the BorrowerTaskWebView, which starts loading as soon as it is constructed, and mounts it
 * only while the network is up. Whenever loading stops, it asks the page to go to the "route"
 * extra. openUrl handles links the page passes out and opens them in a custom tab once the
 * login-state Single emits.
 */
package com.ralmetia.borrowerTasks.controllers

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.di.ScreenVisitor
import app.ext.openCustomTab as launchCustomTab
import app.session.SessionStorage
import com.ralmetia.loans.client.R.id as ViewIds
import com.ralmetia.GlobalApplication
import com.ralmetia.borrowerTasks.views.BorrowerTaskWebView
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import io.reactivex.Single
import javax.inject.Inject

class BorrowerTaskActivity : SNAppCompatActivity() {
  @Inject
  lateinit var sessionStorage: SessionStorage
  @Inject
  lateinit var app: GlobalApplication
  private lateinit var customTabService: Single<Boolean>
  lateinit var borrowerTaskWebView: BorrowerTaskWebView

  override fun injectComponent(appComponent: ScreenVisitor) {
    appComponent.visitBorrowerTaskActivity(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    setContentView(R.layout.borrower_task_web_activity)
    borrowerTaskWebView = BorrowerTaskWebView(this)
    // Makes the same online/offline choice as onBackPressed: online, the page handles back itself;
    // offline, the default handling runs.
    chatHelper.setBackListener {
      if (app.isNetworkAvailable) {
        navigateBack()
      } else {
        onBackPressed()
      }
    }.apply()
    // API 30+ sets light status-bar icons through the insets controller, API 26–29 uses the older
    // flags that also lighten the navigation bar, and older versions keep the default bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
      window.insetsController?.setSystemBarsAppearance(
        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
      )
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
      window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
      window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }
    if (app.isNetworkAvailable) {
      borrowerTaskWebView.activity = this
      // A view may have only one parent, so any earlier parent is emptied before the view is
      // added.
      if (borrowerTaskWebView.parent != null) {
        (borrowerTaskWebView.parent as ViewGroup).removeAllViews()
      }
      (findViewById<View>(ViewIds.borrowerTaskContainer) as FrameLayout).addView(borrowerTaskWebView)
    } else {
      finish()
    }
    customTabService = observeLoginState()
    // A missing extra becomes an empty string, and the observer fires on every false value, so the
    // route is sent to window.navigateTo again after each page finish.
    val routeToNavigate = intent.getStringExtra("route") ?: ""
    borrowerTaskWebView.inProgress.observe(this) { inProgress ->
      if (!inProgress) {
        borrowerTaskWebView.loadUrl("javascript: window.navigateTo($routeToNavigate)")
      }
    }
  }

  override fun onBackPressed() {
    if (app.isNetworkAvailable) {
      navigateBack()
    } else {
      super.onBackPressed()
    }
  }

  private fun navigateBack() {
    borrowerTaskWebView.loadUrl("javascript: window.navigateBack()")
  }

  fun openUrl(urlString: String) {
    val uri = Uri.parse(urlString)
    var bundle: Bundle? = null
    if (sessionStorage.isAuthenticated() && uri?.host?.equals("lender.example", ignoreCase = true) == true) {
      bundle = Bundle()
      bundle.putString("Authentication", "Token token=${sessionStorage.getString("token")}")
    }
    // The Boolean from the login-state Single is passed as the last argument to launchCustomTab,
    // and errors are only printed.
    addSubscription(
      customTabService.subscribe(
        {
          launchCustomTab(
            this,
            urlString,
            bundle,
            it,
          )
        },
      ) { error -> error.printStackTrace() },
    )
  }
}
