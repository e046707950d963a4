/*
 * Handles broadcasts that carry an integer action code under SN_ACTION_SOURCE. The help code opens
 * the chat screen. The copy and share codes act on the intent's data URI, either copying it to the
 * clipboard with a toast or offering it through a system share chooser. Any other code does
 * nothing.
 */
package com.ralmetia.core.receivers

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.ralmetia.chat.controllers.InlineChatActivity
import com.ralmetia.loans.client.R

const val SN_ACTION_SOURCE = "SN_ACTION_SOURCE"

class CustomTabBroadcastReceiver : BroadcastReceiver() {

    companion object
    {
        // These are the action codes read from the SN_ACTION_SOURCE extra, and a sender must put
        // one of these ints there for onReceive to act.
        const val ACTION_COPY = 98
        const val ACTION_SHARE = 99
        const val ACTION_SHOW_HELP = 97
    }

    override fun onReceive(context: Context, intent: Intent) {

        val extras = intent.extras
        // This returns early only when the extras exist but lack the key. With no extras at all,
        // getIntExtra below yields the default 0, which matches no branch.
        if ( null != extras  && extras.containsKey(SN_ACTION_SOURCE) == false ) {
            return
        }
        val action = intent.getIntExtra(SN_ACTION_SOURCE, 0)
        
        when ( action ) {

            ACTION_SHOW_HELP -> {

                val chatIntent = Intent(context, InlineChatActivity::class.java)
                // A receiver context has no activity task, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                context.startActivity(chatIntent)

            }

            ACTION_COPY -> {
                // When the data URI is missing, copy and share do nothing.
                val data = intent.data
                if (null != data) {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip carries the URI itself plus its string form as text, with no label.
                    val clip = ClipData.newUri(null, data.toString(), data)
                    clipboard.setPrimaryClip(clip)
                    val message = context.getString(R.string.link_copied_to_clipboard)
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }

            ACTION_SHARE -> {
                val data = intent.data
                if (null != data) {

                    val sendIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, data.toString())
                    }
                    val shareIntent = Intent.createChooser(sendIntent, "Share link")
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(shareIntent)
                }
            }
        }

    }

}
