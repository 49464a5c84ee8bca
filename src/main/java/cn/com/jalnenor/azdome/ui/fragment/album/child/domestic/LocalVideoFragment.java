/*
 * Lists locally saved recordings in a three-column grid with a header row per date, and handles
 * playing, selecting and deleting them. Each presenter loadFiles call ends in showFileList, which
 * sorts the list, inserts headers and puts a new FileListAdapter on it; initData, a pull, bus code
 * 6 and a finished delete each trigger one. Selection flags sit on the list items, while
 * selectedCount and allSelected keep the totals posted on bus code 10009. Bus code 10008 drives
 * edit mode between the register in initData and the unregister in onDestroyView.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.domestic;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.main.core.base.mvp.contract.album.VideoFilePresenter;
import app.main.core.base.mvp.contract.album.VideoFileView;
import app.main.core.base.presenter.album.local.VideoPresenterFactory;
import app.gallery.FileListAdapter;

import butterknife.BindView;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;
import cn.com.jalnenor.azdome.ui.fragment.video.NewIjkPlayerActivity;
import cn.com.privemex.base.fragment.BaseRecycleFragment;
import cn.com.privemex.mvp.BasePresenter;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;
import cn.com.privemex.util.AnimationHelper;
import cn.com.privemex.util.FileUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the presenter's view, the adapter's action listener and the refresh listener at once.
 */
public class LocalVideoFragment extends BaseRecycleFragment<VideoFilePresenter> implements VideoFileView, FileListAdapter.FileActionListener, OnRefreshListener {
    /**
     * Assigned by LocalVideoFragment_ViewBinding. lien_del triggers the delete dialog,
     * line_heading animates with edit mode, and rv_local and rv_ijk_preview are shown or hidden by
     * showFileList.
     */
    @BindView(R.id.lien_del)
    LinearLayout lien_del;
    @BindView(R.id.main_heading)
    LinearLayout line_heading;
    @BindView(R.id.rv_srl)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_ijk_loading)
    LinearLayout rv_ijk_loading;
    @BindView(R.id.rv_ijk_preview)
    LinearLayout rv_ijk_preview;
    @BindView(R.id.rv_local)
    RecyclerView rv_local;
    /**
     * Tells toggleSelectAll whether the next toggle clears or selects; any single deselection
     * resets it.
     */
    private boolean allSelected = false;
    /**
     * Stays null until a non-empty list arrives, and an empty list later does not reset it.
     */
    private FileListAdapter adapter;
    /**
     * Bound to the looper of the thread that constructed the fragment; queues the post-delete
     * reload.
     */
    private Handler handler = new Handler();
    /**
     * After the first load this is the presenter's list itself, with header rows added in place.
     */
    private List<CalveRelFileLocal> fileList = new ArrayList<>();
    /**
     * Tracks the date of the current group while headers are being inserted.
     */
    private String lastDate;
    /**
     * Only bus codes 1 and 0 change it; a tap plays a file when it is false.
     */
    private boolean editMode = false;
    private int selectedCount = 0;
    /**
     * Sent to the player as the file-type argument.
     */
    private String fileType = "Movie";

    /**
     * Deletes each selected file row from storage through FileUtil, at its mapped cache path, and
     * from the adapter's list, scanning from the end toward index 0. Headers are skipped and only
     * vanish when the reload rebuilds the list.
     */
    private void deleteSelected() {
        boolean changed = false;
        for (int i = this.fileList.size(); i > 0; i--) {
            CalveRelFileLocal file = this.fileList.get(i - 1);
            if (file.isSelected() && !file.isHeader()) {
                FileUtil.deleteMediaFile(getActivity(), FileUtil.mapToCachePath(file.getPath()));
                this.adapter.getFiles().remove(file);
                this.adapter.notifyDataSetChanged();
                // Reset to 0 because each selected row is being removed.
                this.selectedCount = 0;
                changed = true;
            }
        }
        // 9999 is posted on 10009 even when nothing was selected.
        RxBus.getDefault().post(10009, 9999);
        if (changed) {
            // Deferred via the handler so the fresh load follows the deletions and rebuilds
            // headers and adapter.
            this.handler.post(() -> LocalVideoFragment.this.loadFileList());
        }
    }

    private void loadFileList() {
        this.presenter.loadFiles();
    }

    private boolean onDeleteConfirmed(BaseDialog baseDialog, View v) {
        deleteSelected();
        return false;
    }

    private void showDeleteDialog(View view) {
        // OK calls deleteSelected; cancel leaves the files alone. A host activity that is not an
        // AppCompatActivity makes the cast throw.
        MessageDialog.show((AppCompatActivity) this.activity, this.activity.getResources().getString(R.string.hi_dash_setting_caveat), this.activity.getResources().getString(R.string.cam_album_confirm_del), this.activity.getResources().getString(R.string.cam_album_confirm), this.activity.getResources().getString(R.string.cam_album_cancel)).setOnOkButtonClickListener((dialog, v) -> LocalVideoFragment.this.onDeleteConfirmed(dialog, v));
    }

    /**
     * Called 1000 ms after a pull; finishRefresh ends the spinner once loadFiles returns.
     */
    private void refreshFiles() {
        this.presenter.loadFiles();
        this.mRefreshLayout.finishRefresh();
    }

    private void reloadAfterDelay() {
        this.presenter.loadFiles();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in initData, so the view gets no bus events after it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Adds a header whenever a file's date is not contained in lastDate. Example: dates D1, D1, D2
     * give H(D1), f1, f2, H(D2), f3; after each insert the index moves onto the triggering file,
     * which now matches. Because the test is contains, not equals, a date that is a substring of
     * lastDate stays in the current group.
     */
    private void buildGridWithHeaders() {
        for (int i = 0; i < this.fileList.size(); i++) {
            if (!this.lastDate.contains(this.fileList.get(i).getDate())) {
                this.lastDate = this.fileList.get(i).getDate();
                // The loop bound is fileList.size(), read on each pass, so it grows with each
                // insert.
                this.fileList.add(i, new CalveRelFileLocal(this.lastDate, true));
            }
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // Three-column grid where headers span all 3 columns; positions are looked up in fileList,
        // which must match the adapter's rows one for one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (LocalVideoFragment.this.fileList.get(position).isHeader()) {
                    return 3;
                }
                return 1;
            }
        });
        this.rv_local.setLayoutManager(layoutManager);
    }

    public static LocalVideoFragment newInstance() {
        Bundle args = new Bundle();
        LocalVideoFragment fragment = new LocalVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter initPresenter() {
        return VideoPresenterFactory.newInstance();
    }

    @Override
    public void initData() {
        super.initData();
        // Registering first ensures bus events are received once the list is up.
        RxBus.getDefault().register(this);
        this.presenter.loadFiles();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        this.immersionBar = ImmersionBar.with(this);
        // Status-bar text is light in dark mode and dark otherwise.
        if (AppConstants.isDarkMode)
            this.immersionBar.statusBarDarkFont(false);
        else
            this.immersionBar.statusBarDarkFont(true);
        this.immersionBar.fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }

    @Override
    protected void onErrorViewClick(View view) {
    }

    /**
     * 0 exits edit mode, 1 enters it, 2 toggles select-all, and 6 reloads after 300 ms; other
     * codes do nothing. Cases 0 and 1 need the adapter, which is only built for a non-empty
     * list, so they do nothing before one exists.
     */
    @RxBusSubscribe(code = 10008)
    public void rxBusEvent(Integer code) {
        // Codes 0 and 1 touch the adapter directly, so they stop here while it is null.
        // toggleSelectAll guards itself, and a reload only calls the presenter.
        if (this.adapter == null && code < 2) return;
        switch (code) {
            case 0:
                // Clearing first posts a 0 count before the adapter leaves edit mode.
                clearSelection();
                this.adapter.notifyDataSetChanged();
                this.adapter.setEditMode(Boolean.valueOf(false));
                this.mRefreshLayout.setEnableRefresh(true);
                this.editMode = false;
                AnimationHelper.getInstance().animateOut(this.line_heading, 300);
                return;
            case 1:
                this.adapter.notifyDataSetChanged();
                this.adapter.setEditMode(Boolean.valueOf(true));
                // Refresh is disabled while editing, so a pull cannot reload the list while rows
                // are being picked.
                this.mRefreshLayout.setEnableRefresh(false);
                this.editMode = true;
                AnimationHelper.getInstance().animateIn(this.line_heading, 300);
                return;
            case 2:
                toggleSelectAll();
                return;
            case 6:
                // Posted on the refresh layout's view, so the reload runs on the UI thread.
                this.mRefreshLayout.getLayout().postDelayed(() -> LocalVideoFragment.this.reloadAfterDelay(), 300);
                return;
            default:
                return;
        }
    }

    @Override
    protected void showLoading() {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The same view ButterKnife binds to mRefreshLayout, fetched again by id.
        this.mRefreshLayout = (RefreshLayout) view.findViewById(R.id.rv_srl);

        ClassicsHeader classicsHeader = new ClassicsHeader(this.context);
        // The pull header stays fixed behind the content, with a white primary and black accent
        // colour.
        classicsHeader.setSpinnerStyle(SpinnerStyle.FixedBehind);
        classicsHeader.setPrimaryColorId(android.R.color.white);
        classicsHeader.setAccentColorId(android.R.color.black);
        this.mRefreshLayout.setRefreshHeader(classicsHeader);

        this.mRefreshLayout.setOnRefreshListener(this);
        // Load-more is disabled; only pull-down refresh is offered.
        this.mRefreshLayout.setEnableLoadMore(false);
        // Item animations are off, so full-list notifications redraw at once.
        this.rv_local.setItemAnimator(null);

        this.lien_del.setOnClickListener(v -> LocalVideoFragment.this.showDeleteDialog(v));
    }

    @Override
    public void showFileList(List<CalveRelFileLocal> fileBODataList) {
        this.lastDate = "1980/09/21";//设置基数
        sortAndSetFiles(fileBODataList);//排序
        fileList.size();
        if (fileList.size()!=0) {//判断有无视频文件，无为预览，有为正常
            buildGridWithHeaders();
            // Shows the grid and hides the empty-state and loading panels.
            rv_local.setVisibility(View.VISIBLE);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_loading.setVisibility(View.GONE);
            //渲染
            adapter = new FileListAdapter(getActivity(), fileList, true);
            // The new adapter gets this fragment as its action listener on every load.
            rv_local.setAdapter(adapter);
            adapter.setOnFileActionListener(LocalVideoFragment.this);
        }else {
            // The previous adapter, if any, is kept in this branch.
            rv_ijk_preview.setVisibility(View.VISIBLE);
            rv_ijk_loading.setVisibility(View.GONE);
            rv_local.setVisibility(View.GONE);
        }
    }

    /**
     * Unselects all rows, headers too, resets both counters and posts 0. Called only from bus code
     * 0, after the adapter check.
     */
    private void clearSelection() {
        int size = this.adapter.getFiles().size();
        for (int i = 0; i < size; i++) {
            this.adapter.getFiles().get(i).setSelected(false);
        }
        this.selectedCount = 0;
        this.allSelected = false;
        RxBus.getDefault().post(10009, this.selectedCount);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // After 1000 ms, reloads and closes the pull header.
        this.mRefreshLayout.getLayout().postDelayed(() -> LocalVideoFragment.this.refreshFiles(), 1000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_fragment_video_d;
    }

    @Override
    public void onItemClick(int position, List<CalveRelFileLocal> list) {
        // Edit mode makes a tap toggle selection; otherwise the tapped file opens in the player.
        if (this.editMode) {
            try {
                CalveRelFileLocal curFile = list.get(position);
                if (!curFile.isSelected()) {
                    // The row gets the new count: with 1 selected, a new tap passes 2, and
                    // untapping one of 2 passes 1. allSelected is set when the count equals
                    // list.size(), header rows included.
                    this.selectedCount++;
                    curFile.setSelected(true, this.selectedCount);
                    if (this.selectedCount == list.size()) {
                        this.allSelected = true;
                    }
                } else {
                    this.selectedCount--;
                    curFile.setSelected(false, this.selectedCount);
                    this.allSelected = false;
                }
                RxBus.getDefault().post(10009, this.selectedCount);
                this.adapter.notifyDataSetChanged();
                return;
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
                return;
            }
        }
        if (list == null) {
            return;
        }
        // Opens the player for the tapped row, adding fileType to the path and duration noted
        // below.
        Bundle bundle = new Bundle();
        bundle.putInt("arg_key_device", 1);  //用1代表本地
        bundle.putString("arg_key_file_browse_local", list.get(position).getPath());//视频名称
        bundle.putInt("arg_key_file_browse_videotime", list.get(position).getVideoTime());//视频时长
        bundle.putString("arg_key_file_browse_file", this.fileType);
        startActivity(NewIjkPlayerActivity.class, bundle);
    }

    @Override
    public void onItemLongClick(int position, List<CalveRelFileLocal> list) {
        // A long press posts 8888 on 10009 before anything else, then toggles selection just as a
        // tap in edit mode would; editMode itself is not changed here.
        if (list == null) {
            return;
        }
        RxBus.getDefault().post(10009, 8888);
        try {
            CalveRelFileLocal curFile = list.get(position);
            if (!curFile.isSelected()) {
                this.selectedCount++;
                curFile.setSelected(true, this.selectedCount);
                if (this.selectedCount == list.size()) {
                    this.allSelected = true;
                }
            } else {
                this.selectedCount--;
                curFile.setSelected(false, this.selectedCount);
                this.allSelected = false;
            }
            RxBus.getDefault().post(10009, this.selectedCount);
            this.adapter.notifyDataSetChanged();
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Selects every file or nothing, depending on allSelected, and posts the new count. Returns
     * early while no adapter exists.
     */
    private void toggleSelectAll() {
        if (this.adapter == null) {
            return;
        }
        int i;
        int size;
        // Deselection also clears header rows, while selection skips them; rows H, A, H, B, C give
        // a count of 3.
        if (this.allSelected) {
            size = this.adapter.getFiles().size();
            for (i = 0; i < size; i++) {
                this.adapter.getFiles().get(i).setSelected(false);
            }
            this.selectedCount = 0;
            this.allSelected = false;
        } else {
            size = this.adapter.getFiles().size();
            this.selectedCount = 0;
            for (i = 0; i < size; i++) {
                // Date headers are rows, not files: they are neither selected nor counted.
                if (this.adapter.getFiles().get(i).isHeader()) continue;
                this.adapter.getFiles().get(i).setSelected(true);
                this.selectedCount++;
            }
            this.allSelected = true;
        }
        // Posts the new count either way, 0 after deselecting.
        RxBus.getDefault().post(10009, this.selectedCount);
        this.adapter.notifyDataSetChanged();
    }

    private void sortAndSetFiles(List<CalveRelFileLocal> fileBODataList) {
        // The comparison is on the date strings, so the order is chronological only if they sort
        // that way. The sort is stable and in place, so same-date files keep their incoming order
        // and the caller's list is the one reordered.
        Collections.sort(fileBODataList, (o1, o2) -> -o1.getDate().compareTo(o2.getDate()));//按日期倒序排序
        this.fileList = fileBODataList;
    }
}
