/*
 * Starts fingerprint authentication on API 23 and later, bound to an AES key in the Android
 * keystore that needs user authentication. authenticate checks hardware and enrolment first. It
 * then builds a CryptoObject whose cipher is set up for encryption with the key from
 * getOrCreateKey, and passes it to FingerprintManager with the injected callback. The
 * CancellationSignal made for each attempt is kept in a field so cancel can stop the pending scan;
 * cancel before authenticate does nothing.
 */
package com.ralmetia.auth.utils

import android.annotation.TargetApi
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import app.ext.logException
import app.stats.LogUtils
import java.security.Key
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

@TargetApi(Build.VERSION_CODES.M)
class FingerprintHelper(
    private val logUtils: LogUtils,
    private val fingerprintManager: FingerprintManager?,
    private val authCallback: FingerprintManager.AuthenticationCallback
) {

    companion object {
        private const val KEY_NAME = "SIMPLE_NEXUS_AUTH"
        private const val KEYSTORE_NAME = "AndroidKeyStore"
    }

    private var cancellationSignal: CancellationSignal? = null

    private fun createCipher(): Cipher {
        // The transformation must match the CBC block mode and PKCS7 padding the key is generated
        // with, or init rejects the key.
        val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7)
        try {
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
        } catch (e: KeyPermanentlyInvalidatedException) {
            // A key invalidated, for instance when enrolled fingerprints change, is deleted so
            // that the retry makes getOrCreateKey generate a new one.
            KeyStore.getInstance(KEYSTORE_NAME).also { it.load(null) }.deleteEntry(KEY_NAME)
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
        } catch (e: Exception) {
            e.printStackTrace()
            logUtils.recordException(e)
        }
        return cipher
    }

    private fun createCryptoObject(): FingerprintManager.CryptoObject {
        return FingerprintManager.CryptoObject(createCipher())
    }

    private fun getOrCreateKey(): Key {
        // The keystore must be loaded before it can be queried; the alias is reused, so a key is
        // generated only on first use or after deletion.
        val keyStore = KeyStore.getInstance(KEYSTORE_NAME).also { it.load(null) }
        return if (!keyStore.containsAlias(KEY_NAME)) {
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_NAME).run {
                // The key is limited to CBC with PKCS7 and needs user authentication before use,
                // which ties the cipher to a successful fingerprint match.
                init(KeyGenParameterSpec.Builder(
                    KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build())
                generateKey()
            }
        } else {
            keyStore.getKey(KEY_NAME, null)
        }
    }

    fun isFingerprintAvailable(): Boolean {
        return fingerprintManager?.run {
            try {
                // A missing manager or a NullPointerException from these framework queries both
                // give false rather than an exception.
                isHardwareDetected && hasEnrolledFingerprints()
            } catch (e: NullPointerException) {
                false
            }
        } ?: false
    }

    fun authenticate() {
        // An early return leaves cancellationSignal as it was and never calls authCallback.
        if (!isFingerprintAvailable()) {
            return
        }
        cancellationSignal = CancellationSignal()
        try {
            // Passes flags 0 and a null Handler; throwables from key setup or the framework are
            // logged and not rethrown.
            fingerprintManager?.authenticate(createCryptoObject(), cancellationSignal, 0 /* Flags */, authCallback, null)
        } catch (e: Throwable) {
            e.printStackTrace()
            e.logException()
        }
    }

    fun cancel() {
        cancellationSignal?.run {
            // Clearing the field afterwards makes a second cancel a no-op.
            cancel()
            cancellationSignal = null
        }
    }

}
