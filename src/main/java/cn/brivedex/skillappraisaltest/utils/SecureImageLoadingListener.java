package cn.brivedex.skillappraisaltest.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.orhanobut.logger.Logger;

/**
 * Removes the decrypted copy that SecureDiscCache made once the photo is shown or has failed, so
 * no plain photo stays on disk.
 */
public class SecureImageLoadingListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ImageLoader.getInstance().getDiskCache().remove(imageUri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Logger.e(failReason.getCause(), "照片显示失败：%s", imageUri);
        ImageLoader.getInstance().getDiskCache().remove(imageUri);
    }
}
