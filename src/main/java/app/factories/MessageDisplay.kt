package app.factories

import app.ext.showLongToast
import app.ext.showShortToast
import com.ralmetia.GlobalApplication

class MessageDisplay(private val application: GlobalApplication) {

    fun showMessage(message: String) {
        application.showShortToast(message)
    }

    fun showAlert(message: String) {
        application.showLongToast(message)
    }

    fun showStoredMessage() {
        // Shows whatever message the bootstrap currently has stored.
        application.showShortToast(application.getBootstrap().getStoredMessage())
    }
}
