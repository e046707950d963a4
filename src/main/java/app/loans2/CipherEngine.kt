/*
 * Implements EncryptionEngine by handing each call to one Conceal Crypto built from the given key
 * chain and native library. The Entity given to a decrypt must match the one used to encrypt. The
 * stream forms wrap the caller's stream instead of reading it whole.
 */
package app.loans2

import com.facebook.crypto.Crypto
import com.facebook.crypto.Entity
import com.facebook.crypto.keychain.KeyChain
import com.facebook.crypto.util.NativeCryptoLibrary
import java.io.InputStream
import java.io.OutputStream

/** Encrypts and decrypts with Conceal's Crypto, keyed by the device key chain. */
class CipherEngine(keyChain: KeyChain, nativeCryptoLibrary: NativeCryptoLibrary) : EncryptionEngine {
    private val crypto = Crypto(keyChain, nativeCryptoLibrary)

    /**
     * False when the native library cannot be loaded, and the other methods depend on that
     * library.
     */
    override fun isAvailable(): Boolean = crypto.isAvailable

    override fun decryptBytes(inputBytes: ByteArray, entity: Entity): ByteArray = crypto.decrypt(inputBytes, entity)

    override fun decryptStream(inputStream: InputStream, entity: Entity): InputStream = crypto.getCipherInputStream(inputStream, entity)

    override fun encryptBytes(inputBytes: ByteArray, entity: Entity): ByteArray = crypto.encrypt(inputBytes, entity)

    override fun encryptStream(outputStream: OutputStream, entity: Entity): OutputStream = crypto.getCipherOutputStream(outputStream, entity)
}
