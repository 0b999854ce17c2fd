package cn.brivedex.skillappraisaltest.utils;

import com.blankj.utilcode.util.FileIOUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/**
 * ImageLoader's disk cache over the given folder. ImageLoader asks the disk cache first for every
 * image; for an encrypted photo log (a path ending in ".jpge") this cache answers with a decrypted
 * copy, so the photo shows without being fetched. SecureImageLoadingListener removes the copy once
 * the photo is shown.
 */
public class SecureDiscCache extends UnlimitedDiskCache {
    private static final String ENCRYPTED_SUFFIX = ".jpge";

    public SecureDiscCache(File cacheDir) {
        super(cacheDir);
    }

    @Override
    public File get(String imageUri) {
        File cached = super.get(imageUri);
        File source = new File(imageUri);
        if (!imageUri.endsWith(ENCRYPTED_SUFFIX) || !source.isFile()) {
            return cached;
        }
        try {
            byte[] plain = AESCoder.decrypt(AESCoder.readFile(source), AESCoder.getDefaultKey());
            return FileIOUtils.writeFileFromBytesByStream(cached, plain) ? cached : null;
        } catch (Exception e) {
            return null;
        }
    }
}
