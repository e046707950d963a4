/*
 * Uploads a document to the server as multipart requests, then resets its sent timestamp and saves
 * it through the scanner utilities. The public upload method picks a route: a single external
 * file, sent as a PDF or an image depending on its path suffix, or the document's saved scanner
 * pages, which are sent together in one request. The PDF and saved-page routes choose the endpoint
 * and form field names by the same priority: assignment id first, then the rejected flag, then a
 * plain loan upload. Single images only distinguish rejected from plain uploads. Loan endpoints
 * also receive a JSON metadata part built from preferences, session and document fields.
 */
package valvono

import api.ApiClientManager
import app.ext.debugCompletable
import app.ext.debugSingle
import app.document.Document
import app.document.DocUploadRequest
import app.loans2.CryptoUtils
import app.session.PermissionChecker
import app.session.SessionStorage
import prefs.PrefsStore
import com.ralmetia.scanner.utils.ScannerUtils
import util.FileNameUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody

class DocumentUploader(
            private val prefs: PrefsStore,
            private val sessionStorage: SessionStorage,
            private val cryptoUtils: CryptoUtils,
            private val scannerUtils: ScannerUtils,
            private val serviceProvider: ApiClientManager,
            private val userPermissions: PermissionChecker
) {

    companion object {
        private val TAG = DocumentUploader::class.java.simpleName
        private val jpegType = "image/jpeg".toMediaTypeOrNull()
        private val pngType = "image/png".toMediaTypeOrNull()
        private val pdfType = "application/pdf".toMediaTypeOrNull()
    }

    /**
     * Timestamps for the metadata part use this pattern: local date and time followed by a numeric
     * zone offset, in the device's current time zone.
     */
    private val dateFormat: SimpleDateFormat

    init {
        OkHttpClient.Builder()
                    .connectTimeout(240, TimeUnit.SECONDS)
                    .writeTimeout(240, TimeUnit.SECONDS)
                    .readTimeout(240, TimeUnit.SECONDS)
                    .build()

        dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US)
        dateFormat.timeZone = Calendar.getInstance().timeZone
    }

    /**
     * Appends only when the name lacks the dotted extension, so "scan" with "jpg" becomes
     * "scan.jpg" while "scan.jpg" is kept; the check is case-sensitive, so "scan.JPG" becomes
     * "scan.JPG.jpg".
     */
    private fun appendExtension(name: String, extension: String = "pdf"): String =
                if (!name.endsWith(".$extension")) "$name.$extension" else name

    /**
     * Builds the "body" form field from the stored user guid, the document's fields, the current
     * time and the session token, which falls back to an empty string when none is stored.
     */
    private fun buildMetadataPart(docData: Document): MultipartBody.Part =
                MultipartBody.Part.createFormData(
                            "body",
                            DocUploadRequest(
                                        prefs.userGuid,
                                        docData.name,
                                        dateFormat.format(Calendar.getInstance().time),
                                        docData.loanId,
                                        docData.loanAppGuid,
                                        docData.contact,
                                        sessionStorage.getString("token") ?: "",
                                        docData.loanDocFolderGuid,
                                        docData.loanDocGuid
                            ).toJson()
                )

    /**
     * The check is a case-sensitive suffix match on the raw path, so "a.png", "b.jpg" and "c.jpeg"
     * go to uploadImage, while "d.JPG" or a path with no extension is sent as a PDF.
     */
    private fun uploadByFileType(requestID: String, docData: Document): Completable =
                if (docData.externalPath?.endsWith("png") == true || docData.externalPath?.endsWith("jpg") == true || docData.externalPath?.endsWith("jpeg") == true)
                    uploadImage(requestID, docData)
                else
                    uploadPdf(requestID, docData)

    /**
     * Pages are read by row id only after the scanner's pending save completes, so the query sees
     * the saved page list.
     */
    private fun uploadSavedPages(requestID: String, docData: Document): Completable =
                scannerUtils
                        .waitForSave()
                        .andThen(scannerUtils.getPagesByDocId(docData.rowId))
                        .debugSingle(TAG, "FOUND PAGES")
                        .flatMapCompletable { pages ->
                            val files = pages.mapIndexedNotNull { index, page ->
                                val path = page.getFilePath(5)
                                // Pages whose cache call returns false are dropped by
                                // mapIndexedNotNull and never reach the request.
                                if (cryptoUtils.cache(path)) {
                                    val file = File(path)
                                    val requestFile = file.asRequestBody(jpegType)
                                    // Field names use the page's position in the full list, not among uploaded pages
                                    val formid: String = when {
                                        // With three pages, an assignment upload uses file0 to
                                        // file2, a loan document or app user uses file1 to file3,
                                        // and any other case uses image_0 to image_2.
                                        docData.hasAssignmentId() -> "file$index"
                                        docData.loanId != null || userPermissions.isAppUser() -> "file${index + 1}"
                                        else -> "image_$index"

                                    }
                                    // Every page part carries the document's name with that page
                                    // file's extension, so all pages share one file name.
                                    MultipartBody.Part.createFormData(formid, appendExtension(docData.name, FileNameUtils.getExtension(file)), requestFile)
                                } else
                                    null
                            }
                            when {
                                // Assignment uploads send only the page files, without the
                                // metadata part; rejected documents go to the replace endpoint
                                // instead of the upload one.
                                !docData.assignmentId.isNullOrBlank() -> serviceProvider.longService.uploadDisclosureImages(requestID, docData.assignmentId!!, files)
                                docData.rejected -> serviceProvider.longService.replaceImages(requestID, files, buildMetadataPart(docData))
                                else -> serviceProvider.longService.uploadImages(requestID, files, buildMetadataPart(docData))
                            }
                        }

    private fun uploadPdf(requestID: String, docData: Document): Completable {
        val file = File(docData.externalPath ?: "")
        cryptoUtils.cache(file.path)
        val requestFile = file.asRequestBody(pdfType)
        val part = MultipartBody.Part.createFormData(
                    when {
                        !docData.assignmentId.isNullOrBlank() -> "file"
                        docData.rejected -> "image_file"
                        else -> "file1"
                    },
                    appendExtension(if (docData.name.isBlank()) "UnknownDocument.pdf" else docData.name),
                    requestFile
        )
        return when {
            !docData.assignmentId.isNullOrBlank() -> serviceProvider.longService.uploadAssignmentDoc(requestID, assignmentGuid = docData.assignmentId!!, doc = part)
            docData.rejected -> serviceProvider.longService.replaceLoanDoc(requestID = requestID, file = part, body = buildMetadataPart(docData))
            else -> serviceProvider.longService.uploadLoanDoc(requestID = requestID, file = part, body = buildMetadataPart(docData))
        }
    }

    private fun uploadImage(requestID: String, docData: Document): Completable {
        val file = File(docData.externalPath ?: "")
        cryptoUtils.cache(file.path)
        val requestFile = when {
            // Paths ending in "png" are sent as image/png; "jpg" and "jpeg" paths both use
            // image/jpeg.
            docData.externalPath?.endsWith("png") == true -> file.asRequestBody(pngType)
            else -> file.asRequestBody(jpegType)
        }
        // There is no assignment branch here, so an image with an assignment id still goes to the
        // loan image endpoints; the name is also sent without adding an extension.
        val imageFormId = if (docData.rejected) "image_file" else "file1"
        val docBody = mutableListOf(MultipartBody.Part.createFormData(imageFormId, docData.name, requestFile))
        return when {
            docData.rejected -> serviceProvider.longService.replaceImages(
                        requestID = requestID,
                        images = docBody,
                        body = buildMetadataPart(docData)
            )
            else -> serviceProvider.longService.uploadImages(requestID = requestID, images = docBody, body = buildMetadataPart(docData))
        }
    }

    /**
     * The local update and both callbacks run only after the chosen upload route finishes. An
     * error in the upload or in the database update calls onUploadError with true.
     * onUploadComplete runs only when both succeed. Downstream subscribers are notified on the
     * Android main thread.
     */
    fun upload(requestID: String, docData: Document): Completable =
                when {
                    docData.hasExternalPath() -> uploadByFileType(requestID, docData)
                    else -> uploadSavedPages(requestID, docData)
                }.debugCompletable(TAG, "UPLOAD COMPLETE")
                        .andThen(Single
                                    .just(docData)
                                    .flatMap {
                                        // Running the reset and save inside flatMap defers them
                                        // until the upload has completed; the updateDocument
                                        // result is then discarded in favor of a plain completion.
                                        docData.resetSentTimestamp()
                                        scannerUtils.updateDocument(docData)
                                    }
                                    .flatMapCompletable { Completable.complete() }
                        )
                        .debugCompletable(TAG, "UPDATED DB")
                        .doOnError {
                            scannerUtils.onUploadError(docData, true)
                        }
                        .doOnComplete {
                            scannerUtils.onUploadComplete(docData)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
}
