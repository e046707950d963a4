/*
 * Reads the content behind a Uri on the IO dispatcher, encodes it as Base64 text and publishes it
 * with its MIME type, alongside the Uri, through LiveData. The injected fields are filled by the
 * app component in init, before any method runs. The returned Job lets callers wait for or cancel
 * the import.
 */
package app.chat.input

import android.app.Application
import android.content.ContentResolver
import android.net.Uri
import android.util.Base64
import android.util.Base64OutputStream
import android.webkit.MimeTypeMap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ApiClientManager
import app.ext.updateValue
import app.stats.LogUtils
import com.ralmetia.GlobalApplication
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChatActivityViewModel(val app: Application) : AndroidViewModel(app) {
    lateinit var chatRepository: ChatUtils
    lateinit var logUtils: LogUtils
    lateinit var snServiceProvider: ApiClientManager
    private val importedUri = MutableLiveData<Uri?>()
    private val importedFile = MutableLiveData<Pair<String, String>?>()

    fun getImportedFile(): LiveData<Pair<String, String>?> = importedFile
    fun getImportedUri(): LiveData<Uri?> = importedUri

    init {
        GlobalApplication.appComponent.inject(this)
    }

    fun resetImport() {
        importedUri.updateValue(null)
        importedFile.updateValue(null)
    }

    fun importFile(uri: Uri): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // The previous result is cleared first, so observers see null until this import
            // settles.
            resetImport()
            val out = ByteArrayOutputStream()

            try {
                val buf = BufferedInputStream(app.contentResolver.openInputStream(uri))
                val bufStream = BufferedOutputStream(out)
                val base64Stream = Base64OutputStream(bufStream, Base64.DEFAULT)

                // The stream is read until its end and written through the Base64 encoder.
                buf.copyTo(base64Stream)
                buf.close()
                // Closing the Base64 stream flushes its final bytes and padding through the
                // buffered stream into out. Reading out before this would give truncated text.
                base64Stream.close()
            } catch (t: Throwable) {
                logUtils.logError(t)
                resetImport()
                return@launch
            } finally {
                // This runs on failure too, so after an error the Uri is still published while the
                // file stays null.
                importedUri.updateValue(uri)
            }
            // Published after the try only when the read succeeded, with an empty MIME type
            // when none is known.
            importedFile.updateValue(String(out.toByteArray(), Charsets.UTF_8) to (if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                app.contentResolver.getType(uri)
            } else {
                // For other schemes the type comes from the extension, so Photo.JPG gives jpg and
                // then image/jpeg.
                MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase(Locale.ROOT).let { extension ->
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                }
            } ?: ""))
        }
    }
}
