/*
 * Shows the stored exam photo files as a three-column grid with paging, as the view half of the
 * photo-log MVP pair. onCreate hands itself to the presenter's init, which loads the first page;
 * the presenter then answers through showImages, loadMore, showNoData or showDataError. Reaching
 * the end of the grid asks the presenter for the next page, and tapping a photo opens
 * PhotoLogViewerActivity with the tapped position and the whole loaded list.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import cn.brivedex.skillappraisaltest.R;
import cn.brivedex.skillappraisaltest.entities.PhotoLog;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import me.devlu.and.baselibrary.BaseActivity;

/**
 * @describe : 考试照片记录
 */

public class ExamPhotoLogsActivity extends BaseActivity<ExamPhotoLogsPresenter> implements ExamPhotoLogsContract.View {


    private PhotoLogAdapter baseQuickAdapter;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.init(this);
    }

    @Override
    public ExamPhotoLogsPresenter initPresenter() {
        return new ExamPhotoLogsPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_exam_photo_logs;
    }

    @Override
    public void showDelDialog() {
    }

    @Override
    public void configViews() {
        rvList.setLayoutManager(new GridLayoutManager(this, 3));
        this.baseQuickAdapter = new PhotoLogAdapter(R.layout.item_photo_log_view);
        // Each end-of-list request goes to presenter.loadMore, whose result comes back through
        // loadMore below.
        baseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        }, rvList);
        rvList.setAdapter(baseQuickAdapter);
        this.baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast needs the adapter's backing list to be an ArrayList; the viewer gets
                // every loaded item, with position marking the tapped one.
                Intent intent =   PhotoLogViewerActivity.buildAC(ExamPhotoLogsActivity.this,
                        position,
                        (ArrayList<PhotoLog>) adapter.getData());
                ActivityUtils.startActivity(intent);
            }
        });
        setBackButton();
    }

    @Override
    public void showImages(List<PhotoLog> logs) {
        Logger.d("数据显示");
        baseQuickAdapter.setNewData(logs);
    }

    @Override
    public void loadMore(List<PhotoLog> files) {
        // An empty page tells the adapter there is nothing more, which stops further load-more
        // requests; a non-empty page is appended and the loading state is reset so the next
        // request can fire.
        if (files.size() == 0) {
            baseQuickAdapter.loadMoreEnd();
        } else {
            baseQuickAdapter.addData(files);
            baseQuickAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showNoData() {
        Toasty.info(this,"暂无数据",Toast.LENGTH_SHORT).show();
        // Called when the very first page is empty, so the empty layout shows in place of the
        // grid.
        baseQuickAdapter.setEmptyView(R.layout.photo_log_empty_view);
    }

    @Override
    public void showDataError() {
        baseQuickAdapter.setEmptyView(R.layout.photo_log_error_view);
    }

    @Override
    public void showClearSuccess() {
        Toasty.success(this,"删除成功").show();
        // Dropping the data lets the empty layout replace the deleted photos.
        baseQuickAdapter.setNewData(null);
        baseQuickAdapter.setEmptyView(R.layout.photo_log_empty_view);
    }

    @Override
    public void showClearError() {
        Toasty.error(this,"删除失败").show();
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.exam_photo_logs, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The clear item deletes nothing here; it only warns that clearing is not permitted
            // and returns true to mark the item handled.
            case R.id.action_clear:
                Toasty.warning(this,"没有权限，无法清除").show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
