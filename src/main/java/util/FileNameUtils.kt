package util

import java.io.File

object FileNameUtils {
    /** The file name's extension without the dot, lower-cased ("scan.JPG" gives "jpg"); "" when it has none. */
    fun getExtension(file: File): String = file.name.substringAfterLast('.', "").lowercase()
}
