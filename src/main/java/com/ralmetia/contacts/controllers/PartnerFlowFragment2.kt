/*
 * Lets the user attach a square profile picture and a wide header image to a partner contact, crop
 * and upload them, then save the partner. An add button opens a popup menu. Its choice starts the
 * camera, after a permission request, or a document picker, and first records the target view and
 * crop options in pendingImage. onActivityResult sends the returned image through UCrop, then
 * stores the cropped file on the view model, uploads it and shows it. The partner card is inflated
 * into partnerContainer and rebuilt whenever the partner flag switch changes, and submit saves the
 * partner and advances the view model's page.
 */
package com.ralmetia.contacts.controllers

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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import app.contact.Contact
import model.MockupViews
import app.contacts2.ContactRepository2
import app.contacts3.ContactPhotoUploader
import app.di.ScreenVisitor
import app.ext.getString as getJsonString
import app.ext.showLongToast
import app.ext.showLongToastRes
import app.ext.showShortToastRes
import com.github.zawadz88.materialpopupmenu.popupMenu
import com.ralmetia.loans.client.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.ralmetia.loans.client.R.id as ViewIds
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.HttpException
import java.io.File
import javax.inject.Inject

class PartnerFlowFragment2 : PartnerFlowFragment() {
    /**
     * Created under the app's internal files directory on first use. All three image files below
     * live here, so each new capture or crop overwrites the previous file of the same kind.
     */
    private val photoDir: File by lazy {
        File(activity?.filesDir, "PartnerFlowImages").also {
            if (!it.exists()) it.mkdir()
        }
    }
    /**
     * Content Uri handed to the camera app as EXTRA_OUTPUT so it writes the full-size photo here.
     * The same Uri is later the UCrop source. It needs a context, so it must first be touched
     * after the fragment is attached.
     */
    private val cameraImage: Uri by lazy { FileProvider.getUriForFile(requireContext(), "com.ralmetia.loans.client.sn_file_provider.s__6966", File(photoDir, "camera_image.jpg")) }
    /**
     * Profile and logo crops use separate files, so cropping one never replaces the other that the
     * view model may still reference.
     */
    private val croppedProfileFile: File by lazy { File(photoDir, "cropped_profile_image.png") }
    private val croppedLogoFile: File by lazy { File(photoDir, "cropped_logo_image.png") }

    /**
     * Set just before the camera or picker starts, and read in onActivityResult to pick the output
     * file, crop options and ImageView. It is an ordinary field, so it lasts only as long as this
     * fragment instance, and results that arrive while it is null are ignored.
     */
    private var pendingImage: PendingImage? = null
    @Inject lateinit var contactsRepository: ContactRepository2
    @Inject lateinit var imageUploadUtils: ContactPhotoUploader
    /**
     * Latest inflated card. The menu callbacks read its icons, so a menu choice made before
     * loadPartner succeeds does nothing.
     */
    var partnerBinding: MockupViews? = null

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.visitPartnerFlowFragment2(this)
    }

    /**
     * Also called from the partner flag switch listener to rebuild the card for the new flag
     * value.
     */
    override fun prepareContent() {
        loadPartner()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A crop error is handled before the RESULT_OK check below, because it arrives with a
        // non-OK result code. It is mapped to a message by request code, and handling then stops.
        if (resultCode == UCrop.RESULT_ERROR && data != null) {
            val cropError = UCrop.getError(data)
            when(requestCode) {
                456 -> if (cropError != null) showUploadError(cropError)
                123 -> if (cropError != null) showTakePictureError(cropError)
            }
            return
        }

        // Any other non-OK result, such as a cancelled picker or camera, ends handling with
        // nothing changed.
        if (resultCode != Activity.RESULT_OK) return
        val pendingImage = this.pendingImage ?: return
        // The same file is both the crop destination for the first two steps and the file uploaded
        // after the crop returns.
        val outputFile: File = when(pendingImage.type) {
            ImageType.PROFILE -> croppedProfileFile
            ImageType.LOGO -> croppedLogoFile
        }

        when (requestCode) {
            456 -> {
                // With no data Uri, nothing was picked, so no crop starts.
                val imageUri = data?.data ?: return
                UCrop.of(imageUri, Uri.fromFile(outputFile))
                        .withOptions(pendingImage.options)
                        .start(requireContext(), this)
            }
            // The camera wrote into cameraImage, so the crop reads that Uri instead of anything in
            // the result intent.
            123 -> UCrop.of(cameraImage, Uri.fromFile(outputFile))
                    .withOptions(pendingImage.options)
                    .start(requireContext(), this)
            // result of the UCrop screen
            69 -> {
                when (pendingImage.type) {
                    ImageType.PROFILE -> {
                        // Kept on the view model so bindPartner can show the local file again
                        // after the card is re-inflated.
                        viewModel.pendingFile = outputFile
                        uploadProfile(outputFile)
                    }
                    ImageType.LOGO -> {
                        viewModel.outputFile = outputFile
                        uploadLogo(outputFile)
                        // Choosing a logo turns the flag on. If the switch was off, its listener
                        // runs, sets the flag and reloads the card.
                        view?.findViewById<Switch>(ViewIds.partnerFlagSwitch)!!.isChecked = true
                    }
                }
                // Shows the cropped file at once, without waiting for the upload.
                showImage(pendingImage.view, outputFile)
            }
        }
    }

    private fun loadPartner() {
        // On success the container's old card is removed before the new root is added, so only one
        // card is ever shown, and the fresh views are then filled by bindPartner.
        createMockupViews(viewModel.hasPartnerFlag()).subscribe({ v ->
            partnerBinding = v
            val container = view?.findViewById<FrameLayout>(ViewIds.partnerContainer)
            container?.removeAllViews()
            container?.addView(v.root)
            bindPartner(v)
        }, { e -> handleLoadError(e) })
    }

    private fun uploadProfile(file: File) {
        // The upload runs on the io scheduler and reports on the main thread. A returned contact
        // replaces viewModel.partner, and an empty completion is treated as a failure.
        addDisposable(imageUploadUtils.uploadProfile(viewModel.partner, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ c -> viewModel.partner = c as Contact.PartnerContact}, { e -> showUploadError(e) }, { showUploadError(Exception("Error uploading image")) })
        )
    }

    private fun uploadLogo(file: File) {
        // Same flow as uploadProfile, but for the header image.
        addDisposable(imageUploadUtils.uploadHeader(viewModel.partner, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ c -> viewModel.partner = c as Contact.PartnerContact }, { e -> showUploadError(e) }, { showUploadError(Exception("Error uploading image")) }))
    }

    private fun launchCamera(view: ImageView, options: UCrop.Options, type: ImageType) {
        // On denial a toast is shown and pendingImage is left as it was.
        val disposable = RxPermissions(requireActivity())
                .request(Manifest.permission.CAMERA)
                .subscribe { success ->
                    if (!success) {
                        requireContext().showShortToastRes(R.string.contact_partner_need_camera_permission)
                        return@subscribe
                    }
                    // Recorded only after permission is granted, right before the camera starts.
                    pendingImage = PendingImage(view, options,  type)
                    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImage)
                    startActivityForResult(takePictureIntent, 123)
                }

        addToViewModel(disposable)
    }

    private fun launchGallery(view: ImageView, options: UCrop.Options, type: ImageType) {
        pendingImage = PendingImage(view, options, type)
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE returns a content Uri that can be opened as a
        // stream, which UCrop then reads.
        val pickIntent = Intent(Intent.ACTION_GET_CONTENT)
        pickIntent.type = "image/*"
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(pickIntent, 456)
    }

    private fun bindClickListeners() {
        // true opens the profile menu and false the logo menu. Only the logo button may be missing
        // from the layout, because every other lookup here uses !! and throws if absent.
        view?.findViewById<Button>(ViewIds.addPhotoButton)!!.setOnClickListener { showPhotoMenu(true) }
        view?.findViewById<Button>(ViewIds.addLogoButton)?.setOnClickListener { showPhotoMenu(false) }
        // The switch state is set before its listener is attached, so this initial sync does not
        // trigger setPartnerFlag or a reload.
        view?.findViewById<Switch>(ViewIds.partnerFlagSwitch)!!.isChecked = this.viewModel.hasPartnerFlag()
        view?.findViewById<Switch>(ViewIds.partnerFlagSwitch)!!.setOnCheckedChangeListener { _, check ->
            viewModel.setPartnerFlag(check)
            prepareContent()
        }
        view?.findViewById<Button>(ViewIds.submitButton)!!.setOnClickListener {
            // Success stores the saved contact and moves to the next page. An error or an empty
            // completion goes to handleSaveError.
            addDisposable(
                    contactsRepository.savePartner(viewModel.partner)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { c ->
                                        viewModel.partner = c
                                        viewModel.nextPage()
                                    },
                                    { e -> handleSaveError(e) },
                                    { handleSaveError() }))
        }
    }

    private fun handleSaveError(e: Throwable? = null) {
        // For a 400 response, the JSON error body's "error" field is shown if it is non-blank.
        // Parse failures are printed and fall through to the generic message.
        if (e is HttpException &&  e.code() == 400) {
            try {
                val body = e.response()?.errorBody()
                if (body != null) {
                    val response = JSONObject(body.string())
                    val errorMessage = response.getJsonString("error")
                    if (errorMessage.isNotBlank()) {
                        activity?.showLongToast(errorMessage)
                        return
                    }
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }

        // An empty completion arrives with e null, so only the generic toast is shown, with
        // nothing printed or logged.
        e?.printStackTrace()
        e?.let { logUtils.logError(it) }
        activity?.showLongToastRes(R.string.contact_partner_error_saving_partner)
    }

    private fun bindPartner(v: MockupViews) {
        val partner = viewModel.partner
        v.nameView.text = partner.fullName
        // A locally cropped file takes priority over the partner's remote URL. A remote image is
        // loaded only when its URL is non-blank.
        viewModel.pendingFile?.let {
            showImage(v.nameIcon, it)
        } ?:run {
            if (partner.profileImgUrl.isNotBlank()) picassoUtils.createRequestCreator(partner.profileImgUrl).into(v.nameIcon)
        }
        // The header icon is filled only when the partner flag is set.
        if (viewModel.hasPartnerFlag()) {
            viewModel.outputFile?.let {
                showImage(v.progressIcon, it)
            } ?: run {
                if (partner.headerImgUrl.isNotBlank()) picassoUtils.createRequestCreator(partner.headerImgUrl).into(v.progressIcon)
            }
        }
    }

    private fun createPickerOptions(forProfile: Boolean): UCrop.Options {
        val options = UCrop.Options()
        // Colours, format and aspect ratio are applied only while attached. Without an activity,
        // default options are returned.
        activity?.let {
            options.setToolbarColor(ContextCompat.getColor(it, R.color.theme_color))
            options.setStatusBarColor(ContextCompat.getColor(it, R.color.theme_color))
            options.setActiveControlsWidgetColor(ContextCompat.getColor(it, R.color.clickable_blue))
            options.setToolbarWidgetColor(ContextCompat.getColor(it, R.color.white))
            // PNG at quality 100 matches the .png output file names.
            options.setCompressionFormat(Bitmap.CompressFormat.PNG)
            options.setCompressionQuality(100)

            if (!forProfile) {
                // The logo starts at a 16:5 frame, and free-style cropping lets the user resize
                // it. The profile crop stays fixed at 1:1.
                options.setFreeStyleCropEnabled(true)
                options.withAspectRatio(16F, 5F)
            } else {
                options.withAspectRatio(1F, 1F)
            }
        }
        return options
    }

    private fun showPhotoMenu(forProfile: Boolean) {
        // One options object is built per menu and captured by both item callbacks.
        val options = createPickerOptions(forProfile)
        val menu = popupMenu {
            section {
                title = getString(R.string.contact_partner_add_photo_menu_title)
                item {
                    label = getString(R.string.contact_partner_add_photo_menu_take_picture)
                    icon =  R.drawable.ic_photo_camera_white_24dp
                    callback = {
                        if (forProfile) partnerBinding?.nameIcon?.let { launchCamera(it, options, ImageType.PROFILE) }
                        else partnerBinding?.progressIcon?.let { launchCamera(it, options, ImageType.LOGO) }
                    }
                }
                item {
                    label = getString(R.string.contact_partner_add_photo_menu_use_saved_picture)
                    icon = R.drawable.ic_folder_white_24dp
                    callback = {
                        if (forProfile) partnerBinding?.nameIcon?.let { launchGallery(it, options, ImageType.PROFILE) }
                        else partnerBinding?.progressIcon?.let { launchGallery(it, options, ImageType.LOGO) }
                    }
                }
            }
        }

        activity?.let {
            // The menu is anchored to the button that opened it, and that button must exist or !!
            // throws.
            val clickedButton = (if (forProfile) view?.findViewById<Button>(ViewIds.addPhotoButton) else view?.findViewById<Button>(ViewIds.addLogoButton))!!
            menu.show(it, clickedButton)
        }
    }

    private fun showImage(view: ImageView, file: File) {
        // Decodes the whole file at full size on the calling thread. If decoding yields null, the
        // view is cleared.
        view.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
    }

    private fun showTakePictureError(e: Throwable) {
        // Prints and logs the error, then shows the picture error toast only while attached.
        e.printStackTrace()
        e?.let { logUtils.logError(it) }
        activity?.let { it.showLongToast( resources.getString(R.string.contact_partner_error_taking_picture)) }
    }

    private fun showUploadError(e: Throwable) {
        // Prints and logs the error, then shows the upload error toast only while attached.
        e.printStackTrace()
        e?.let { logUtils.logError(it) }
        activity?.let { it.showLongToast( resources.getString(R.string.contact_partner_error_uploading_image)) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only inflates the layout. Listeners and the card are set up in onViewCreated.
        return inflater.inflate(R.layout.fragment_partner_flow2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first so the base fragment's setup is done before listeners are bound and the
        // card is loaded.
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        loadPartner()
    }

    /**
     * Selects which crop file, view model field and upload call a finished crop uses.
     */
    private enum class ImageType {
        PROFILE,
        LOGO
    }

    /**
     * Carries the target view, crop options and image type from the launch to the activity result.
     */
    private class PendingImage(val view: ImageView, val options: UCrop.Options, val type: ImageType)
}
