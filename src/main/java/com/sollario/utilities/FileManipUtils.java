/*
 * Reads a bundled asset or a file at a path fully into a UTF-8 string. Both share readAll,
 * try-with-resources closes the stream on every path, and an IOException from opening or reading
 * returns null instead of propagating.
 */
package com.sollario.utilities;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileManipUtils {

    /**
     * @return the asset's text, or null when it can't be read
     */
    public static String loadAssetTextAsString(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @return the file's text, or null when it can't be read
     */
    public static String loadFileAsString(Context context, String path) {
        try (InputStream in = new FileInputStream(new File(path))) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 8 KB at a time into memory until the end of the stream, so the whole content is
        // held at once before it is decoded.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
