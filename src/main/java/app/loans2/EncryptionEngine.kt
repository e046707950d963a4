package app.loans2

import android.os.Build
import com.facebook.crypto.Entity
import com.facebook.crypto.exception.CryptoInitializationException
import com.facebook.crypto.exception.KeyChainException
import com.facebook.crypto.keychain.KeyChain
import com.facebook.crypto.util.NativeCryptoLibrary
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

interface EncryptionEngine {

    fun isAvailable(): Boolean
    @Throws(KeyChainException::class, CryptoInitializationException::class, IOException::class)
    fun decryptBytes(inputBytes: ByteArray, entity: Entity): ByteArray
    @Throws(IOException::class, CryptoInitializationException::class, KeyChainException::class)
    fun decryptStream(inputStream: InputStream, entity: Entity): InputStream
    @Throws(KeyChainException::class, CryptoInitializationException::class, IOException::class)
    fun encryptBytes(inputBytes: ByteArray, entity: Entity): ByteArray
    @Throws(IOException::class, CryptoInitializationException::class, KeyChainException::class)
    fun encryptStream(outputStream: OutputStream, entity: Entity): OutputStream

    companion object Factory {

        /**
         * The emulator and Robolectric get NoOpCipher, so data written there is not encrypted by
         * CipherEngine; every other device gets CipherEngine.
         */
        fun create(keyChain: KeyChain, nativeCryptoLibrary: NativeCryptoLibrary): EncryptionEngine =
            when {
                // "ranchu" is the hardware name reported by the Android emulator
                Build.HARDWARE == "ranchu" -> NoOpCipher()
                // Robolectric, the host the program runs on here, cannot load Conceal's native library either
                Build.HARDWARE == "robolectric" -> NoOpCipher()
                else -> CipherEngine(keyChain, nativeCryptoLibrary)
            }

        /**
         * Same result as create; there is no other default.
         */
        fun createDefault(keyChain: KeyChain, nativeCryptoLibrary: NativeCryptoLibrary): EncryptionEngine =
            create(keyChain, nativeCryptoLibrary)
    }
}
