package com.news.receipt.utils

import android.util.Base64
import android.util.Log
import com.news.receipt.getTAG
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Security-related methods.
 */
object Security {
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    /**
     * Signatures are checked as SHA-1 with RSA. The server has to sign with that same algorithm,
     * or every verification returns false.
     */
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * Generates a PublicKey from encoded key.
     *
     * @param encodedPublicKey The base64 encoded public key.
     * @return public key.
     */
    @Throws(IOException::class)
    private fun generatePublicKey(encodedPublicKey: String?): PublicKey {
        return try {
            // Base64.DEFAULT tolerates line breaks in the encoded key. Malformed Base64 raises
            // IllegalArgumentException, which this try does not catch.
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            val keyFactory: KeyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
            keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // A missing RSA provider is treated as fatal rather than as a bad key.
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            val msg: String = "Invalid key specification: $e"
            Log.e(getTAG(Security), msg)
            // A key that parses as Base64 but not as an X.509 public key becomes an IOException,
            // which verifyPurchase catches and reports as invalid.
            throw IOException(msg)
        }
    }

    /**
     * Verifies that the signature from the server matches the computed signature on the data.
     * Returns true if the data is correctly signed.
     *
     * @param data Signed data.
     * @param signature Base64 encoded signature.
     * @return True if the data and signature match.
     */
    private fun verify(key: PublicKey, data: String, signature: String): Boolean {
        val signatureBytes: ByteArray
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Log.e(getTAG(Security), "Base64 decoding failed.")
            return false
        }
        try {
            val signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM)
            signatureAlgorithm.initVerify(key)
            // The bytes verified are the UTF-8 encoding of data, so the signer has to have used
            // that same encoding.
            signatureAlgorithm.update(data.toByteArray(charset = Charsets.UTF_8))
            if (!signatureAlgorithm.verify(signatureBytes)) {
                Log.e(getTAG(Security), "Signature verification failed.")
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            // A missing SHA1withRSA implementation is fatal. An unusable key or a signature error
            // falls through and returns false.
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            Log.e(getTAG(Security), "Invalid key specification.")
        } catch (e: SignatureException) {
            Log.e(getTAG(Security), "Signature exception.")
        }
        return false
    }

    /**
     * Verifies that the data was signed with the given signature.
     *
     * @param base64EncodedPublicKey the base64-encoded public key to use for verifying.
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     */
    fun verifyPurchase(base64EncodedPublicKey: String, signedData: String, signature: String?): Boolean {
        var isValid: Boolean = false
        // An empty key, empty data, or a null or empty signature is rejected as invalid without
        // attempting verification.
        if (signedData.isEmpty() || base64EncodedPublicKey.isEmpty() || signature.isNullOrEmpty()) {
            return isValid
        }
        try {
            val key: PublicKey = generatePublicKey(base64EncodedPublicKey)
            // signature is known to be non-null here because of the earlier isNullOrEmpty check.
            isValid = verify(key, signedData, signature)
        } catch (e: IOException) {
            Log.e(getTAG(Security), "Error generating PublicKey from encoded key: " + e.message)
        }
        return isValid
    }
}
