/*
 * Builds a framed phone mockup as a view tree sized to the current screen width, showing the
 * default profile next to a partner, and returns it with handles to a few inner views.
 * createMockupViews loads the default profile and, inside the Maybe's map, calls buildMockupViews.
 * That method first sets scaleFactor from the real display width and the top frame's intrinsic
 * width, and scaledWidth and scaledHeight then size every frame piece and the middle area from it.
 * The tree is a vertical LinearLayout holding the top frame, a horizontal row (left frame,
 * content, right frame) and the bottom frame. Partner data, image files and the link list come
 * from the activity-scoped view model.
 */
package com.ralmetia.contacts.controllers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import model.MockupViews
import app.contact.Profile
import app.contacts3.SessionProfileRepository
import app.ext.fragmentDrawableProvider
import app.ext.lazyDimenFromFragment
import app.ext.tintDrawable
import app.loans2.RedirectImageLoader
import app.loans2.ScreenshotManager
import app.contacts.ContactsPartnerViewModel
import androidx.core.graphics.BlendModeCompat

import com.ralmetia.contacts.views.ProfileViewMockup
import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R

import com.ralmetia.loans.client.R.id as ViewIds

import io.reactivex.Maybe

abstract class PartnerFlowFragment : SNFragment() {
    /**
     * activityViewModels returns the instance scoped to the host activity, so the partner, files
     * and partnerList read below are the ones set by other fragments of that activity.
     */
    protected val viewModel: ContactsPartnerViewModel by activityViewModels()

    /**
     * These lateinit fields must be assigned before createMockupViews runs; reading one unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var profileProvider: SessionProfileRepository
    lateinit var picassoUtils: RedirectImageLoader
    lateinit var screenshotUtils: ScreenshotManager

    private val topFrameDrawable: Drawable? by fragmentDrawableProvider(R.drawable.android_frame_top)
    private val leftFrameDrawable: Drawable? by fragmentDrawableProvider(R.drawable.android_frame_left)
    private val rightFrameDrawable: Drawable? by fragmentDrawableProvider(R.drawable.android_frame_right)
    private val bottomFrameDrawable: Drawable? by fragmentDrawableProvider(R.drawable.android_frame_bottom)
    private val lightergray: Int by lazyDimenFromFragment(R.color.lightergray)
    private val mainfg: Int by lazyDimenFromFragment(R.color.main_fg)
    private val theme: Int by lazyDimenFromFragment(R.color.theme_color)
    /**
     * Stays 0 until buildMockupViews sets it, and every scaledWidth or scaledHeight result depends
     * on it. Calling those helpers earlier yields 0 for any non-null drawable.
     */
    private var scaleFactor: Float = 0f

    /**
     * The default argument is read from the view model at call time. If loadDefaultProfile
     * completes empty, map never runs and no mockup is built.
     */
    fun createMockupViews(showPartner: Boolean = viewModel.hasPartnerFlag()): Maybe<MockupViews> =
        profileProvider.loadDefaultProfile(false).map {
            buildMockupViews(showPartner, it)
        }

    /**
     * Needs an attached fragment, because resources and requireContext throw otherwise.
     */
    private fun buildMockupViews(showPartner: Boolean, profile: Profile): MockupViews {
        // Define the scale factor
        val metrics = DisplayMetrics()
        // Both branches fill metrics with the full real display size. API 30+ reads it from the
        // activity's display, and older releases use the deprecated defaultDisplay. If activity is
        // null, metrics keeps its default widthPixels of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.display?.getRealMetrics(metrics)
        } else { // for versions prior to R
            @Suppress("DEPRECATION") activity?.windowManager?.defaultDisplay
                ?.getRealMetrics(metrics)
        }
        val screenWidth = metrics.widthPixels
        val margin = resources.getDimension(R.dimen.element_spacing_large)
        // Example: a 1080 px wide screen with a 32 px margin gives 1080 - 64 = 1016 px available.
        val availableWidth = screenWidth - (2 * margin)
        // Scaling is relative to the top frame, so the top frame ends up about availableWidth
        // wide. For example, 1016 / 508 intrinsic px gives a scaleFactor of 2.0. The !! throws if
        // the drawable did not resolve.
        scaleFactor = availableWidth / topFrameDrawable!!.intrinsicWidth.toFloat()

        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // ROW 0: TOP FRAME
        val top = ImageView(context)
        // The cast throws ClassCastException unless the resource is a BitmapDrawable. Passing true
        // to createScaledBitmap enables bilinear filtering.
        val resizedTop = BitmapDrawable(
            resources, Bitmap.createScaledBitmap(
                (topFrameDrawable as BitmapDrawable).bitmap,
                scaledWidth(topFrameDrawable),
                scaledHeight(topFrameDrawable),
                true
            )
        )

        val topLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        with(top) {
            setImageDrawable(resizedTop)
            layoutParams = topLayoutParams
        }
        // The generated id lets the left and right frame parameters refer to top.id in their BELOW
        // and ALIGN_RIGHT rules.
        top.id = View.generateViewId()
        layout.addView(top)

        // Row.
        val rowLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        layout.addView(rowLayout)

        // LEFT FRAME
        val left = ImageView(context)
        val resizedLeft = BitmapDrawable(
            resources, Bitmap.createScaledBitmap(
                (leftFrameDrawable as BitmapDrawable).bitmap,
                scaledWidth(leftFrameDrawable),
                scaledHeight(leftFrameDrawable),
                true
            )
        )
        val leftLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.BELOW, top.id)
        }
        with(left) {
            setImageDrawable(resizedLeft)
            layoutParams = leftLayoutParams
            id = View.generateViewId()
        }
        rowLayout.addView(left)

        // MIDDLE
        val middleFrameLayout = FrameLayout(requireContext()).apply {
            // The middle width is the top width minus both side widths, so the row matches the top
            // frame. With scale 2, a 508 px top and 20 px sides, this gives 1016 - 40 - 40 = 936.
            // The height copies the left frame's height.
            val w = scaledWidth(topFrameDrawable) - scaledWidth(leftFrameDrawable) - scaledWidth(
                rightFrameDrawable
            )
            val h = scaledHeight(leftFrameDrawable)
            layoutParams = ViewGroup.LayoutParams(w, h)
        }
        rowLayout.addView(middleFrameLayout)

        val inflater = LayoutInflater.from(context)

        // Share Mockup Layout
        val shareMockup = inflater.inflate(R.layout.share_mockup, null)
        middleFrameLayout.addView(shareMockup)

        val img = shareMockup.findViewById<ImageView>(ViewIds.logo)
        val name: TextView
        val nameIcon: ImageView

        // With showPartner, the partner fills the primary view and the loaded profile the
        // secondary; otherwise the two swap. In both branches, name and nameIcon come from the
        // view showing the partner.
        if (showPartner) {
            val outputFile = viewModel.outputFile
            // A present outputFile is decoded synchronously on the calling thread. Otherwise the
            // profile image URL is loaded through the image loader, with top_img shown until it
            // arrives.
            if (outputFile != null) {
                val myBitmap = BitmapFactory.decodeFile(outputFile.absolutePath)
                img.setImageBitmap(myBitmap)
            } else {
                val picassoRequest = picassoUtils.createRequestCreator(profile.imageUrl)
                picassoRequest.placeholder(R.drawable.top_img).into(img)
            }

            // If pendingFile is null, a null bitmap is passed to bindToProfile.
            val bitmap = viewModel.pendingFile
                ?.let { BitmapFactory.decodeFile(it.absolutePath) }
            shareMockup.findViewById<ProfileViewMockup>(ViewIds.primaryProfileView)
                .bindToProfile(viewModel.partner, bitmap)

            shareMockup.findViewById<ProfileViewMockup>(ViewIds.secondaryProfileView)
                .bindToProfile(profile)

            name = shareMockup.findViewById<ProfileViewMockup>(ViewIds.primaryProfileView)
                .findViewById(ViewIds.profile_title_line_1)
            nameIcon = shareMockup.findViewById<ProfileViewMockup>(ViewIds.primaryProfileView)
                .findViewById(ViewIds.profile_image)
        } else {
            // This branch sets no placeholder, so the logo stays empty until the request
            // completes.
            val picassoRequest = picassoUtils.createRequestCreator(profile.imageUrl)
            picassoRequest.into(img)

            shareMockup.findViewById<ProfileViewMockup>(ViewIds.primaryProfileView)
                .bindToProfile(profile)

            shareMockup.findViewById<ProfileViewMockup>(ViewIds.secondaryProfileView)
                .bindToProfile(viewModel.partner)

            name = shareMockup.findViewById<ProfileViewMockup>(ViewIds.secondaryProfileView)
                .findViewById(ViewIds.profile_title_line_1)
            nameIcon = shareMockup.findViewById<ProfileViewMockup>(ViewIds.secondaryProfileView)
                .findViewById(ViewIds.profile_image)
        }

        // RIGHT FRAME OF MOCKUP
        val right = ImageView(context)
        val resizedRight = BitmapDrawable(
            resources, Bitmap.createScaledBitmap(
                (rightFrameDrawable as BitmapDrawable).bitmap,
                scaledWidth(rightFrameDrawable),
                scaledHeight(rightFrameDrawable),
                true
            )
        )
        val rightLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.BELOW, top.id)
            addRule(RelativeLayout.ALIGN_RIGHT, top.id)
        }
        with(right) {
            setImageDrawable(resizedRight)
            layoutParams = rightLayoutParams
        }
        right.id = View.generateViewId()
        rowLayout.addView(right)

        // BOTTOM FRAME OF MOCKUP
        val bottom = ImageView(context)
        val resizedBottom = BitmapDrawable(
            resources, Bitmap.createScaledBitmap(
                (bottomFrameDrawable as BitmapDrawable).bitmap,
                scaledWidth(bottomFrameDrawable),
                scaledHeight(bottomFrameDrawable),
                true
            )
        )

        val bottomLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The rule refers to left.id, which is set inside the with block above.
            addRule(RelativeLayout.BELOW, left.id)
        }

        with(bottom) {
            setImageDrawable(resizedBottom)
            layoutParams = bottomLayoutParams
        }
        bottom.id = View.generateViewId()
        layout.addView(bottom)

        // One mocked home screen line per link
        val parent = shareMockup.findViewById<LinearLayout>(ViewIds.linksContainer)
        // Adds one inflated row per partnerList entry. An empty list leaves linksContainer
        // unchanged.
        for (link in viewModel.partnerList) {
            // Inflating with parent and attachToRoot false gives the row LinearLayout params
            // without attaching it. The cast below depends on this, and the row is added
            // explicitly afterwards.
            val row = inflater.inflate(
                R.layout.home_screen_line_mockup,
                parent, false
            )
            // The arrow is tinted with the theme colour using SRC_ATOP blending.
            row.findViewById<ImageView>(R.id.rightarrow).drawable.tintDrawable(
                theme, BlendModeCompat.SRC_ATOP
            )
            row.findViewById<TextView>(R.id.linkNameLine).text = link.title
            val mlp = row.layoutParams as LinearLayout.LayoutParams
            // Only the top margin, element_spacing_small converted to whole pixels, is set, which
            // spaces the rows vertically.
            mlp.setMargins(0, resources.getDimension(R.dimen.element_spacing_small).toInt(), 0, 0)
            row.layoutParams = mlp
            parent.addView(row)
        }
        // progressIcon is the logo ImageView, while nameIcon and nameView belong to the partner's
        // profile view.
        return MockupViews(
            root = layout,
            nameIcon = nameIcon,
            progressIcon = img,
            nameView = name
        )
    }

    /**
     * Subclasses implement this, and no code here calls it.
     */
    abstract fun prepareContent()

    /**
     * A null drawable yields MATCH_PARENT (-1) instead of a pixel size. For example, an intrinsic
     * height of 75 at scale 1.5 gives 112.5, which toInt truncates to 112.
     */
    private fun scaledHeight(drawable: Drawable?) =
        drawable?.let { (it.intrinsicHeight * scaleFactor).toInt() } ?: ViewGroup.LayoutParams.MATCH_PARENT
    private fun scaledWidth(drawable: Drawable?) =
        drawable?.let { (it.intrinsicWidth * scaleFactor).toInt() } ?: ViewGroup.LayoutParams.MATCH_PARENT
}
