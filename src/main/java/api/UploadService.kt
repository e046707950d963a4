/*
 * Retrofit declarations for multipart uploads of loan documents, image sets, assignment documents
 * and contact images, plus a chat file upload. Six of the ten calls return an RxJava Completable,
 * which only reports success or failure. The three contact image calls return a Maybe typed to the
 * matching contact kind, and sendChatFile suspends and returns the response. POST and PUT on the
 * same loan_docs path separate a new upload from a replacement. The image variants fill the image
 * count and PDF conversion query parameters with defaults.
 */
package api

import app.contact.Contact.AppUserContact
import app.contact.Contact.LOContact
import app.contact.Contact.PartnerContact
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.Completable
import io.reactivex.Maybe
import messaging.AttachmentRequest
import messaging.AttachmentResponse
import okhttp3.MultipartBody

interface UploadService {

    /**
     * The request ID travels in the sn-progress-identifier header, and the file and its
     * accompanying body go as two separate multipart parts.
     */
    @POST("/api/v1/loan_docs.json")
    @Multipart
    fun uploadLoanDoc(
        @Header("sn-progress-identifier") requestID: String,
        @Part file: MultipartBody.Part,
        @Part body: MultipartBody.Part
    ): Completable

    /**
     * Same path, header and parts as uploadLoanDoc, but sent with PUT.
     */
    @PUT("/api/v1/loan_docs.json")
    @Multipart
    fun replaceLoanDoc(
        @Header("sn-progress-identifier") requestID: String,
        @Part file: MultipartBody.Part,
        @Part body: MultipartBody.Part
    ): Completable

    /**
     * numberOfImages defaults to images.size, evaluated from the images argument at call time, so
     * three parts send number_of_images=3 unless overridden; requestID defaults to an empty
     * string.
     */
    @POST("/api/v1/loan_docs.json")
    @Multipart
    fun uploadImages(
        @Header("sn-progress-identifier") requestID: String = "",
        @Part images: List<MultipartBody.Part>,
        @Part body: MultipartBody.Part,
        @Query("number_of_images") numberOfImages: Int = images.size,
        @Query("convert_to_pdf") convertToPdf: Boolean = true
    ): Completable

    /**
     * PUT counterpart of uploadImages, with the same defaults for request ID, image count and PDF
     * conversion.
     */
    @PUT("/api/v1/loan_docs.json")
    @Multipart
    fun replaceImages(
        @Header("sn-progress-identifier") requestID: String = "",
        @Part images: List<MultipartBody.Part>,
        @Part body: MultipartBody.Part,
        @Query("number_of_images") numberOfImages: Int = images.size,
        @Query("convert_to_pdf") convertToPdf: Boolean = true
    ): Completable

    /**
     * The assignment GUID is substituted into the path, and the document is the only part.
     */
    @POST("/api/v1/assignments/{assignment_guid}")
    @Multipart
    fun uploadAssignmentDoc(
        @Header("sn-progress-identifier") requestID: String,
        @Path("assignment_guid") assignmentGuid: String,
        @Part doc: MultipartBody.Part
    ): Completable

    /**
     * Sends multipart=true as a query parameter, alongside the image count and PDF flag.
     */
    @POST("/api/v1/assignments/{assignment_guid}")
    @Multipart
    fun uploadDisclosureImages(
        @Header("sn-progress-identifier") requestID: String = "",
        @Path("assignment_guid") assignmentGuid: String,
        @Part images: List<MultipartBody.Part>,
        @Query("number_of_images") numberOfImages: Int = images.size,
        @Query("convert_to_pdf") convertToPdf: Boolean = true,
        @Query("multipart") multipart: Boolean = true
    ): Completable

    /**
     * Not multipart: the whole AttachmentRequest is the request body, and the call suspends until
     * the decoded AttachmentResponse is available.
     */
    @POST("/chat/upload_file")
    suspend fun sendChatFile(@Body request: AttachmentRequest): AttachmentResponse

    /**
     * The contact GUID and image type fill the two path segments, and the result is typed as an
     * app user contact.
     */
    @POST("/app_api/v1/contact/app_user/{contact_guid}/update_image/{image_type}")
    @Multipart
    fun updateAppUserImage(
        @Path("contact_guid") contactGuid: String,
        @Path("image_type") imageType: String,
        @Part image: MultipartBody.Part
    ) : Maybe<AppUserContact>


    /**
     * Same shape as updateAppUserImage, under the partner path and typed as PartnerContact.
     */
    @POST("/app_api/v1/contact/partner/{contact_guid}/update_image/{image_type}")
    @Multipart
    fun updatePartnerImage(
        @Path("contact_guid") contactGuid: String,
        @Path("image_type") imageType: String,
        @Part image: MultipartBody.Part
    ) : Maybe<PartnerContact>


    /**
     * Same shape again, under the servicer path and typed as LOContact.
     */
    @POST("/app_api/v1/contact/servicer/{contact_guid}/update_image/{image_type}")
    @Multipart
    fun updateServicerImage(
        @Path("contact_guid") contactGuid: String,
        @Path("image_type") imageType: String,
        @Part image: MultipartBody.Part
    ) : Maybe<LOContact>
}
