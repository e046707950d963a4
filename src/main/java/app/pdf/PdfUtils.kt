package app.pdf

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads documents' PDFs into the app's temporary files for viewing or sharing.
 */
class PdfUtils {

    private val client by lazy { OkHttpClient() }

    /** Where the PDF of [url] is kept: one file per url, in a "share" folder for sharing. */
    fun getPdfFile(url: String, forSharing: Boolean): File {
        val dir = File(System.getProperty("java.io.tmpdir") ?: ".", if (forSharing) "pdf/share" else "pdf")
        dir.mkdirs()
        val name = url.substringBefore('?').substringAfterLast('/').ifBlank { "document" }.removeSuffix(".pdf")
        return File(dir, "${name}_${url.hashCode().toUInt()}.pdf")
    }

    /** Downloads [url] into [file], giving the percentage done as it goes; completes when written. */
    fun downloadPdf(url: String, file: File): Observable<Int> = Observable.create<Int> { emitter ->
        val request = Request.Builder().url(url).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Download failed: HTTP ${response.code}")
            val body = response.body ?: throw IOException("Download failed: no content")
            val total = body.contentLength()
            val part = File(file.path + ".part")
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(16 * 1024)
                    var done = 0L
                    var lastPercent = -1
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        if (total > 0) {
                            val percent = (done * 100 / total).toInt()
                            if (percent != lastPercent) {
                                lastPercent = percent
                                emitter.onNext(percent)
                            }
                        }
                    }
                }
            }
            if (!part.renameTo(file)) throw IOException("Cannot write ${file.path}")
        }
        emitter.onComplete()
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    companion object {
        /** A document's address: an app path (such as /files/{guid}) is resolved against the server. */
        fun absoluteUrl(url: String): String =
            if (url.startsWith("http")) url else app.session.EnvironmentManager.getDefaultEnv().baseUrl + url
    }
}
