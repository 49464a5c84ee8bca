/*
 * Shows one tab of the Mstar camera files as a 3-column grid. Subclasses supply the presenter,
 * mode, folder, and optionally delete and open. Every list the presenter delivers goes through
 * showFiles, which rebuilds the rows with a title row before each day and clears the loading flag.
 * Scrolling to the end requests the next page, and a refresh resets paging to 0. Edit events on
 * 10007 and taps update selection and post the count on 10004. The fragment registers with RxBus
 * in initData and unregisters in onDestroy.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.camera.adapter.CameraFileAdapter;
import app.presenter.mstar.MstarFileTabPresenter;
import app.presenter.mstar.MstarFileView;
import app.presenter.mstar.MstarPhotoView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.fragment.video.NewIjkPlayerActivity;
import cn.com.privemex.base.fragment.BaseRecycleFragment;
import cn.com.privemex.mvp.BasePresenter;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;
import cn.com.privemex.util.AnimationHelper;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the Mstar camera file browser: a grid with a date title before each day, the next
 * page of 20 loaded when the list is scrolled to its end. The host posts RxBus 10007: 1 enters
 * and 0 leaves edit mode, 2 toggles select-all in the tab on screen; the tab posts the selected
 * count on 10004. Download and delete go to the presenter.
 */
public abstract class MstarDashFragment<P extends BasePresenter & MstarFileTabPresenter> extends BaseRecycleFragment<P>
        implements CameraFileAdapter.ItemSelectListener, OnRefreshListener, MstarPhotoView, MstarFileView {

    @BindView(R.id.rv_ijk_camera)
    RecyclerView rv_ijk_camera;
    @BindView(R.id.rv_ijk_null)
    LinearLayout rv_ijk_null;
    @BindView(R.id.rv_ijk_swipere)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.line_heading)
    LinearLayout line_heading;
    @BindView(R.id.lien_del)
    LinearLayout lien_del;

    /**
     * Protected so subclasses can pass it to their presenter's delete.
     */
    protected CameraFileAdapter adapter;
    private final List<MstarCameraDevice> items = new ArrayList<>();
    private boolean editMode;
    private boolean allSelected;
    /**
     * Set when a page request goes out and cleared in stopLoading, so one request is in flight at
     * a time.
     */
    private boolean loading;
    /**
     * Index of the last page asked for; starts at 0 and is reset to 0 on refresh.
     */
    private int page;

    /**
     * The adapter's mode: AppConstants.FileMode names whose icons the rows show.
     */
    protected abstract String getMode();

    /**
     * "Movie" or "Ro": the phone folder the player looks in for a downloaded copy.
     */
    protected abstract String getFolder();

    /**
     * The emergency tab's presenter has no delete.
     */
    protected void delete() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ijk_camera;
    }

    @Override
    public void initData() {
        super.initData();
        RxBus.getDefault().register(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        adapter = new CameraFileAdapter(activity, items, getMode());
        adapter.setSelectListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows take all 3 columns, which makes each day start on a fresh line of the
                // grid.
                return items.get(position).isTimeTitle() ? 3 : 1;
            }
        });
        rv_ijk_camera.setLayoutManager(layoutManager);
        rv_ijk_camera.setAdapter(adapter);
        rv_ijk_camera.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling has stopped and the list cannot scroll further down,
                // which means the user has reached the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    // Increments before the call, so after a refresh the first scroll-triggered
                    // request is page 1.
                    presenter.loadPage(++page);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        presenter.refresh();
    }

    @Override
    public void showItems(List<MstarCameraDevice> items) {
        showFiles(items);
    }

    @Override
    public void appendItems(List<MstarCameraDevice> items) {
        showFiles(items);
    }

    @Override
    public void onRefreshed(List<MstarCameraDevice> items) {
        showFiles(items);
    }

    @Override
    public void onLoaded(List<MstarCameraDevice> items) {
        showFiles(items);
    }

    /**
     * Shows the presenter's whole list (already sorted newest first) with a title row before
     * each day (the first 10 characters of the file time).
     */
    private void showFiles(List<MstarCameraDevice> files) {
        items.clear();
        // Starts empty so the first file always differs and gets a title row.
        String day = "";
        for (MstarCameraDevice file : files) {
            // Each file time must have at least 10 characters, or substring throws. Example: files
            // keyed A, A, B give rows title A, file, file, title B, file: 5 rows in all.
            String fileDay = file.getStrFileTime().substring(0, 10);
            if (!fileDay.equals(day)) {
                day = fileDay;
                // A title row is an MstarCameraDevice built from the day string alone, which
                // isTimeTitle tells apart from files.
                items.add(new MstarCameraDevice(day));
            }
            items.add(file);
        }
        adapter.notifyDataSetChanged();
        // Shows the empty placeholder only when there are no rows at all, titles included.
        rv_ijk_null.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        stopLoading();
    }

    @Override
    public void stopLoading() {
        // Clearing the flag here lets the next scroll to the end request another page.
        loading = false;
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void finishLoading() {
        stopLoading();
    }

    @Override
    public void showError(String message) {
        ToastUtil.showShort(message);
    }

    @Override
    public void showToast(String message) {
        showError(message);
    }

    @RxBusSubscribe(code = 10007)
    public void rxBusEvent(Integer event) {
        switch (event) {
            case 0:
                // Clears every check mark and posts 0 before leaving, so the host's count resets
                // with the mode.
                selectAll(false);
                editMode = false;
                adapter.setEditMode(false);
                AnimationHelper.getInstance().animateOut(line_heading, 300L);
                break;
            case 1:
                editMode = true;
                adapter.setEditMode(true);
                AnimationHelper.getInstance().animateIn(line_heading, 300L);
                break;
            case 2:
                if (getUserVisibleHint()) {
                    // Only the visible tab toggles, since every tab receives the broadcast.
                    selectAll(!allSelected);
                }
                break;
        }
    }

    /**
     * Counts only file rows, skipping titles. Example: 2 title rows and 5 files post 5 when
     * selecting and 0 when clearing.
     */
    private void selectAll(boolean selected) {
        int count = 0;
        for (MstarCameraDevice item : items) {
            if (!item.isTimeTitle()) {
                item.setSelect(selected);
                count++;
            }
        }
        allSelected = selected;
        adapter.notifyDataSetChanged();
        RxBus.getDefault().post(10004, selected ? count : 0);
    }

    @Override
    public void onItemSelected(int position, List<?> itemList, ImageView selectedImg, ImageView videoIcon) {
        MstarCameraDevice device = items.get(position);
        // In edit mode a tap toggles the row and reposts the full recount; otherwise it opens the
        // file through the overridable open.
        if (editMode) {
            device.setSelect(!device.getSelect());
            adapter.notifyItemChanged(position);
            int count = 0;
            for (MstarCameraDevice item : items) {
                if (item.getSelect()) count++;
            }
            RxBus.getDefault().post(10004, count);
        } else {
            open(device);
        }
    }

    /**
     * Plays a video; the photo tab opens its viewer instead. A viewer that deleted the file
     * answers -8, and the list is then loaded again.
     */
    protected void open(MstarCameraDevice device) {
        Intent intent = new Intent(activity, NewIjkPlayerActivity.class);
        intent.putExtra("arg_key_device", 0);
        intent.putExtra("arg_key_file_browse_url", device.getStrUrlPath());
        intent.putExtra("arg_key_file_browse_name", device.getStrFileName());
        intent.putExtra("arg_key_file_browse_local_file", device.getStrNamePath());
        // The folder tells the player where to look for a downloaded copy of the file.
        intent.putExtra("arg_key_file_browse_file", getFolder());
        startActivityForResult(intent, 23);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && resultCode == -8) {
            // Goes through onRefresh so the page counter is reset along with the reload.
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 0;
        presenter.refresh();
    }

    @OnClick({R.id.lien_down, R.id.lien_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_down:
                presenter.downloadFiles(getFragmentManager(), adapter);
                break;
            case R.id.lien_del:
                // The default delete is empty, so in tabs that keep it the delete button does
                // nothing.
                delete();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
