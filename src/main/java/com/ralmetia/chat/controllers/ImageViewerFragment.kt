/*
 * A full-screen, zoomable image viewer inside the chat activity that loads its picture either from
 * a Uri or from a redirect URL given in its arguments. The Factory builds each kind and also
 * records whether the host's contact_entry_layout was visible at that moment. onViewCreated then
 * hides that layout and resets the other chat panels. It then starts the load through the injected
 * RedirectImageLoader and exposes the recorded flag as showChipsOnBack.
 */
package com.ralmetia.chat.controllers

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.ortiz.touchview.TouchImageView
import app.ext.fadeIn
import app.ext.fadeOut
import app.ext.postOnMain
import app.ext.setGone
import app.di.ScreenVisitor
import app.loans2.RedirectImageLoader
import com.ralmetia.loans.client.R.id as ViewIds
import com.ralmetia.loans.client.R
import javax.inject.Inject

class ImageViewerFragment : AbstractChatFragment() {

    //==============================================================================================
    // Fields
    //==============================================================================================

    var showChipsOnBack: Boolean = false
        private set

    @Inject
    lateinit var picasso: RedirectImageLoader

    //==============================================================================================
    // Methods
    //==============================================================================================

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitImageViewerFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returning a TouchImageView, an ImageView subclass, is what lets both loading paths below
        // cast view to ImageView.
        return TouchImageView(requireContext()).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.sn_color_white))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset the chat panels
        chatActivity?.let { host ->
            host.postOnMain {
                // Posted through postOnMain. Shows the user list with a down chevron and hides the
                // chat header and the contact entry layout.
                host.findViewById<RecyclerView>(ViewIds.userList).fadeIn()
                host.findViewById<ImageView>(ViewIds.userListChevron).setImageResource(R.drawable.sn_icon_chevron_down_small)
                host.findViewById<LinearLayout>(ViewIds.chatHeader).setGone()
                host.findViewById<LinearLayout>(ViewIds.contact_entry_layout).setGone()
            }
        }

        // Load URI
        (arguments?.getParcelable<Parcelable>(PARAM_URI) as? Uri)?.let {
            // A missing argument, or a Parcelable that is not a Uri, is skipped by as?, so this
            // path loads nothing.
            picasso.loadUri(it).into(view as ImageView)
        }

        // Load redirect image URL
        arguments?.getString(PARAM_REDIRECT_URL)?.let { redirectUrl ->
            chatActivity?.let {
                // Before loading, the fragment container fades in and the progress layout fades
                // out. The lambda passed to loadWithRedirect reverses both.
                it.findViewById<FrameLayout>(ViewIds.add_fragment_here).fadeIn()
                it.findViewById<FrameLayout>(ViewIds.progressLayout).fadeOut()
            }

            picasso.loadWithRedirect(this, redirectUrl, view as ImageView) {
                chatActivity?.let {
                    it.findViewById<FrameLayout>(ViewIds.progressLayout)?.fadeIn()
                    it.findViewById<FrameLayout>(ViewIds.add_fragment_here).fadeOut()
                }
            }
        }

        // Missing arguments give null, which == true turns into false.
        showChipsOnBack = arguments?.getBoolean(PARAM_SHOW_CHIPS_ON_BACK) == true
    }

    //==============================================================================================
    // Companion Object
    //==============================================================================================

    companion object Factory {

        // region Params

        private const val PARAM_REDIRECT_URL = "redirect_url"
        private const val PARAM_SHOW_CHIPS_ON_BACK = "show_chips_on_back"
        private const val PARAM_URI = "uri"

        // endregion

        // region Methods

        fun newWithRedirect(activity: ChatActivity, redirectUrl: String): ImageViewerFragment {
            return ImageViewerFragment().apply {
                // Visibility is read when the fragment is built, before onViewCreated hides
                // contact_entry_layout, so the flag keeps the state from before the viewer opened.
                arguments = bundleOf(
                    PARAM_REDIRECT_URL to redirectUrl,
                    PARAM_SHOW_CHIPS_ON_BACK to (activity.findViewById<LinearLayout>(ViewIds.contact_entry_layout).visibility == View.VISIBLE)
                )
            }
        }

        fun newWithUri(activity: ChatActivity, uri: Uri): ImageViewerFragment {
            // Same as newWithRedirect, but stores the Uri under PARAM_URI instead of a redirect
            // URL.
            return ImageViewerFragment().apply {
                arguments = bundleOf(
                    PARAM_URI to uri,
                    PARAM_SHOW_CHIPS_ON_BACK to (activity.findViewById<LinearLayout>(ViewIds.contact_entry_layout).visibility == View.VISIBLE)
                )
            }
        }

        // endregion
    }
}
