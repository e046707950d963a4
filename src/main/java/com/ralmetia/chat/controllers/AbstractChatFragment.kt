/*
 * Base for chat screens that must be hosted by ChatActivity: onAttach rejects any other host, and
 * the two helpers forward alpha changes and attachment previews to the MessageEntryView inside the
 * fragment's view.
 */
package com.ralmetia.chat.controllers

import android.content.Context
import android.net.Uri

import com.ralmetia.chat.views.MessageEntryView
import com.ralmetia.core.controllers.SNFragment

import com.ralmetia.loans.client.R.id as ViewIds

abstract class AbstractChatFragment: SNFragment() {

    /**
     * Gives null for a host of another type; requireActivity throws if the fragment isn't
     * attached.
     */
    val chatActivity get() = requireActivity().run {
        when (this) {
            is ChatActivity -> this
            else -> null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context !is ChatActivity) {
            throw IllegalStateException(
                "AbstractChatFragment can only be attached to an " +
                        "instance of ChatActivity"
            )
        }
    }

    open fun setContentAlpha(alpha: Float) {
        view?.findViewById<MessageEntryView>(ViewIds.messageEntryView)?.setAlpha(alpha)
    }

    /**
     * Gives null when the view isn't created yet or has no message entry view.
     */
    fun attachUri(uri: Uri): Unit? =
        view?.findViewById<MessageEntryView>(ViewIds.messageEntryView)
            ?.showAttachmentPreview(uri)

}
