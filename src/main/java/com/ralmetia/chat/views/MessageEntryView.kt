/*
 * Builds the chat message entry bar: a text field, a send button, a disclaimer button and
 * attachment controls with an image preview. Injection has to run first in init, because
 * sessionStorage is read later in init and picassoUtils is used once a preview appears. Typed text
 * goes out through a String subject supplied by the host, and typing pushes true into an
 * indicators subject; both stay null until their setters run, so events before then are dropped.
 * The view assumes its context is a ChatActivity, whose view model holds the imported attachment
 * URI that drives the preview and decides whether an empty message may be sent.
 */
package com.ralmetia.chat.views

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import app.ext.setGone
import app.ext.setVisible
import com.ralmetia.loans.client.R.id as ViewIds
import app.loans2.ColorResolver
import app.loans2.RedirectImageLoader
import app.session.SessionStorage

import com.ralmetia.GlobalApplication
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.chat.controllers.ImageViewerFragment
import com.ralmetia.loans.client.R

import io.reactivex.subjects.Subject

class MessageEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Injected by the visit call in init; it must be set before showAttachmentPreview loads an
     * image.
     */
    lateinit var picassoUtils: RedirectImageLoader
    /**
     * Injected in init and read there right away for the attachment setting.
     */
    lateinit var sessionStorage: SessionStorage
    /**
     * Set by setMessageTextSubject; sendMessage emits nothing while it is null.
     */
    private var messageTextSubject: Subject<String>? = null
    /**
     * Receives true after each edit that leaves the text non-empty; this view never sends false.
     */
    private var indicatorsSubject: Subject<Boolean>? = null
    /**
     * Shown by the disclaimer dialog; it holds whatever was last passed to setDisclaimerText.
     */
    private var disclaimerText: String = ""

    init {
        // Injection must come before everything below, because reading the lateinit sessionStorage
        // at the end of init would otherwise throw an uninitialized-property error.
        GlobalApplication.appComponent().visitMessageEntryView(this)
        // Inflates the layout into this FrameLayout so the findViewById lookups below resolve.
        inflate(context, R.layout.message_entry, this)

        findViewById<TextView>(ViewIds.disclaimer_button).setOnClickListener { showDisclaimerDialog(context) }
        findViewById<ImageView>(ViewIds.send_button).apply {
            setImageDrawable(createSendIcon())
            setOnClickListener { sendMessage() }
        }

        findViewById<EditText>(ViewIds.message_text).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Clearing the field emits nothing, so the indicator reports typing but not its
                // end.
                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.isNotEmpty()) {
                        indicatorsSubject?.onNext(true)
                    }
                }
            })
            // Sends on the keyboard's send action or on an Enter key-down; returning true consumes
            // the event so it is not handled further.
            setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                    (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
                ) {
                    sendMessage()
                    true
                } else {
                    false
                }
            }
        }

        (context as ChatActivity).apply {
            // The cast throws ClassCastException if any other activity hosts this view; the
            // activity also serves as lifecycle owner for the observer below.
            this@MessageEntryView.findViewById<ImageView>(ViewIds.attachments_button)
                .setOnClickListener { openImagePicker() }
            // Each change to the imported URI re-runs showAttachmentPreview while the activity is
            // active; a null value is ignored there.
            chatViewModel.getImportedUri().observe(this, ::showAttachmentPreview)
        }

        // The preview card and its spacer start hidden until an attachment arrives.
        findViewById<CardView>(ViewIds.attachment_preview_view).setGone()
        findViewById<View>(ViewIds.space).setGone()

        // Exactly one of the attachment button and its placeholder Space is visible, chosen by the
        // stored session flag.
        val allowAttachments = sessionStorage.getBoolean("allow_sending_attachments")
        findViewById<ImageView>(ViewIds.attachments_button).setVisibility(if (allowAttachments) VISIBLE else GONE)
        findViewById<Space>(ViewIds.attachments_button_space).setVisibility(if (allowAttachments) GONE else VISIBLE)
    }

    /**
     * Loads the send arrow and scales it to the chat button dimension through
     * ColorResolver.resizeDrawable; getDrawable can return null.
     */
    private fun createSendIcon(): Drawable? {
        val sendIcon = ContextCompat.getDrawable(context, R.drawable.sn_icon_arrow_up_circle)
        val canvasSizePixels = resources.getDimensionPixelSize(R.dimen.chat_button_size)
        return ColorResolver.resizeDrawable(sendIcon, getResources(), canvasSizePixels)
    }

    /**
     * Shows the disclaimer text in a cancelable dialog whose OK button only dismisses it.
     */
    private fun showDisclaimerDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.disclaimer))
            .setMessage(disclaimerText)
            .setCancelable(true)
            .setPositiveButton(context.getString(R.string.basic_ok)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Reads the field and emits its text without clearing it, which is left to clearMessageText;
     * for example, empty text with an imported image still emits an empty string, while empty text
     * with no import returns early.
     */
    private fun sendMessage() {
        val message = findViewById<EditText>(ViewIds.message_text).getText().toString()
        // An empty message is only sent when there is something else to send along with it
        if (message.isEmpty() && (context as ChatActivity).chatViewModel.getImportedUri().value == null) {
            return
        }
        messageTextSubject?.onNext(message)
    }

    /**
     * Only stores the text; the dialog reads it each time it opens.
     */
    fun setDisclaimerText(disclaimer: String) {
        disclaimerText = disclaimer
    }

    /**
     * Replaces any earlier subject; later edits go to the new one.
     */
    fun setIndicatorsSubject(subject: Subject<Boolean>) {
        indicatorsSubject = subject
    }

    /**
     * Replaces any earlier subject; sendMessage reads it at send time.
     */
    fun setMessageTextSubject(subject: Subject<String>) {
        messageTextSubject = subject
    }

    /**
     * Setting empty text fires afterTextChanged, which emits nothing for an empty field.
     */
    fun clearMessageText() {
        findViewById<EditText>(ViewIds.message_text).setText("")
    }

    /**
     * Restores the no-attachment state by hiding the preview and spacer and putting the normal top
     * padding back on the field, undoing showAttachmentPreview; it does not touch the view model.
     */
    fun resetLayout() {
        findViewById<CardView>(ViewIds.attachment_preview_view).setGone()
        findViewById<View>(ViewIds.space).setGone()
        findViewById<EditText>(ViewIds.message_text).apply {
            val attachedPaddingPx = context.resources.getDimensionPixelSize(R.dimen.message_entry_padding_normal)
            setPadding(paddingLeft, attachedPaddingPx, paddingRight, paddingBottom)
        }
    }

    /**
     * Called by the URI observer; a null URI returns early, so hiding the preview always goes
     * through resetLayout.
     */
    fun showAttachmentPreview(attachment: Uri?) {
        if (attachment == null) return
        findViewById<CardView>(ViewIds.attachment_preview_view).setVisible()
        findViewById<View>(ViewIds.space).setVisible()
        findViewById<EditText>(ViewIds.message_text).apply {
            // Switches the field's top padding to the thumbnail value and keeps the other three
            // sides as they were.
            val attachedPaddingPx = context.resources.getDimensionPixelSize(R.dimen.message_entry_padding_thumbnail)
            setPadding(paddingLeft, attachedPaddingPx, paddingRight, paddingBottom)
            requestFocus()
        }
        picassoUtils.loadUri(attachment).into(findViewById<ImageView>(ViewIds.attachment_preview_image))
        // Listeners are replaced on each call, so a tap always opens the latest attachment in the
        // image viewer without animation.
        findViewById<ImageView>(ViewIds.attachment_preview_image).setOnClickListener {
            val activity = context as ChatActivity
            val imageViewer = ImageViewerFragment.newWithUri(activity, attachment)
            activity.addFragment(imageViewer, animate = false)
        }

        // Clears the import in the view model, then calls resetLayout directly, because
        // showAttachmentPreview never hides the preview itself.
        findViewById<ImageView>(ViewIds.remove_attachment_button).setOnClickListener {
            (context as ChatActivity).chatViewModel.resetImport()
            resetLayout()
        }
    }
}
