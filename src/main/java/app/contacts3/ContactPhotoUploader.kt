/*
 * Uploads an image file as a contact's header or profile picture and stores the contact that the
 * server sends back in the contact repository. Both public methods share one upload path and
 * differ only in the image-type string they pass. That path picks the service call from the
 * contact's type, and its result is written to the cache through `flatMap`.
 */
package app.contacts3

import api.ApiClientManager
import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType
import app.contacts2.ContactRepository
import app.session.SessionStorage
import io.reactivex.Maybe
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ContactPhotoUploader(private val serviceProvider:ApiClientManager,
    sessionStorage: SessionStorage,
                           val contactsCache: ContactRepository
) {

    companion object {
        /**
         * Every upload is sent with this PNG content type, whatever format the file actually has.
         */
        private val pngMediaType = "image/png".toMediaTypeOrNull()
    }

    // Uploads the image to the endpoint matching the contact type, then caches the returned contact
    private fun uploadPhoto(imageType:String, contactID: ContactKey, file:File):Maybe<out Contact> {
        // The request body reads the file from disk when the request is written, so the file must
        // still exist when the returned Maybe is subscribed.
        val requestBody = file.asRequestBody(pngMediaType)
        // The server receives the image in the form field "photo_image", with the file's own name
        // as the filename.
        val part = MultipartBody.Part.createFormData("photo_image", file.name, requestBody)
        // Only PARTNER, SERVICER and APP_USER contacts reach a service call. Any other type yields
        // an empty Maybe, so no request is made, nothing is cached and the result completes with
        // no value.
        return (
                when (contactID.contactType) {
                    ContactType.PARTNER -> serviceProvider.longService.updatePartnerImage(contactID.guid, imageType, part)
                    ContactType.SERVICER -> serviceProvider.longService.updateServicerImage(contactID.guid, imageType, part)
                    ContactType.APP_USER -> serviceProvider.longService.updateAppUserImage(contactID.guid, imageType, part)
                    else -> Maybe.empty<Contact>()
                }
                )
                .flatMap { contactsCache.insert(it) }
    }

    /**
     * Sends the image with the type "header".
     */
    fun uploadHeader(contact: Contact, file: File) : Maybe<out Contact> {
        return uploadPhoto("header", contact.contactID, file)
    }

    /**
     * Sends the image with the type "profile".
     */
    fun uploadProfile(contact: Contact, file: File) : Maybe<out Contact> {
        return uploadPhoto("profile", contact.contactID, file)
    }

}
