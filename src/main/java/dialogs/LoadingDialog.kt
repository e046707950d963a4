package dialogs

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import androidx.annotation.StringRes
import com.ralmetia.loans.client.R

/**
 * A modal spinner with a message, shown while work runs.
 */
@Suppress("DEPRECATION")
class LoadingDialog(context: Context, message: CharSequence?) : ProgressDialog(context) {

    constructor(context: Context, @StringRes messageRes: Int) : this(context, context.getString(messageRes))

    init {
        isIndeterminate = true
        setMessage(message ?: context.getString(R.string.progress_please_wait))
    }

    companion object factory {
        /** The dialog that show opened last, which a screen may not keep: dismissDialog closes it too. */
        private var shown: Dialog? = null

        fun create(context: Context, message: CharSequence? = null): LoadingDialog = LoadingDialog(context, message)

        fun create(context: Context, @StringRes messageRes: Int): LoadingDialog = LoadingDialog(context, messageRes)

        fun createDefault(context: Context): LoadingDialog = create(context)

        fun show(context: Context, message: CharSequence? = null): LoadingDialog = create(context, message).apply { show(); shown = this }

        fun show(context: Context, @StringRes messageRes: Int): LoadingDialog = create(context, messageRes).apply { show(); shown = this }

        fun showWithMessage(context: Context, message: CharSequence): LoadingDialog = show(context, message)

        fun showWithMessage(context: Context, @StringRes messageRes: Int): LoadingDialog = show(context, messageRes)

        fun showDefault(context: Context): LoadingDialog = show(context)

        /** Dismisses the dialog if it is showing (a null dialog is ignored), and the one show opened last. */
        fun dismissDialog(dialog: Dialog?) {
            if (dialog?.isShowing == true) dialog.dismiss()
            if (shown?.isShowing == true) shown?.dismiss()
            shown = null
        }

        fun dismiss(dialog: Dialog?) = dismissDialog(dialog)

        fun dismissIfShowing(dialog: Dialog?) = dismissDialog(dialog)
    }
}
