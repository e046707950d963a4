/*
 * Shows a blank activity whose navigation bar is white with dark icons, and closes it with a fade.
 * injectComponent passes the activity to ScreenVisitor, and back presses go to the inherited
 * helper first.
 */
package com.ralmetia.chat.controllers

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import androidx.core.content.ContextCompat
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import app.di.ScreenVisitor

class InlineChatActivity : SNAppCompatActivity() {
    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitInlineChatActivity(this)
    }
    override fun onBackPressed() {
        // A true result means helper consumed the press, so the activity stays open.
        if (helper.handleBackPressed()) {
            return
        }
        finish()
        // This is called after finish so the fade replaces the default close animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(View(this))

        window.let {
            val whiteColor = ContextCompat.getColor(this, R.color.sn_color_white)
            it.navigationBarColor = whiteColor

            // The light appearance gives dark navigation icons that stay visible on the white bar.
            // API 30 and up use the insets controller, and API 26 to 29 use the older visibility
            // flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                it.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.navigationBarDividerColor = ContextCompat.getColor(this, R.color.inline_chat_standalone_divider)
            }
        }
    }
}
