/*
 * Full-screen pager over a list of photo logs, opened through the intent that buildAC builds and
 * started at the tapped page. Each page is a plain ImageView that ImageLoader fills from the log's
 * path; SecureImageLoadingListener then deletes the decrypted copy that SecureDiscCache made. The
 * list arrives as a serialized intent extra and is fixed for the activity's life.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.brivedex.skillappraisaltest.R;
import cn.brivedex.skillappraisaltest.entities.PhotoLog;
import cn.brivedex.skillappraisaltest.utils.HackyViewPager;
import cn.brivedex.skillappraisaltest.utils.SecureImageLoadingListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the decrypted photo logs, starting at the one tapped in the grid.
 */
public class PhotoLogViewerActivity extends AppCompatActivity {
    /**
     * The two keys are shared by buildAC, which writes them, and onCreate, which reads them back.
     */
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_LOGS = "logs";

    @BindView(R.id.big_img_vp)
    HackyViewPager bigImgVp;
    private Unbinder unbinder;

    /**
     * Takes an ArrayList because putExtra needs a Serializable; PhotoLog is Serializable, so the
     * whole list is written into the intent.
     */
    public static Intent buildAC(Context context, int position, ArrayList<PhotoLog> logs) {
        return new Intent(context, PhotoLogViewerActivity.class)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_LOGS, logs);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_log_viewer);
        unbinder = ButterKnife.bind(this);
        // The activity must be started with buildAC's intent: without the logs extra this is null
        // and getCount fails.
        final List<PhotoLog> logs = (List<PhotoLog>) getIntent().getSerializableExtra(EXTRA_LOGS);
        bigImgVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return logs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object returned by instantiateItem is the ImageView itself, so identity
                // is the whole test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The view goes into the container before loading starts, so ImageLoader has its
                // target in place when it sets the bitmap.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The path goes to ImageLoader as the URI; for an encrypted log the disk cache
                // hands back a decrypted copy, and the listener removes it once shown or failed.
                ImageLoader.getInstance().displayImage(logs.get(position).getPath(), imageView, new SecureImageLoadingListener());
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Drops the page view that instantiateItem added, so pages far from the current
                // one hold no bitmaps.
                container.removeView((View) object);
            }
        });
        // ViewGroup clamps an out-of-range position to the valid pages; false jumps straight there
        // without a scroll animation.
        bigImgVp.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
    }

    @Override
    protected void onDestroy() {
        // Clears the bound pager field before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }
}
