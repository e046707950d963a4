/*
 * Satisfies EncryptionEngine by handing every stream and byte array back unchanged, the same
 * object it was given, while ignoring the entity.
 */
package app.loans2

import com.facebook.crypto.Entity
import java.io.InputStream
import java.io.OutputStream

/**
 * An encryption engine that performs no actual encryption
 */
class NoOpCipher : EncryptionEngine {
    override fun decryptStream(cipherStream: InputStream, entity: Entity): InputStream {
        return cipherStream
    }

    override fun decryptBytes(cipherTextBytes: ByteArray, entity: Entity): ByteArray {
        return cipherTextBytes
    }

    override fun encryptBytes(plainTextBytes: ByteArray, entity: Entity): ByteArray {
        return plainTextBytes
    }

    override fun encryptStream(cipherStream: OutputStream, entity: Entity): OutputStream {
        return cipherStream
    }

    /**
     * Always true, so an availability check never rules this engine out.
     */
    override fun isAvailable(): Boolean {
        return true
    }

}
