/*
 * Shows the dash camera's file list as a three-column grid with full-width day headers, and lets
 * the user select, download, delete or open files. The presenter from initPresenter loads data on
 * first lazy show and answers through showFiles, refresh, reportError and onSuccess. showFiles
 * appends to the shared files list while refresh replaces it, and both rebuild the day headers and
 * a new adapter over that list. Edit mode and select-all arrive as RxBus events on code 10007, and
 * the selection count is posted back on code 10004, so the registration in initData must be
 * matched by the unregister in onDestroy. Pull-to-refresh starts disabled and only reportError
 * turns it on.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.cam.file.action.CalveRelFilePresenter;
import app.gallery.CalveRelFileAdapter;
import calverel.contract.CamFilePresenter;
import calverel.contract.CamFileView;

import butterknife.BindView;
import butterknife.OnClick;

import logging.DebugLog;

import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.privemex.base.fragment.BaseRecycleFragment;
import cn.com.privemex.cache.LoadingDialog;
import cn.com.privemex.mvp.BasePresenter;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;
import cn.com.privemex.util.AnimationHelper;
import cn.com.privemex.util.ToastUtil;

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
public class DashCameraFragment extends BaseRecycleFragment<CamFilePresenter> implements CamFileView, CalveRelFileAdapter.CalveRelFileActionListener, OnRefreshListener {

    /**
     * These fields must not be private, because ButterKnife's generated
     * DashCameraFragment_ViewBinding assigns them directly from the same package.
     */
    @BindView(R.id.rv_ijk_camera)
    RecyclerView rv_ijk_camera;
    @BindView(R.id.rv_ijk_preview)
    LinearLayout rv_ijk_preview;
    @BindView(R.id.rv_ijk_error)
    LinearLayout rv_ijk_error;
    @BindView(R.id.rv_ijk_null)
    LinearLayout rv_ijk_null;
    /**
     * Stays null until a non-empty list arrives, because it is only created in showFiles or
     * refresh. Anything that touches it before then needs a null check.
     */
    private CalveRelFileAdapter adapter;
    /**
     * Set once every file row is checked, either by select-all or by tapping the last unchecked
     * file. The next select-all event then clears everything instead of selecting.
     */
    private boolean allSelected = false;//是否全选
    protected boolean editMode = false;//编辑模式
    /**
     * Running count of checked file rows. It is also the order number handed to each newly checked
     * file, and it is posted on code 10004 after every change.
     */
    private int selectedCount = 0;//被选中的数量
    /**
     * Backing list for the grid: file rows with a header row inserted before each day's run. The
     * span lookup in insertDateHeaders reads this list by adapter position, so it must stay in
     * step with what the adapter shows.
     */
    private List<CalveRelFile> files = new ArrayList<>();
    /**
     * Day of the last header inserted, taken as the first ten characters of a file's time. It is
     * reset to a fixed seed before each pass, so that header insertion starts fresh.
     */
    private String currentDate;
    /**
     * Created with the fragment, so any work posted from onSuccess runs later on the looper of the
     * thread that constructed the fragment.
     */
    private Handler handler = new Handler();
    @BindView(R.id.rv_ijk_swipere)
    RefreshLayout mRefreshLayout;
    private static boolean gridMode;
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
        return R.layout.fragment_ijk_camera;
    }

    @Override
    public void initData() {
        super.initData();
        // Subscribes rxBusEvent to RxBus. Without the matching unregister in onDestroy, a
        // destroyed fragment would keep receiving events.
        RxBus.getDefault().register(DashCameraFragment.this);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first data load happens when the tab is first shown, not when the fragment is
        // created, and it passes the current gridMode along.
        presenter.loadFiles(getActivity(), gridMode);
    }

    //状态栏
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        // Uses light status-bar icons in dark mode and dark icons otherwise.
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
        // Pull-to-refresh stays off here. Only reportError enables it, so a pull serves as a retry
        // after a failed load.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.FixedBehind).setPrimaryColorId(android.R.color.white).setAccentColorId(android.R.color.black));
        mRefreshLayout.setOnRefreshListener(this);
    }


    @Override
    public BasePresenter initPresenter() {
        return CalveRelFilePresenter.create();
    }


    /**
     * Event values on this code: 0 leaves edit mode, 1 enters it, 2 toggles select-all. Any other
     * value is ignored, and both mode changes keep pull-to-refresh disabled.
     */
    @RxBusSubscribe(code = 10007)
    public void rxBusEvent(Integer event) {
        // No list has been shown yet (none, or an empty one), so there is nothing to edit.
        if (adapter == null) {
            return;
        }
        switch (event) {
            case 0:
                // The selection is cleared before edit mode ends, so zero is posted on 10004 and
                // no checked rows carry over into browse mode.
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
     * 全选
     */
    private void toggleSelectAll() {
        if (adapter == null) {
            return;
        }
        // Example: with two day headers and five files, every file is checked and both headers are
        // left unchecked. selectedCount becomes 5, and 5 is posted on 10004.
        if (!allSelected) {
            for (int i = 0, size = adapter.getFiles().size(); i < size; i++) {
                // Date header rows stay unchecked.
                adapter.getFiles().get(i).setChecked(!adapter.getFiles().get(i).isHeader());
            }

            // After select-all, the count equals the number of file rows the adapter holds.
            selectedCount = fileCount(files);
            allSelected = true;
            RxBus.getDefault().post(10004, selectedCount);
        } else {
            // The second call unchecks every row, headers included, and posts zero.
            for (int i = 0, size = adapter.getFiles().size(); i < size; i++) {
                adapter.getFiles().get(i).setChecked(false);
            }
            selectedCount = 0;
            allSelected = false;
            RxBus.getDefault().post(10004, selectedCount);
        }
        // Redraws everything once, since any row's check state may have changed.
        adapter.notifyDataSetChanged();
    }


    /**
     * 取消
     */
    private void clearSelection() {
        // Expects a non-null adapter. Its only caller, rxBusEvent, has already returned early when
        // no adapter exists.
        for (int i = 0, size = adapter.getFiles().size(); i < size; i++) {
            adapter.getFiles().get(i).setChecked(false);
        }
        selectedCount = 0;
        allSelected = false;
        RxBus.getDefault().post(10004, selectedCount);
    }

    /**
     * The rows that are files, date headers left out. DashEmerFragment counts its rows with it too.
     */
    static int fileCount(List<CalveRelFile> files) {
        int count = 0;
        for (CalveRelFile file : files) {
            if (!file.isHeader()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Both the delete and download actions hand the whole adapter to the presenter. Before any
     * list is shown, the adapter is still null.
     */
    private void deleteSelectedFiles() {
        presenter.deleteFiles(adapter, getActivity());
    }

    private void downloadSelectedFiles() {
        presenter.downloadFiles(getFragmentManager(), adapter);
    }

    // Drops entries without a URL and inserts a date header before each new day again
    private void regroupFiles() {
        // Resets the seed so that the header pass below starts fresh.
        currentDate = "1980/09/21";
        // A list with no file rows left, only date headers, shows the empty view instead.
        if (fileCount(files) > 0) {
            // remove(i--) steps back one place, so the element that slides into slot i is checked
            // as well.
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getUrl() == null) {
                    files.remove(i--);
                }
            }
            for (int i = 0; i < files.size(); i++) {
                // Rows with a null time are skipped. A header is added when a row's day is not
                // contained in currentDate, and the loop then lands on that same row again, which
                // now matches.
                if (files.get(i).getTime() != null && !currentDate.contains(files.get(i).getTime().substring(0, 10))) {
                    currentDate = files.get(i).getTime().substring(0, 10);
                    CalveRelFile file = new CalveRelFile(currentDate.replaceAll("/", "-"), true);
                    files.add(i, file);
                }
            }
            // Only a change notice is sent here; the adapter and layout manager from the last
            // showFiles or refresh are kept.
            adapter.notifyDataSetChanged();
            LoadingDialog.dismissLoading();
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
            LoadingDialog.dismissLoading();
        }
    }

    private void insertDateHeaders() {
        // Example with days A, A, B: at i=0 header A is inserted, rows 1 and 2 match, and at i=3
        // header B goes before the B file, giving header, file, file, header, file. Only
        // consecutive runs share a header, so the input must already be ordered by day, and every
        // time must have at least ten characters.
        for (int i = 0; i < files.size(); i++) {
            if (!currentDate.contains(files.get(i).getTime().substring(0, 10))) {
                currentDate = files.get(i).getTime().substring(0, 10);
                // The header label is the day with its slashes turned into dashes.
                CalveRelFile file = new CalveRelFile(currentDate.replaceAll("/", "-"), true);
                files.add(i, file);
            }
        }
        // Uses three columns. A header spans all three, so each day starts on a fresh row.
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
    public void onSuccess() {
        // Regrouping is posted rather than run in place, so it happens on the handler's looper
        // after this callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                regroupFiles();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 23 is the request code onFileAction uses when it opens the image viewer. When the result
        // code is -8, the row to drop is read from the "index" extra.
        switch (requestCode) {
            case 23:
                if (resultCode == -8) {
                    removeFile(data.getIntExtra("index", -1));
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * -1 is the default used when no index extra was sent, and then nothing is removed.
     */
    private void removeFile(int index) {
        if (index != -1) {
            DebugLog.log(String.valueOf(files.size()));
            files.remove(index);
            // After the removal, the range from that point on is re-notified, so later rows rebind
            // with their shifted positions.
            rv_ijk_camera.getAdapter().notifyItemRemoved(index);
            rv_ijk_camera.getAdapter().notifyItemRangeChanged(index, files.size());
        }
    }

    @Override
    public void refresh(List<CalveRelFile> files) {
        // Unlike showFiles, this replaces the list instead of appending to it, and the adapter
        // here is built without gridMode.
        mRefreshLayout.setEnableRefresh(false);
        currentDate = "1980/09/21";
        this.files.clear();
        this.files.addAll(files);
        mRefreshLayout.finishRefresh();
        if (this.files.size() != 0) {
            insertDateHeaders();
            // A new adapter is built on every non-empty load and gets this fragment as its click
            // listener.
            adapter = new CalveRelFileAdapter(getActivity(), this.files);
            rv_ijk_camera.setAdapter(adapter);
            adapter.setOnFileClickListener(this);
            rv_ijk_null.setVisibility(View.GONE);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);

        }
    }


    /**
     * Handles the download and delete buttons. Clicks arrive through the debouncing listener set
     * up by the binding class.
     */
    @OnClick({R.id.lien_down, R.id.lien_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_down:
                downloadSelectedFiles();
                break;
            case R.id.lien_del:
                deleteSelectedFiles();
                break;
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The reload runs 500 ms after the pull, posted on the refresh layout's own view.
        mRefreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadFiles();
            }
        }, 500);
    }

    private void reloadFiles() {
        presenter.refreshFiles(context);
    }


    /**
     * The arguments are an empty bundle, and nothing in this class reads from them.
     */
    public static DashCameraFragment newInstance() {
        DashCameraFragment fragment = new DashCameraFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFileAction(int position, List<?> dataList, ImageView thumbView, ImageView actionView) {
        // In edit mode, a tap toggles the row's check. Checking increments the count first and
        // stores the new count on the file, so files are numbered in the order they were picked;
        // unchecking stores the decremented count. Example with 3 files: tapping each one gives 1,
        // 2, 3, and the third tap sets allSelected.
        if (editMode) {
            try {
                CalveRelFile file = (CalveRelFile) dataList.get(position);
                if (!file.isChecked()) {
                    file.setCheckedWithIndex(true, ++selectedCount);
                    if (selectedCount == fileCount(files)) {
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
            // Outside edit mode, only rows with a URL open the image viewer, and its result
            // returns to onActivityResult under request code 23.
            CalveRelFile file = (CalveRelFile) dataList.get(position);
            if (file.getUrl() != null) {
                Intent intent = new Intent(getActivity(),
                        NewCameraImageActivity.class);
                intent.putExtra("arg_key_device", 0);
                // This position counts header rows too. removeFile treats the returned index in
                // the same numbering.
                intent.putExtra("arg_key_file_browse_file_pos", position);
                intent.putExtra("arg_key_file_browse_file_url", file.getUrl());
                intent.putExtra("arg_key_file_browse_file_name", file.getFileName());
                intent.putExtra("arg_key_file_browse_file_name_path", file.getFilePath());
                startActivityForResult(intent, 23);
                activity.overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_from_left);
            }
        }
    }

    @Override
    public void reportError() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setEnableRefresh(true);
        rv_ijk_preview.setVisibility(View.GONE);
        rv_ijk_camera.setVisibility(View.GONE);
        rv_ijk_error.setVisibility(View.VISIBLE);
        rv_ijk_null.setVisibility(View.GONE);

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showShort(message);
    }

    @Override
    public void showFiles(List<CalveRelFile> files) {
        currentDate = "1980/09/21";
        this.files.addAll(files);
        mRefreshLayout.finishRefresh();
        if (this.files.size() != 0) {
            insertDateHeaders();
            adapter = new CalveRelFileAdapter(getActivity(), this.files, gridMode);
            rv_ijk_camera.setAdapter(adapter);
            adapter.setOnFileClickListener(this);
            rv_ijk_null.setVisibility(View.GONE);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_error.setVisibility(View.GONE);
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
        RxBus.getDefault().unregister(DashCameraFragment.this);
    }
}
