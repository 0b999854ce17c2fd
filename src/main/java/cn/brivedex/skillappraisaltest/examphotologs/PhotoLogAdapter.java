/*
 * Binds each PhotoLog to a grid cell: its file-name text goes into tv_name, and the image at its
 * path is loaded into iv_photo_log through the shared ImageLoader with a
 * SecureImageLoadingListener. ImageLoader must already be initialised by
 * ExamPhotoLogsPresenter.init before any cell is bound.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import android.widget.ImageView;

import cn.brivedex.skillappraisaltest.R;
import cn.brivedex.skillappraisaltest.entities.PhotoLog;
import cn.brivedex.skillappraisaltest.utils.SecureImageLoadingListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoLogAdapter extends BaseQuickAdapter<PhotoLog, BaseViewHolder> {
    public PhotoLogAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoLog item) {
        helper.setText(R.id.tv_name, item.getTime());
        ImageLoader.getInstance()
                .displayImage(item.getPath(),
                        (ImageView) helper.getView(R.id.iv_photo_log),
                        new SecureImageLoadingListener());
    }
}
