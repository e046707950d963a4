/*
 * Keeps the passcode bytes in a file named passCode inside the app's files directory. Inherited
 * PreferenceStorage entries record whether a passcode is set, its length, the time of the last
 * successful authentication and a counter that a success resets. setPasscode updates the entries
 * and the file together, and clearPasscode also removes the counter and timestamp. getPasscode
 * reads the internal file; when it is missing but the flag is set, it copies an external-storage
 * copy inside, and it reports the lack of any usable copy as PasscodeTamperedException.
 */
package com.ralmetia.auth.utils

import android.os.Environment
import storage.PreferenceStorage
import com.ralmetia.GlobalApplication
import app.ext.logException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Store authentication related preferences
 */
class PasscodeStorage(application: GlobalApplication) : PreferenceStorage(application) {

    private val directory = application.filesDir

    @Suppress("SENSELESS_COMPARISON")
    @Throws
    private fun readFile(file: File): ByteArray {
        // Reads in 512-byte chunks into a growing buffer until read returns -1; use closes the
        // input stream on both success and failure.
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            return FileInputStream(file).use { fileInputStream ->
                val buffer = ByteArray(512)
                var len = fileInputStream.read(buffer)
                while (len != -1) {
                    byteArrayOutputStream.write(buffer, 0, len)
                    len = fileInputStream.read(buffer)
                }
                byteArrayOutputStream.toByteArray()
            }.also {
                byteArrayOutputStream.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            e.logException()
        }
        // Reached only after an IOException, since the success path returns above, so a read
        // failure surfaces as PasscodeTamperedException instead of partial data.
        throw PasscodeTamperedException()
    }

    private fun writePasscodeFile(passcode: ByteArray?) {
        if (passcode != null) {
            // Creates the files directory if absent so that the FileOutputStream below can open
            // the file.
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val file = File(directory, "passCode")
            // An existing file is deleted and recreated before the write; write errors are printed
            // and not rethrown.
            if (file.exists()) {
                file.delete()
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.logException()
                }

            }
            try {
                FileOutputStream(file).use { it.write(passcode) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // A null passcode means removal: the file is deleted if present.
            File(directory, "passCode").run {
                if (exists()) {
                    delete()
                }
            }
        }
    }

    private fun resetAuthenticationCounter() {
        remove(AUTHENTICATION_COUNTER)
    }

    private fun resetLastAuthentication() {
        remove(LAST_AUTHENTICATION)
    }

    /**
     * Read from the app config on each access rather than cached.
     */
    private val defaultPasscodeLength get() = getApp().getConfig().getPasscodeLength()

    // Last authentication
    fun getLastAuthentication(): Long {
        return getLong(LAST_AUTHENTICATION, 0)
    }

    // Passcode
    @Throws(PasscodeTamperedException::class)
    fun getPasscode(): ByteArray? {
        File(directory, "passCode").apply {
            // Three cases in order: an internal file gives its bytes, even if empty; a set flag
            // with no internal file gives the external copy or an exception; neither gives null.
            return when {
                exists() -> readFile(this)
                // Reads the copy on external storage and moves it into the files directory
                hasPasscode() -> {
                    // Any exception here, including one from readFile, is swallowed and replaced
                    // by the throw below, and an empty external file is not copied inside.
                    try {
                        // Path is the external storage root, then "sn" joined to the configured
                        // directory name, then the passCode file.
                        Environment.getExternalStorageDirectory().absolutePath.run {
                            "$this/sn${getApp().getConfig().getDirectoryName()}/"
                        }.let {
                            File(it, "passCode")
                        }.run {
                            if (exists()) {
                                readFile(this).also {
                                    if (it.isNotEmpty()) {
                                        writePasscodeFile(it)
                                        return it
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                    throw PasscodeTamperedException()
                }
                else -> null
            }
        }
    }

    /**
     * Falls back to the configured default when no length is stored, for example before any
     * passcode is set.
     */
    fun getPasscodeLength() = getIntOrNull(PASSCODE_LENGTH) ?: defaultPasscodeLength

    fun setPasscode(passcode: ByteArray?) {
        // The stored length is the configured default, not passcode.size, so a 6-byte array with a
        // default of 4 records 4.
        val length = defaultPasscodeLength
        if (passcode == null) {
            remove(PASSCODE, PASSCODE_LENGTH)
        } else {
            putBoolean(PASSCODE, true)
            putInt(PASSCODE_LENGTH, length)
        }
        writePasscodeFile(passcode)
    }

    fun clearPasscode() {
        // Also removes the counter and last-success time so that a new passcode starts with no
        // history.
        setPasscode(null)
        resetAuthenticationCounter()
        resetLastAuthentication()
    }

    /**
     * Reflects only the preference flag, not the file; getPasscode uses it to tell a lost file
     * apart from no passcode at all.
     */
    fun hasPasscode() = getBoolean(PASSCODE)

    // Authentication counter
    val authenticationCounter get() = getInt(AUTHENTICATION_COUNTER, 0)

    companion object {

        private const val LAST_AUTHENTICATION = "last_authentication"
        private const val PASSCODE = "pass_code"
        private const val PASSCODE_LENGTH = "pass_code_length"
        private const val AUTHENTICATION_COUNTER = "authentication_counter"

    }

    // Last authentication
    fun recordAuthentication() {
        // Epoch milliseconds; getLastAuthentication returns 0 if this never ran or after
        // clearPasscode.
        putLong(LAST_AUTHENTICATION, System.currentTimeMillis())
        // Once successful authentication is recorded, reset authentication counter
        resetAuthenticationCounter()
    }

    // Authentication counter
    fun incrementAuthenticationCounter(): Int {
        // An unset counter reads as 0, so the first call stores and returns 1.
        val newAuthenticationCounter = authenticationCounter + 1
        putInt(AUTHENTICATION_COUNTER, newAuthenticationCounter)
        return newAuthenticationCounter
    }

}
