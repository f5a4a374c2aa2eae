package com.sollario.reader_sdk.component.encryption;

/**
 * Decrypts encrypted page images.
 */
public interface IEncryptionManager {

    /**
     * key is the page key in hex, as PSEncryptionManager takes it.
     */
    byte[] decryptImage(byte[] data, String key);
}
