// Replacement for com.blankj.utilcode.util (the served 1.30.7 lacks members this project calls): only what it calls.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileIOUtils {
    private FileIOUtils() {
    }

    /**
     * Writes the bytes over the file, making its folder first; false when that fails.
     */
    public static boolean writeFileFromBytesByStream(File file, byte[] bytes) {
        if (file == null || bytes == null) return false;
        File parent = file.getParentFile();
        if (parent != null && !FileUtils.createOrExistsDir(parent.getPath())) return false;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
