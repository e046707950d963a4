package com.ralmetia.scanner.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Pair
import app.document.Document
import app.document.ScanPage
import app.scan.DocumentOutline
import app.scan.DocumentScanner
import com.ralmetia.GlobalApplication
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.MatOfByte
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgcodecs.Imgcodecs
import org.opencv.imgproc.Imgproc
import timber.log.Timber
import valvono.CornerSet
import valvono.DocumentRectifier
import valvono.OpenCvLoaderUtil
import valvono.ScanEnhancer
import valvono.ScanRepository
import java.io.File
import java.util.concurrent.Executors
import kotlin.math.max

/**
 * The scanner's storage and image work: the documents (saved scans, drafts, picked files) in a
 * local table, their pages through ScanRepository, and the page images on disk (original,
 * thumbnail, cropped, cleaned and final file of each page, see ScanPage.getFilePath). Page
 * detection, cropping and the filters run on OpenCV off the main thread; results arrive on the
 * main thread.
 */
class ScannerUtils(private val app: GlobalApplication) {

    /** A picked or shared file that is neither a PDF nor an image. */
    class NotAPdfException : Exception("The file is not a PDF")

    /** A loaded page with the document outline found on it (null when none was found). */
    class CropResult(val bitmap: Bitmap?, val corners: DocumentOutline?, private val mat: Mat?) {
        fun release() {
            mat?.release()
        }
    }

    private val openCvLoaderUtil by lazy { OpenCvLoaderUtil() }
    private val documentScanner by lazy { DocumentScanner().also { it.openCVLoaderUtil = openCvLoaderUtil } }
    private val rectifier by lazy { DocumentRectifier(openCvLoaderUtil) }
    private val scanRepository by lazy { ScanRepository(app) }
    private val docs by lazy { DocDatabase(app) }
    /** Saves, filters and turns run one after another here, so waitForSave can wait for those already queued. */
    private val saveScheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    private fun <T : Any> Single<T>.background(): Single<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Runs on the save scheduler, after the work already queued there; the result comes on the main thread. */
    private fun <T : Any> Single<T>.inOrder(): Single<T> =
        subscribeOn(saveScheduler).observeOn(AndroidSchedulers.mainThread())

    private fun Completable.background(): Completable =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun prepare() {
        openCvLoaderUtil.ensureLoaded()
    }

    /** A new directory for the files of one scanned page. */
    fun newScanFile(): String =
        File(app.filesDir, "scans/${System.currentTimeMillis()}").apply { mkdirs() }.path

    // === pages ===

    /** Stores the camera picture as the page's original and the page (and its document, when new). */
    fun saveImage(scanData: ScanPage, docData: Document, img: ByteArray): Single<Pair<Document, ScanPage>> =
        Single.fromCallable {
            if (!docData.hasRowId()) docs.save(docData)
            scanData.setDocId(docData.rowId)
            if (scanData.fileDir.isBlank()) scanData.fileDir = newScanFile()
            File(scanData.fileDir).mkdirs()
            File(scanData.getFilePath(1)).writeBytes(img)
            scanRepository.saveScan(scanData).blockingGet()
            Pair(docData, scanData)
        }.inOrder()

    /** Loads a page picture and finds the document outline on it, corners starting top left. */
    fun loadPage(path: String): Single<CropResult> = Single.fromCallable {
        prepare()
        val mat = readMat(path)
        val outline = documentScanner.scan(mat, true)?.rotateToTopLeft()
            ?: DocumentOutline(listOf(
                Point(0.0, 0.0), Point(mat.cols().toDouble(), 0.0),
                Point(mat.cols().toDouble(), mat.rows().toDouble()), Point(0.0, mat.rows().toDouble())
            ))
        CropResult(mat.toBitmap(), outline, mat)
    }.background()

    /** Cuts the quad out of the page's original, straightens it and makes the cleaned and final files. */
    fun cropPage(page: ScanPage, quad: CornerSet): Single<ScanPage> = Single.fromCallable {
        prepare()
        val original = readMat(page.getFilePath(1))
        val cropped = rectifier.deskew(original, quad)
        original.release()
        Imgcodecs.imwrite(page.getFilePath(3), cropped)
        val cleaned = ScanEnhancer().enhance(cropped)
        Imgcodecs.imwrite(page.getFilePath(4), cleaned)
        cleaned.release()
        cropped.release()
        page.processedMat?.release()
        page.processedMat = null
        filter(page).recycle()
        scanRepository.saveScan(page).blockingGet()
    }.inOrder()

    fun loadMatFromPath(path: String): Single<Mat> = Single.fromCallable { prepare(); readMat(path) }.background()

    /** Applies the page's filter (type, strength, clean borders) and writes the final file. */
    fun loadFilteredBitmap(page: ScanPage): Single<Bitmap> =
        Single.fromCallable { filter(page) }.inOrder()

    /** Turns the page a quarter clockwise (its cropped and cleaned files) and filters it again. */
    fun rotatePageBitmap(page: ScanPage): Single<Bitmap> = Single.fromCallable {
        prepare()
        for (type in intArrayOf(3, 4)) {
            val path = page.getFilePath(type)
            if (!File(path).exists()) continue
            val mat = readMat(path)
            Core.rotate(mat, mat, Core.ROTATE_90_CLOCKWISE)
            Imgcodecs.imwrite(path, mat)
            mat.release()
        }
        page.processedMat?.release()
        page.processedMat = null
        filter(page)
    }.inOrder()

    /** The page's thumbnail (or its final picture). */
    fun loadBitmap(page: ScanPage): Single<Bitmap> = Single.fromCallable {
        val path = listOf(page.getFilePath(2), page.getFilePath(5)).firstOrNull { File(it).exists() }
            ?: throw IllegalStateException("No picture for page ${page.id}")
        BitmapFactory.decodeFile(path)
    }.background()

    fun getScans(docId: Long): Single<List<ScanPage>> = scanRepository.loadScansByDoc(docId).background()

    fun loadPages(docId: Long): Single<List<ScanPage>> = getScans(docId)

    fun getPagesByDocId(docId: Long): Single<List<ScanPage>> = scanRepository.loadScansByDoc(docId).subscribeOn(Schedulers.io())

    fun getPage(id: Long): Single<ScanPage> = scanRepository.loadScan(id).background()

    fun savePage(page: ScanPage) {
        scanRepository.saveScan(page).subscribeOn(saveScheduler).subscribe({ }, { Timber.e(it) })
    }

    fun deletePage(page: ScanPage): Completable =
        scanRepository.deleteScan(page).doOnComplete { page.deleteFiles() }.background()

    /** Completes once the saves queued before it are done. */
    fun waitForSave(): Completable = Completable.fromAction { }.subscribeOn(saveScheduler)

    private fun readMat(path: String): Mat {
        val mat = Imgcodecs.imread(path)
        if (mat.empty()) throw IllegalStateException("Cannot read $path")
        return mat
    }

    private fun Mat.toBitmap(): Bitmap {
        val bytes = MatOfByte()
        Imgcodecs.imencode(".jpg", this, bytes)
        val array = bytes.toArray()
        bytes.release()
        return BitmapFactory.decodeByteArray(array, 0, array.size)
    }

    /**
     * Filter types: 1 colour, 2 greyscale, 3 black and white; the factor (0..100, 50 neutral) sets
     * the brightness, or for black and white the threshold.
     */
    private fun filter(page: ScanPage): Bitmap {
        prepare()
        val source = page.processedMat ?: run {
            val clean = page.getFilePath(4)
            readMat(if (page.filterCleanCrop == 1 && File(clean).exists()) clean else page.getFilePath(3))
                .also { page.processedMat = it }
        }
        val result = Mat()
        val shift = (page.filterFactor - 50) * 2.0
        when (page.filterType) {
            2 -> {
                Imgproc.cvtColor(source, result, Imgproc.COLOR_BGR2GRAY)
                result.convertTo(result, -1, 1.0, shift)
            }
            3 -> {
                Imgproc.cvtColor(source, result, Imgproc.COLOR_BGR2GRAY)
                Imgproc.adaptiveThreshold(result, result, 255.0, Imgproc.ADAPTIVE_THRESH_MEAN_C,
                    Imgproc.THRESH_BINARY, 25, 10.0 - shift / 10)
            }
            else -> source.convertTo(result, -1, 1.0, shift)
        }
        Imgcodecs.imwrite(page.getFilePath(5), result)
        val thumb = Mat()
        val scale = 320.0 / max(result.cols(), result.rows())
        Imgproc.resize(result, thumb, Size(), scale, scale, Imgproc.INTER_AREA)
        Imgcodecs.imwrite(page.getFilePath(2), thumb)
        thumb.release()
        val bitmap = result.toBitmap()
        result.release()
        return bitmap
    }

    // === documents ===

    fun saveDocument(doc: Document): Document = docs.save(doc)

    fun saveFolder(folder: Document): Document = saveDocument(folder)

    /** Keeps the document for the borrower dashboard's multi-document upload. */
    fun queueDocument(doc: Document): Document = saveDocument(doc)

    fun updateDocument(doc: Document): Single<Document> = Single.fromCallable { docs.save(doc) }.subscribeOn(Schedulers.io())

    fun saveDraft(doc: Document): Single<Document> = Single.fromCallable { docs.save(doc) }.subscribeOn(Schedulers.io())

    fun updateDraft(doc: Document): Single<Document> = saveDraft(doc)

    fun getUnassignedDocs(): Single<List<Document>> = Single.fromCallable {
        docs.query("(loan_id IS NULL OR loan_id = '') AND (loan_app_guid IS NULL OR loan_app_guid = '')")
    }.background()

    fun getDocsForLoan(loanId: String): Single<List<Document>> =
        Single.fromCallable { docs.query("loan_id = ?", loanId) }.background()

    fun getDocsForLoanApp(loanAppGuid: String): Single<List<Document>> =
        Single.fromCallable { docs.query("loan_app_guid = ?", loanAppGuid) }.background()

    /** Documents not sent yet that belong to any of the given loans or loan apps. */
    fun loadDrafts(first: String?, second: String?, third: String? = null): Single<List<Document>> = Single.fromCallable {
        val ids = listOfNotNull(first, second, third).filter { it.isNotBlank() }
        if (ids.isEmpty()) emptyList()
        else {
            val marks = ids.joinToString(",") { "?" }
            docs.query("(sent_timestamp IS NULL OR sent_timestamp = '') AND (loan_id IN ($marks) OR loan_app_guid IN ($marks))",
                *(ids + ids).toTypedArray())
        }
    }.subscribeOn(Schedulers.io())

    /** Removes the document with its pages and files. */
    fun deleteDoc(doc: Document): Completable = Completable.fromAction {
        scanRepository.loadScansByDoc(doc.rowId).blockingGet().forEach { it.deleteFiles() }
        scanRepository.deleteByDocId(doc.rowId).blockingAwait()
        doc.externalPath?.takeIf { it.isNotEmpty() }?.let { File(it).delete() }
        docs.delete(doc)
    }.background()

    fun removeDraft(doc: Document): Completable = deleteDoc(doc)

    fun deleteDraft(doc: Document): Completable = deleteDoc(doc)

    /** On logout: every document, page and file is removed. */
    fun deleteAllDocs() {
        scanRepository.clearAll()
        docs.clear()
        File(app.filesDir, "scans").deleteRecursively()
        File(app.filesDir, "external").deleteRecursively()
    }

    fun onUploadComplete(doc: Document) {
        Timber.i("Document %s uploaded", doc.name)
    }

    /** A failed upload is kept for a later resend unless [keep] is false. */
    fun onUploadError(doc: Document, keep: Boolean) {
        Timber.w("Upload of document %s failed", doc.name)
        if (!keep) deleteDoc(doc).subscribe({ }, { Timber.e(it) })
    }

    // === picked and shared files ===

    fun buildPdfIntent(): Intent = Intent(Intent.ACTION_GET_CONTENT)
        .setType("application/pdf")
        .addCategory(Intent.CATEGORY_OPENABLE)

    fun pickPdfIntent(): Intent = buildPdfIntent()

    fun getFilePickerIntent(): Intent = Intent(Intent.ACTION_GET_CONTENT)
        .setType("*/*")
        .addCategory(Intent.CATEGORY_OPENABLE)
        .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf", "image/jpeg", "image/png"))

    /** A picture of a paper document, taken or chosen by the user's own app. */
    fun buildDocScannerIntent(): Intent = Intent(Intent.ACTION_GET_CONTENT)
        .setType("image/*")
        .addCategory(Intent.CATEGORY_OPENABLE)

    /**
     * Copies a picked file (a PDF or an image) into the app and stores it as [doc]'s file. A
     * cancelled pick, a file that is neither fails with NotAPdfException, a password-protected PDF
     * with SecurityException.
     */
    fun processPickedFile(context: Context, data: Intent?, resultCode: Int, doc: Document): Single<Document> =
        Single.fromCallable {
            val uri = data?.data
            if (resultCode == Activity.RESULT_CANCELED || uri == null) throw IllegalStateException("No file picked")
            importFile(context, uri, doc)
        }.background()

    fun loadPickedFile(context: Context, data: Intent?, resultCode: Int, doc: Document): Single<Document> =
        processPickedFile(context, data, resultCode, doc)

    fun processExternal(context: Context, data: Intent, resultCode: Int, doc: Document): Single<Document> =
        processPickedFile(context, data, resultCode, doc)

    /** A PDF shared into the app. */
    fun loadPdf(context: Context, uri: Uri): Single<Document> =
        Single.fromCallable { importFile(context, uri, Document()) }.background()

    private fun importFile(context: Context, uri: Uri, doc: Document): Document {
        val resolver = context.contentResolver
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: throw IllegalStateException("Cannot read $uri")
        val extension = when {
            bytes.startsWith("%PDF") -> "pdf"
            bytes.size > 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "jpg"
            bytes.size > 3 && bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "png"
            else -> throw NotAPdfException()
        }
        if (extension == "pdf" && String(bytes, Charsets.ISO_8859_1).contains("/Encrypt")) {
            throw SecurityException("The PDF is locked")
        }
        val dir = File(app.filesDir, "external").apply { mkdirs() }
        val file = File(dir, "FILE_${System.currentTimeMillis()}.$extension")
        file.writeBytes(bytes)
        doc.externalPath = file.path
        if (doc.name.isBlank()) {
            doc.name = displayName(context, uri) ?: file.name
        }
        return docs.save(doc)
    }

    private fun ByteArray.startsWith(prefix: String): Boolean =
        size >= prefix.length && prefix.indices.all { this[it] == prefix[it].code.toByte() }

    private fun displayName(context: Context, uri: Uri): String? = try {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment
    } catch (e: Exception) {
        uri.lastPathSegment
    }

    /** The documents table; its columns are those of Document.toContentValues. */
    private class DocDatabase(app: GlobalApplication) : SQLiteOpenHelper(app, "saved_docs.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("create table saveddocs (_id integer primary key autoincrement, timestamp text, sent_timestamp text, " +
                    "name text, loan_id text, loan_app_guid text, contact_id text, contact_type integer, external_path text, " +
                    "assignment_id text, loan_doc_folder_guid text, loan_doc_guid text, is_rejected integer, folder_name text);")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

        @Synchronized
        fun save(doc: Document): Document {
            val values: ContentValues = doc.toContentValues()
            if (doc.hasRowId() && writableDatabase.update("saveddocs", values, "_id=?", arrayOf(doc.rowId.toString())) > 0) {
                return doc
            }
            values.remove("_id")
            doc.rowId = writableDatabase.insert("saveddocs", null, values)
            return doc
        }

        fun query(where: String, vararg args: String): List<Document> =
            readableDatabase.rawQuery("SELECT * FROM saveddocs WHERE $where ORDER BY _id", args).use { cursor ->
                val list = mutableListOf<Document>()
                while (cursor.moveToNext()) list.add(Document(cursor))
                list
            }

        fun delete(doc: Document) {
            writableDatabase.delete("saveddocs", "_id=?", arrayOf(doc.rowId.toString()))
        }

        fun clear() {
            writableDatabase.delete("saveddocs", null, null)
        }
    }
}
