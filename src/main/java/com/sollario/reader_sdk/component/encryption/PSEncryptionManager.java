package com.sollario.reader_sdk.component.encryption;

import android.net.Uri;
import android.text.TextUtils;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.utilities.EncryptionUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts encrypted page images: AES/CBC with a zero IV under the page's key, given as hex. The
 * code holds no key: a page's key is handed in by whoever is entitled to it
 * ({@link #setDecryptionKey}); without one an encrypted page does not decrypt.
 */
public class PSEncryptionManager extends BaseManager implements IEncryptionManager {

    private static final String TAG = PSEncryptionManager.class.getSimpleName();

    /**
     * Static and concurrent: a key handed in on any thread is seen by every instance. Nothing in
     * this class removes keys.
     */
    private static final Map<String, String> sKeys = new ConcurrentHashMap<>();

    public PSEncryptionManager(IReaderManager readerManager) {
        super(readerManager);
    }

    public static void setDecryptionKey(String pageGuid, String hexKey) {
        // A null guid or key is ignored, and any key stored earlier for that page stays.
        if (pageGuid != null && hexKey != null) {
            sKeys.put(pageGuid, hexKey);
        }
    }

    /** The page's key (hex), or null when none was handed in. */
    public static String getDecryptionKey(String pageGuid) {
        return pageGuid != null ? sKeys.get(pageGuid) : null;
    }

    /** The page guid is the file name of the page's image url, without its extension. */
    public static String getPageGuidFromUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String name = Uri.parse(uri).getLastPathSegment();
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // ".../pages/abc.jpg?lm=1" gives "abc". A name with no dot, or only a leading one, is
        // returned whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Null when there is no key or the data does not decrypt under it. */
    @Override
    public byte[] decryptImage(byte[] data, String key) {
        if (data == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // Padding is checked in doFinal, so data under a wrong key usually fails there and
            // null is returned.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key must decode to 16, 24 or 32 bytes (32, 48 or 64 hex digits). Any other
            // length fails in init and gives null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(EncryptionUtils.hexStringToByteArray(key), "AES"),
                    new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
            return null;
        }
    }
}
