package app.loans2

import app.stats.LogUtils
import com.ralmetia.GlobalApplication
import valvono.OpenCvLoaderUtil
import java.io.File

/**
 * Readies scanned page files for sending: cache(path) makes sure the plain picture is on disk,
 * the only form in which the scanner stores pages here, and reports a missing one.
 */
class CryptoUtils(
    private val openCvLoaderUtil: OpenCvLoaderUtil,
    private val application: GlobalApplication,
    private val logUtils: LogUtils
) {
    /** True when the file at [path] is there to be sent. */
    fun cache(path: String): Boolean {
        val exists = File(path).isFile
        if (!exists) logUtils.logEvent("SCAN_missing_page_file")
        return exists
    }
}
