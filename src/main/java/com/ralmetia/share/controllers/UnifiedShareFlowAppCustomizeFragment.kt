/*
 * Lets the user personalize a preview of the app for a selected partner: choose whether the
 * partner or the current user is shown first, replace the partner's profile image or logo, and
 * then continue. An edit button sets profileImageHidden and opens a picture sheet. The view
 * model's takePictureRequested or pickImageRequested event then starts a camera or gallery
 * request, and pendingImage records which image is being edited. onActivityResult sends the picked
 * image through UCrop into a fixed file, hands the result to the shared view model and redraws the
 * preview. refreshPreview fills two info containers, swapping partner and user data according to
 * showPartnerFirst.
 */
package com.ralmetia.share.controllers

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController

import com.ralmetia.core.controllers.SNFragment
import com.ralmetia.loans.client.R
import com.ralmetia.share.dialogs.UnifiedShareFlowBottomSheet
import com.ralmetia.share.dialogs.UnifiedShareFlowPicBottomSheet
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.snui.widget.SNUICircularButton

import com.tbruyelle.rxpermissions2.RxPermissions

import com.yalantis.ucrop.UCrop

import app.di.ScreenVisitor

import app.ext.StringUtils
import extensions.isShareAvailable
import extensions.shareUnavailableMessage
import app.ext.showLongToast
import app.ext.showShortToastRes

import app.loans2.RedirectImageLoader

import app.factories.MessageDisplay

import app.session.SessionStorage

import share.ContactInfoSelectViewModel

import java.io.File

class UnifiedShareFlowAppCustomizeFragment : SNFragment() {

    /**
     * These lateinit fields are read in onViewCreated, refreshPreview and the click handlers, but
     * nothing in this class assigns them, so they must be set before the view is created.
     */
    lateinit var toaster: MessageDisplay

    lateinit var sessionStorage: SessionStorage

    lateinit var picassoUtils: RedirectImageLoader

    /**
     * Created on first access under the app's private files directory and reused by the camera
     * output and both cropped files.
     */
    private val partnerImageDir: File by lazy {
        File(activity?.filesDir, "PartnerFlowImages").apply {
            if (!exists()) {
                mkdir()
            }
        }
    }

    /**
     * Content URI the camera app writes its photo to through EXTRA_OUTPUT. The authority must
     * match a FileProvider declared for the app, or getUriForFile throws. Because of
     * requireContext, the first access must happen while the fragment is attached.
     */
    private val cameraImage: Uri by lazy {
        FileProvider.getUriForFile(requireContext(), "com.ralmetia.loans.client.sn_file_provider.s__6966",
                File(partnerImageDir, "camera_image.jpg"))
    }

    /**
     * Fixed file name, so each new profile crop overwrites the previous one.
     */
    private val croppedProfileFile: File by lazy {
        File(partnerImageDir, "cropped_profile_image.jpg")
    }

    /**
     * Fixed file name, so each new logo crop overwrites the previous one.
     */
    private val croppedLogoFile: File by lazy {
        File(partnerImageDir, "cropped_logo_image.jpg")
    }

    /**
     * Scoped to the activity, so partner data and chosen images are shared with the other
     * fragments of the flow and survive moving between them.
     */
    private val viewModel: ContactInfoSelectViewModel by activityViewModels()

    // True while the partner's profile image is being edited, false for the logo
    var profileImageHidden = false

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitUnifiedShareFlowAppCustomizeFragment(this)
    }

    /**
     * Handles three round trips in turn: camera or gallery result, then the UCrop result that the
     * first two start.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Read once here; if it is null, for example after the fragment is recreated, every
        // success result below is ignored.
        val paddingImage = pendingImage

        // An error result for one of the two capture request codes shows a toast and stops. Any
        // other non-OK result is dropped by the check below.
        if (resultCode == UCrop.RESULT_ERROR && data != null) {
            UCrop.getError(data)?.let { cause ->
                when (requestCode) {
                    TAKE_PICTURE -> {
                        showCameraError(cause)
                        return
                    }
                    REQUEST_GALLERY_IMAGE -> {
                        showUploadError(cause)
                        return
                    }
                }
            }
        }

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        paddingImage?.run {
            // The type chosen at request time picks the crop destination, e.g. LOGO writes
            // cropped_logo_image.jpg.
            val croppedFile = when (paddingImage.imageType) {
                ImageType.PROFILE -> croppedProfileFile
                ImageType.LOGO -> croppedLogoFile
            }
            when (requestCode) {
                REQUEST_GALLERY_IMAGE -> {
                    // A gallery result without a URI starts no crop.
                    data?.data?.also { uri ->
                        UCrop.of(uri, Uri.fromFile(croppedFile))
                                .withOptions(paddingImage.options)
                                .start(requireContext(), this@UnifiedShareFlowAppCustomizeFragment)
                    }
                }
                TAKE_PICTURE -> {
                    // The camera's result Intent is not used, because the full photo was written
                    // to cameraImage.
                    UCrop.of(cameraImage, Uri.fromFile(croppedFile))
                            .withOptions(paddingImage.options)
                            .start(requireContext(), this@UnifiedShareFlowAppCustomizeFragment)
                }
                UCrop.REQUEST_CROP -> {
                    when (paddingImage.imageType) {
                        ImageType.PROFILE -> {
                            viewModel.updatePartnerProfileImage(croppedFile)
                            refreshPreview()

                            // The new image is put straight on the avatar in whichever container
                            // currently shows the partner, matching how refreshPreview places it.
                            if (viewModel.partner.showPartnerFirst){
                                requireView().findViewById<View>(R.id.viewEntityInfo).findViewById<SNUIAvatar>(R.id.snUiAvatarView).setMockUserInfoState(croppedFile, Pair(viewModel.partner.firstName, viewModel.partner.lastName))
                            }else{
                                requireView().findViewById<View>(R.id.viewPartnerInfo).findViewById<SNUIAvatar>(R.id.snUiAvatarView).setMockUserInfoState(croppedFile, Pair(viewModel.partner.firstName, viewModel.partner.lastName))
                            }

                        }
                        ImageType.LOGO -> {
                            viewModel.updatePartnerLogo(croppedFile)
                            // setChecked fires the toggle listener when the state changes, which
                            // sets showPartnerFirst and calls refreshPreview before the cropped
                            // bitmap is shown below.
                            requireView().findViewById<ToggleButton>(R.id.partnerToggle)
                                .setChecked(true) // Choosing a logo also switches the partner toggle on
                            showImageFile(paddingImage.imageView, croppedFile)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.unified_share_flow_app_customize_fragment,
                container,
                false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both texts use the partner's first name as their format argument.
        requireView().findViewById<TextView>(R.id.personalizeText).text =
            getString(R.string.personalize_app_for, viewModel.partner.firstName)
        requireView().findViewById<TextView>(R.id.partnerToggleTitle).text =
            getString(R.string.show_partner_first, viewModel.partner.firstName)

        val toggleButton = requireView().findViewById<ToggleButton>(R.id.partnerToggle)
            // The listener only copies the new state into the view model. The toggle's initial
            // checked state is not set from showPartnerFirst here.
            toggleButton.setOnCheckedChangeListener { _, isChecked ->
                viewModel.partner.showPartnerFirst = isChecked
                refreshPreview()
            }

        val editProfileButton = requireView().findViewById<SNUICircularButton>(R.id.editProfileImageButton)
        editProfileButton.setLabel(editProfileButton.context.getString(R.string.edit_photo))
        editProfileButton.setImageDrawable(ContextCompat.getDrawable(editProfileButton.context, R.drawable.sn_icon_camera))
        editProfileButton.setOnClickListener {
            // Marks the next camera or gallery event as a profile-image edit; the observers below
            // read this flag.
            profileImageHidden = true
            UnifiedShareFlowPicBottomSheet.showSheet(activity?.supportFragmentManager)
        }

        val editLogoButton = requireView().findViewById<SNUICircularButton>(R.id.editLogoImageButton)
        editLogoButton.setLabel(editLogoButton.context.getString(R.string.edit_logo))
        editLogoButton.setImageDrawable(ContextCompat.getDrawable(editLogoButton.context, R.drawable.sn_icon_star))
        editLogoButton.setOnClickListener {
            profileImageHidden = false
            UnifiedShareFlowPicBottomSheet.showSheet(activity?.supportFragmentManager)
        }

        // With the flag on, continue moves to the custom-links screen. Otherwise the button
        // becomes a share button that opens the share sheet or shows why sharing is unavailable.
        if(sessionStorage.isFeatureEnabled("allowCreatePartnerLinks")) {
            requireView().findViewById<Button>(R.id.continue_button).setOnClickListener {
                val navController = requireView().findViewById<View>(R.id.continue_button).findNavController()
                navController.navigate(R.id.action_unifiedShareFlowAppCustomizeFragment_to_unifiedShareFlowCustomLinksFragment)
            }
        }else{
            requireView().findViewById<Button>(R.id.continue_button).setText(R.string.share_app_button)
            requireView().findViewById<Button>(R.id.continue_button).setOnClickListener {
                if (activity?.isShareAvailable() == true) {
                    UnifiedShareFlowBottomSheet.createInstance(activity?.supportFragmentManager)
                } else {
                    toaster.showMessage(activity?.shareUnavailableMessage() ?: "")
                }
            }
        }

        // true is treated as a one-shot request. The profile flag picks both the target view and
        // the crop shape: a square crop for the hidden profile image, 16:5 for mock_logo.
        viewModel.takePictureRequested.observe(viewLifecycleOwner) { requestCameraImage ->
            if (requestCameraImage) {
                // Reset the event so that it is handled only once
                viewModel.takePictureRequested.value = false
                val options = createCropOptions(profileImageHidden)
                if (profileImageHidden) {
                    requestCameraCapture(requireView().findViewById(R.id.mock_profile_image_hidden), options, ImageType.PROFILE)
                } else {
                    requestCameraCapture(requireView().findViewById(R.id.mock_logo), options, ImageType.LOGO)
                }
            }
        }

        viewModel.pickImageRequested.observe(viewLifecycleOwner) { requestGalleryImage ->
            if (requestGalleryImage) {
                // Reset the event so that it is handled only once
                viewModel.pickImageRequested.value = false
                val options = createCropOptions(profileImageHidden)
                // Every request that is not for the profile image targets mock_logo as a LOGO,
                // whatever the toggle state.
                if (profileImageHidden) {
                    launchGalleryPicker(requireView().findViewById(R.id.mock_profile_image_hidden), options, ImageType.PROFILE)
                } else if (viewModel.partner.showPartnerFirst) {
                    launchGalleryPicker(requireView().findViewById(R.id.mock_logo), options, ImageType.LOGO)
                } else {
                    launchGalleryPicker(requireView().findViewById(R.id.mock_logo), options, ImageType.LOGO)
                }
            }
        }

        // Fills the preview once from the current view model state.
        refreshPreview()
    }

    /**
     * When showPartnerFirst is true, mock_logo shows the partner logo file, viewEntityInfo shows
     * the partner and viewPartnerInfo shows the user profile. When it is false, mock_logo shows
     * the user's company banner and the two containers swap their content. A null userProfile
     * gives null texts and empty avatar strings.
     */
    private fun refreshPreview() {
        val isLogoVisible = viewModel.partner.showPartnerFirst
        if (isLogoVisible) {
            picassoUtils
                    .loadFile(viewModel.partnerLogo)
                .into(requireView().findViewById<ImageView>(R.id.mock_logo))
            requireView().findViewById<View>(R.id.viewEntityInfo).findViewById<TextView>(R.id.entity_membership_id)
                    .text = viewModel.partner.membershipId
            requireView().findViewById<View>(R.id.viewEntityInfo).findViewById<TextView>(R.id.entity_name)
                    .text = StringUtils.resolveResourceString(viewModel.partner.title, requireContext())
            requireView().findViewById<View>(R.id.viewEntityInfo).findViewById<SNUIAvatar>(R.id.snUiAvatarView)
                    .setMockUserInfoState(
                            viewModel.partnerProfileImage,
                            Pair(viewModel.partner.firstName,
                                    viewModel.partner.lastName))
            requireView().findViewById<View>(R.id.viewPartnerInfo).findViewById<TextView>(R.id.entity_membership_id)
                    .text = viewModel.userProfile?.license
            requireView().findViewById<View>(R.id.viewPartnerInfo).findViewById<TextView>(R.id.entity_name)
                    .text = StringUtils.resolveResourceString(viewModel.userProfile?.title, requireContext())
            requireView().findViewById<View>(R.id.viewPartnerInfo).findViewById<SNUIAvatar>(R.id.snUiAvatarView)
                .setUserInfoState(
                   viewModel.userProfile?.imageUrl ?: "",
                   Pair(viewModel.userProfile?.firstName ?: "", viewModel.userProfile?.lastName ?: "")
                )
        } else {
            picassoUtils.createRequestCreator(viewModel.userProfile?.companyBannerUrl)
                .into(requireView().findViewById<ImageView>(R.id.mock_logo))
            requireView().findViewById<View>(R.id.viewEntityInfo).findViewById<TextView>(R.id.entity_membership_id)
                    .text = viewModel.userProfile?.license
            requireView().findViewById<View>(R.id.viewEntityInfo).findViewById<TextView>(R.id.entity_name)
                    .text = StringUtils.resolveResourceString(viewModel.userProfile?.title, requireContext())
            requireView().findViewById<View>(R.id.viewEntityInfo).findViewById<SNUIAvatar>(R.id.snUiAvatarView)
                .setUserInfoState(
                   viewModel.userProfile?.imageUrl ?: "",
                   Pair(viewModel.userProfile?.firstName ?: "", viewModel.userProfile?.lastName ?: "")
                )
            requireView().findViewById<View>(R.id.viewPartnerInfo).findViewById<TextView>(R.id.entity_membership_id)
                    .text = viewModel.partner.membershipId
            requireView().findViewById<View>(R.id.viewPartnerInfo).findViewById<TextView>(R.id.entity_name)
                    .text = StringUtils.resolveResourceString(viewModel.partner.title, requireContext())
            requireView().findViewById<View>(R.id.viewPartnerInfo).findViewById<SNUIAvatar>(R.id.snUiAvatarView)
                    .setMockUserInfoState(
                            viewModel.partnerProfileImage,
                            Pair(viewModel.partner.firstName,
                                    viewModel.partner.lastName))
        }

    }

    /**
     * Every option is set inside activity?.let, so when the fragment is detached the crop uses
     * UCrop's defaults.
     */
    private fun createCropOptions(isProfileImage:Boolean): UCrop.Options {
        return UCrop.Options().apply {
            activity?.let {
                setToolbarColor(ContextCompat.getColor(it, R.color.theme_color))
                setStatusBarColor(ContextCompat.getColor(it, R.color.theme_color))
                setActiveControlsWidgetColor(ContextCompat.getColor(it, R.color.clickable_blue))
                setToolbarWidgetColor(ContextCompat.getColor(it, R.color.white))
                setCompressionFormat(Bitmap.CompressFormat.JPEG)
                // Output is re-encoded as JPEG at quality 70 of 100.
                setCompressionQuality(70)
                // Logos are cropped at 16:5, profile images square
                if (!isProfileImage) {
                    // Hiding the bottom controls removes UCrop's aspect-ratio tabs, so a logo
                    // stays at 16:5, e.g. 1600×500 pixels.
                    setHideBottomControls(true)
                    withAspectRatio(16F, 5F)
                }else{
                    withAspectRatio(1F, 1F)
                }
            }
        }
    }

    /**
     * The camera opens only after the CAMERA permission is granted. If it is refused, pendingImage
     * is left unchanged and a toast is shown.
     */
    private fun requestCameraCapture(imageView: ImageView, options: UCrop.Options, imageType: ImageType) {
        addToViewModel(
                RxPermissions(requireActivity())
                        .request(Manifest.permission.CAMERA)
                        .subscribe { allowed ->
                            if (allowed) {
                                // Stored before launching, so onActivityResult knows which file
                                // and options to use when the camera returns.
                                pendingImage = PendingImage(imageView, options, imageType)
                                startActivityForResult(
                                        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                                .apply {
                                                    putExtra(MediaStore.EXTRA_OUTPUT, cameraImage)
                                                }, TAKE_PICTURE)
                            } else {
                                requireContext().showShortToastRes(R.string.contact_partner_need_camera_permission)
                            }
                        })
    }

    /**
     * Logs the cause and shows a long toast only while an activity is attached; used for a failed
     * camera request.
     */
    private fun showCameraError(e: Throwable) {
        e.printStackTrace()
        logUtils.logError(e)
        activity?.run {
            showLongToast(this, resources.getString(R.string.contact_partner_error_taking_picture))
        }
    }

    /**
     * Same as showCameraError, with the upload-failure message; used for a failed gallery request.
     */
    private fun showUploadError(e: Throwable) {
        e.printStackTrace()
        logUtils.logError(e)
        activity?.run {
            showLongToast(this, resources.getString(R.string.contact_partner_error_uploading_image))
        }
    }

    /**
     * Decodes the whole file on the calling thread. If decoding fails, decodeFile returns null and
     * the view's image is cleared.
     */
    private fun showImageFile(imageView: ImageView, imageFile: File) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.absolutePath))
    }

    /**
     * Unlike the camera path, this needs no permission. CATEGORY_OPENABLE asks for a URI that can
     * be opened as a stream, which UCrop then reads.
     */
    private fun launchGalleryPicker(imageView: ImageView, options: UCrop.Options, imageType: ImageType) {
        pendingImage = PendingImage(imageView, options, imageType)
        startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT)
                        .apply {
                            type = "image/*"
                            addCategory(Intent.CATEGORY_OPENABLE)
                        },
                REQUEST_GALLERY_IMAGE)
    }

    /**
     * Single slot shared by camera, gallery and crop results. A new request replaces it, and it is
     * not cleared after a crop.
     */
    private var pendingImage: PendingImage? = null

    /**
     * Carries the target view, crop options and image type across the round trip through other
     * activities.
     */
    private class PendingImage(val imageView: ImageView, val options: UCrop.Options, val imageType: ImageType)

    /**
     * Selects the crop destination file and what happens with the crop result.
     */
    private enum class ImageType {
        PROFILE, LOGO
    }

    companion object {

        /**
         * The two request codes must stay distinct from each other and from UCrop.REQUEST_CROP,
         * since onActivityResult branches on all three.
         */
        private const val TAKE_PICTURE = 123

        private const val REQUEST_GALLERY_IMAGE = 456

    }

}
