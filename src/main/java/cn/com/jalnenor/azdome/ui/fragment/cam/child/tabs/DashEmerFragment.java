/*
 * Shows a camera file list as a three-column grid with day headers and opens the entries in the
 * video player. Selected entries can be downloaded, but the delete button is hidden. It works like
 * DashCameraFragment: the presenter loads on first lazy show and answers through showFiles,
 * refresh and reportError, edit mode and select-all arrive on RxBus code 10007, and counts are
 * posted on 10004. File rows are counted with DashCameraFragment.fileCount, and the RxBus
 * registration in initData is paired with the unregister in onDestroy.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.cam.file.action.RoFilePresenter;
import app.gallery.GalleryAdapter;
import calverel.contract.CamListPresenter;
import calverel.contract.EmerFileView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.fragment.video.NewIjkPlayerActivity;
import cn.com.privemex.base.fragment.BaseRecycleFragment;
import cn.com.privemex.mvp.BasePresenter;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;
import cn.com.privemex.util.AnimationHelper;
import cn.com.privemex.util.Logger;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 行车记录仪界面
 */
public class DashEmerFragment extends BaseRecycleFragment<CamListPresenter> implements
        EmerFileView, GalleryAdapter.GalleryFileActionListener, OnRefreshListener {

    @BindView(R.id.rv_ijk_camera)
    RecyclerView rv_ijk_camera;
    @BindView(R.id.rv_ijk_preview)
    LinearLayout rv_ijk_preview;
    @BindView(R.id.rv_ijk_error)
    LinearLayout rv_ijk_error;
    @BindView(R.id.rv_ijk_null)
    LinearLayout rv_ijk_null;
    /**
     * Null until a non-empty list arrives, because it is only created in showFiles or
     * refresh.
     */
    private GalleryAdapter adapter;
    private boolean allSelected = false;//是否全选
    /**
     * Decides what a tap in onFileAction does, and only rxBusEvent changes it.
     */
    private boolean editMode = false;//编辑模式
    /**
     * Running count of checked file rows. It is also stored on each file as its pick order, and it
     * is posted on 10004 after every change.
     */
    private int selectedCount = 0;//被选中的数量
    /**
     * File rows with header rows inserted before each day's run. The span lookup reads this list
     * by adapter position.
     */
    private List<CalveRelFile> files = new ArrayList<>();
    /**
     * Day of the last inserted header, reset to a seed before each header pass.
     */
    private String currentDate;
    @BindView(R.id.rv_ijk_swipere)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.line_heading)
    LinearLayout line_heading;
    @BindView(R.id.lien_down)
    LinearLayout lien_down;
    @BindView(R.id.lien_del)
    LinearLayout lien_del;

    @Override
    protected void initListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ijk_emer;
    }

    @Override
    public void initData() {
        super.initData();
        RxBus.getDefault().register(DashEmerFragment.this);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Unlike the camera tab, the first load calls refreshFiles with a Context.
        presenter.refreshFiles(context);
    }

    //状态栏
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        if (AppConstants.isDarkMode) {
            immersionBar.statusBarDarkFont(false);
        } else {
            immersionBar.statusBarDarkFont(true);
        }
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected void initWidget(View view) {

    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Pull-to-refresh stays off until reportError enables it.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.FixedBehind).setPrimaryColorId(android.R.color.white).setAccentColorId(android.R.color.black));
        mRefreshLayout.setOnRefreshListener(this);
        // Load-more is turned off as well, and the delete button is hidden because only download
        // is handled in onViewClicked.
        mRefreshLayout.setEnableLoadMore(false);
        lien_del.setVisibility(View.GONE);
    }


    @Override
    public BasePresenter initPresenter() {
        return RoFilePresenter.create();
    }

    /**
     * 0 leaves edit mode after clearing the selection, 1 enters edit mode, 2 toggles select-all,
     * and any other value is ignored.
     */
    @RxBusSubscribe(code = 10007)
    public void rxBusEvent(Integer event) {
        // No list has been shown yet (none, or an empty one), so there is nothing to edit.
        if (adapter == null) {
            return;
        }
        switch (event) {
            case 0:
                clearSelection();
                adapter.setEditMode(false);
                mRefreshLayout.setEnableRefresh(false);
                editMode = false;
                AnimationHelper.getInstance().animateOut(line_heading, 300L);
                break;
            case 1:
                adapter.setEditMode(true);
                mRefreshLayout.setEnableRefresh(false);
                editMode = true;
                AnimationHelper.getInstance().animateIn(line_heading, 300L);
                break;
            case 2:
                // Only the tab on screen answers select-all.
                if (getUserVisibleHint()) {
                    toggleSelectAll();
                }
                break;
        }
    }

    /**
     * Only download is bound here.
     */
    @OnClick({R.id.lien_down})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_down:
                downloadSelectedFiles();
                break;
        }
    }

    /**
     * 全选
     */
    private void toggleSelectAll() {
        if (adapter == null) {
            return;
        }
        if (!allSelected) {
            // Example: with one header and four files, the four files are checked, the header
            // stays unchecked, and 4 is posted.
            for (int i = 0, size = adapter.getFiles().size(); i < size; i++) {
                // Date header rows stay unchecked.
                adapter.getFiles().get(i).setChecked(!adapter.getFiles().get(i).isHeader());
            }
            // Logs the adapter's row count, headers included.
            Logger.error("nq Emer 全选", String.valueOf(adapter.getFiles().size()));

            selectedCount = DashCameraFragment.fileCount(files);
            allSelected = true;
            RxBus.getDefault().post(10004, selectedCount);
        } else {
            for (int i = 0, size = adapter.getFiles().size(); i < size; i++) {
                adapter.getFiles().get(i).setChecked(false);
            }
            Logger.error("nq Emer 取消", String.valueOf(adapter.getFiles().size()));
            selectedCount = 0;
            allSelected = false;
            RxBus.getDefault().post(10004, selectedCount);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 取消
     */
    private void clearSelection() {
        // Expects a non-null adapter; rxBusEvent checks for one before calling.
        for (int i = 0, size = adapter.getFiles().size(); i < size; i++) {
            adapter.getFiles().get(i).setChecked(false);
        }
        selectedCount = 0;
        allSelected = false;
        RxBus.getDefault().post(10004, selectedCount);
    }


    private void insertDateHeaders() {
        // Example with days A, B: header A goes in at 0, the A file matches, then header B goes in
        // before the B file. Times must be at least ten characters long and ordered by day.
        for (int i = 0; i < files.size(); i++) {
            if (!currentDate.contains(files.get(i).getTime().substring(0, 10))) {
                currentDate = files.get(i).getTime().substring(0, 10);
                CalveRelFile file = new CalveRelFile(currentDate.replaceAll("/", "-"), true);
                files.add(i, file);
            }
        }
        // Headers span all three columns, and files take one column each.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (files.get(position).isHeader()) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        rv_ijk_camera.setLayoutManager(gridLayoutManager);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refreshes 500 ms after the pull.
        mRefreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.refreshFiles(context);
            }
        }, 500);
    }

    private void downloadSelectedFiles() {
        presenter.downloadFiles(getFragmentManager(), adapter);
    }

    /**
     * The arguments bundle is empty.
     */
    public static DashEmerFragment newInstance() {
        Bundle args = new Bundle();
        DashEmerFragment fragment = new DashEmerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onFileAction(int position, List<?> dataList, ImageView thumbView, ImageView actionView) {

        // A tap toggles the check, and the count after the change is stored on the file. Example:
        // with 2 files, checking both gives 1 then 2 and sets allSelected; unchecking one drops
        // the count to 1 and clears allSelected.
        if (editMode) {
            try {
                CalveRelFile file = (CalveRelFile) dataList.get(position);
                if (!file.isChecked()) {
                    file.setCheckedWithIndex(true, ++selectedCount);
                    if (selectedCount == DashCameraFragment.fileCount(files)) {
                        allSelected = true;
                    }
                } else {
                    file.setCheckedWithIndex(false, --selectedCount);
                    allSelected = false;
                }
                RxBus.getDefault().post(10004, selectedCount);
                adapter.notifyDataSetChanged();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            // Taps outside edit mode on rows with a URL open the video player with startActivity,
            // so, unlike the camera tab, no result comes back and no row is removed.
            CalveRelFile file = (CalveRelFile) dataList.get(position);
            if (file.getUrl() != null) {

                Intent intent = new Intent(getActivity(),
                        NewIjkPlayerActivity.class);
                intent.putExtra("arg_key_device", 0);
                intent.putExtra("arg_key_file_browse_url", file.getUrl());
                intent.putExtra("arg_key_file_browse_name", file.getFileName());
                intent.putExtra("arg_key_file_browse_name_", file.getFileName());
                intent.putExtra("arg_key_file_browse_local_file", file.getFilePath());
                // Sends a fixed marker string to the player along with the file data.
                intent.putExtra("arg_key_file_browse_file", "Ro");
                intent.putExtra("arg_key_file_browse_file_pos", position);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_from_left);


            }
        }
    }

    @Override
    public void reportError() {
        mRefreshLayout.finishRefresh();
        // The only place that enables pull-to-refresh, and it shows the error view instead of the
        // list.
        mRefreshLayout.setEnableRefresh(true);
        rv_ijk_preview.setVisibility(View.GONE);
        rv_ijk_camera.setVisibility(View.GONE);
        rv_ijk_error.setVisibility(View.VISIBLE);
        rv_ijk_null.setVisibility(View.GONE);
    }


    @Override
    public void refresh(List<CalveRelFile> files) {
        // Replaces the held list instead of appending to it.
        mRefreshLayout.setEnableRefresh(false);
        currentDate = "1980/09/21";
        this.files.clear();
        this.files.addAll(files);
        mRefreshLayout.finishRefresh();
        if (this.files.size() != 0) {
            insertDateHeaders();
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_null.setVisibility(View.GONE);
            rv_ijk_error.setVisibility(View.GONE);
            // A new adapter is built on each non-empty load and gets this fragment as its click
            // listener.
            adapter = new GalleryAdapter(getActivity(), this.files);
            rv_ijk_camera.setAdapter(adapter);
            adapter.setOnFileClickListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFiles(List<CalveRelFile> files) {
        // Appends the batch to the held list, but chooses which view to show from the size of the
        // incoming batch alone.
        currentDate = "2008/09/03";
        this.files.addAll(files);
        mRefreshLayout.finishRefresh();
        if (files.size() != 0) {
            insertDateHeaders();
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_null.setVisibility(View.GONE);
            rv_ijk_error.setVisibility(View.GONE);
            adapter = new GalleryAdapter(getActivity(), this.files);
            rv_ijk_camera.setAdapter(adapter);
            adapter.setOnFileClickListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(DashEmerFragment.this);
    }
}
