/*
 * Shows locally stored clips as a three-column grid and lets the user play, select and delete
 * them. Each presenter loadFiles call (at start, on a pull, on bus code 6 and after a delete) ends
 * in showFileList. That method sorts the result by date string, inserts full-width date header
 * rows and builds a fresh adapter over that same list. A tap either opens the player or, in edit
 * mode, flips the row's selection and keeps selectedCount and allSelected in step. The bus
 * subscription lasts from initData to onDestroyView, and anything that touches the adapter must
 * wait for the first non-empty list.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.domestic;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.main.core.base.mvp.contract.album.EmerFilePresenter;
import app.main.core.base.mvp.contract.album.EmerFileView;
import app.main.core.base.presenter.album.local.EmerPresenterFactory;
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
 * Grid of local clips in the "Ro" folder, grouped under date headers. Selection state lives on
 * each CalveRelFileLocal and is counted here. Edit mode is switched by RxBus code 10008, and counts
 * are reported back on code 10009.
 */
public class LocalEmerFragment extends BaseRecycleFragment<EmerFilePresenter> implements EmerFileView, FileListAdapter.FileActionListener, OnRefreshListener {
    /**
     * Filled by LocalEmerFragment_ViewBinding once the layout is inflated. lien_del opens the
     * delete dialog, line_heading slides in and out with edit mode, and showFileList swaps
     * rv_local and rv_ijk_preview depending on whether any files came back.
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
     * A new adapter is made on each non-empty showFileList and kept as is on an empty one, so it
     * stays null until files first appear; the null checks in rxBusEvent and toggleSelectAll
     * depend on that.
     */
    private FileListAdapter adapter;
    /**
     * Set by select-all or by a tap that brings selectedCount up to the row count, and cleared by
     * any deselection; toggleSelectAll reads it to choose which way to go.
     */
    private boolean allSelected = false;
    /**
     * Created with the fragment, so posted work runs on that thread's looper; used to queue the
     * reload after a delete.
     */
    private Handler handler = new Handler();
    /**
     * Replaced by the presenter's own list in sortAndSetFiles; header rows are inserted into it,
     * and the span lookup reads it by adapter position.
     */
    private List<CalveRelFileLocal> fileList = new ArrayList<>();
    /**
     * Current date group while headers are inserted, reset before each rebuild.
     */
    private String lastDate;
    /**
     * Changed only by bus codes 1 and 0; decides whether a tap selects a row or plays it.
     */
    private boolean editMode = false;
    /**
     * Running number of selected files, posted on 10009 after taps and select-all changes.
     */
    private int selectedCount = 0;
    /**
     * Passed to the player as the file-type argument.
     */
    private String fileType = "Ro";

    /**
     * Removes each selected row that is not a header: its file is deleted at the path
     * FileUtil.mapToCachePath gives, then the row leaves the adapter's list. The scan runs from
     * the last index down to 0, and header rows stay in place until the reload rebuilds the grid.
     */
    private void deleteSelected() {
        boolean changed = false;
        for (int i = this.fileList.size(); i > 0; i--) {
            CalveRelFileLocal file = this.fileList.get(i - 1);
            if (file.isSelected() && !file.isHeader()) {
                FileUtil.deleteMediaFile(getActivity(), FileUtil.mapToCachePath(file.getPath()));
                this.adapter.getFiles().remove(file);
                this.adapter.notifyDataSetChanged();
                // Zeroed rather than decremented, since every selected row is being removed.
                this.selectedCount = 0;
                changed = true;
            }
        }
        // 9999 goes out on 10009 whether or not anything was deleted.
        RxBus.getDefault().post(10009, 9999);
        if (changed) {
            // The reload is queued rather than run inline, so it follows this pass; the new list
            // then drops headers whose dates have no files left.
            this.handler.post(() -> LocalEmerFragment.this.loadFileList());
        }
    }

    private void loadFileList() {
        this.presenter.loadFiles();
    }

    private boolean onDeleteConfirmed(BaseDialog baseDialog, View v) {
        deleteSelected();
        return false;
    }

    /**
     * Only the OK button leads to deleteSelected. The cast needs the host activity to be an
     * AppCompatActivity, or it throws ClassCastException.
     */
    private void showDeleteDialog(View view) {
        MessageDialog.show((AppCompatActivity) this.activity, this.activity.getResources().getString(R.string.hi_dash_setting_caveat), this.activity.getResources().getString(R.string.cam_album_confirm_del), this.activity.getResources().getString(R.string.cam_album_confirm), this.activity.getResources().getString(R.string.cam_album_cancel)).setOnOkButtonClickListener((dialog, v) -> LocalEmerFragment.this.onDeleteConfirmed(dialog, v));
    }

    /**
     * Runs 1000 ms after a pull; finishRefresh stops the header spinner as soon as loadFiles
     * returns.
     */
    private void refreshFiles() {
        this.presenter.loadFiles();
        this.mRefreshLayout.finishRefresh();
    }

    /**
     * Target of bus code 6 once its 300 ms delay has passed.
     */
    private void reloadAfterDelay() {
        this.presenter.loadFiles();
    }

    /**
     * Inserts a header before each file whose date is not found in lastDate, then sets a
     * three-column grid. Example: files A and B dated D1, then C dated D2, become H(D1), A, B,
     * H(D2), C. After an insert, the index steps onto the file that caused it, which now matches.
     * The test is String.contains, so a date that is a substring of lastDate joins the current
     * group.
     */
    private void buildGridWithHeaders() {
        for (int i = 0; i < this.fileList.size(); i++) {
            if (!this.lastDate.contains(this.fileList.get(i).getDate())) {
                this.lastDate = this.fileList.get(i).getDate();
                // size() is read again on each pass, so inserted rows are counted and the loop
                // still reaches the last file.
                this.fileList.add(i, new CalveRelFileLocal(this.lastDate, true));
            }
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // Headers fill all 3 spans and files take one cell each; the lookup indexes fileList, so
        // it relies on the adapter showing that same sequence.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (LocalEmerFragment.this.fileList.get(position).isHeader()) {
                    return 3;
                }
                return 1;
            }
        });
        this.rv_local.setLayoutManager(layoutManager);
    }

    public static LocalEmerFragment newInstance() {
        Bundle args = new Bundle();
        LocalEmerFragment fragment = new LocalEmerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter initPresenter() {
        return EmerPresenterFactory.newInstance();
    }

    @Override
    public void initData() {
        super.initData();
        // Registered before the first load so edit-mode events arrive; onDestroyView unregisters.
        RxBus.getDefault().register(this);
        this.presenter.loadFiles();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        this.immersionBar = ImmersionBar.with(this);
        // Light status-bar text in dark mode, dark text otherwise.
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
     * 0 leaves edit mode, 1 enters it, 2 toggles select-all, 6 reloads after 300 ms, and any other
     * code is ignored. Cases 0 and 1 use the adapter, which exists only after a non-empty list was
     * shown, so they do nothing before that.
     */
    @RxBusSubscribe(code = 10008)
    public void rxBusEvent(Integer code) {
        // Codes below 2 use the adapter directly, so they are dropped while it is null. Codes 2
        // and 6 pass because toggleSelectAll has its own check and a reload needs only the
        // presenter.
        if (this.adapter == null && code < 2) return;
        switch (code) {
            case 0:
                // Selections are cleared and a 0 count posted before the adapter leaves edit mode.
                clearSelection();
                this.adapter.notifyDataSetChanged();
                this.adapter.setEditMode(Boolean.FALSE);
                this.mRefreshLayout.setEnableRefresh(true);
                this.editMode = false;
                AnimationHelper.getInstance().animateOut(this.line_heading, 300);
                return;
            case 1:
                this.adapter.notifyDataSetChanged();
                this.adapter.setEditMode(Boolean.TRUE);
                // Pull-to-refresh is off while editing, so a pull cannot reload the list while
                // rows are being picked.
                this.mRefreshLayout.setEnableRefresh(false);
                this.editMode = true;
                AnimationHelper.getInstance().animateIn(this.line_heading, 300);
                return;
            case 2:
                toggleSelectAll();
                return;
            case 6:
                // View.postDelayed runs the reload on the UI thread.
                this.mRefreshLayout.getLayout().postDelayed(() -> LocalEmerFragment.this.reloadAfterDelay(), 300);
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
        // Same view ButterKnife binds to mRefreshLayout, looked up again by id.
        this.mRefreshLayout = (RefreshLayout) view.findViewById(R.id.rv_srl);

        ClassicsHeader classicsHeader = new ClassicsHeader(this.context);
        classicsHeader.setSpinnerStyle(SpinnerStyle.FixedBehind);
        classicsHeader.setPrimaryColorId(android.R.color.white);
        classicsHeader.setAccentColorId(android.R.color.black);
        this.mRefreshLayout.setRefreshHeader(classicsHeader);

        this.mRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; load-more at the bottom is turned off.
        this.mRefreshLayout.setEnableLoadMore(false);
        // No item animations, so full-list notifications redraw the grid at once.
        this.rv_local.setItemAnimator(null);

        this.lien_del.setOnClickListener(v -> LocalEmerFragment.this.showDeleteDialog(v));
    }

    @Override
    public void showFileList(List<CalveRelFileLocal> fileBODataList) {
        // The first file starts a group unless its date string is found inside this fixed one.
        this.lastDate = "1980/09/21";
        sortAndSetFiles(fileBODataList);
        fileList.size();
        // An empty result shows the preview panel, and the adapter from any earlier non-empty list
        // is left set.
        if (fileList.size() != 0) {
            buildGridWithHeaders();
            rv_local.setVisibility(View.VISIBLE);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_loading.setVisibility(View.GONE);

            // Each load builds a new adapter over fileList, headers included, and attaches this
            // fragment as its listener again.
            adapter = new FileListAdapter(getActivity(), fileList, true);
            rv_local.setAdapter(adapter);
            adapter.setOnFileActionListener(LocalEmerFragment.this);
        } else {
            rv_ijk_preview.setVisibility(View.VISIBLE);
            rv_ijk_loading.setVisibility(View.GONE);
            rv_local.setVisibility(View.GONE);
        }
    }

    /**
     * Unselects every row, headers included, and posts a count of 0. It needs a non-null adapter;
     * for code 0 the guard in rxBusEvent ensures that.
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
        // Waits 1000 ms, then reloads and ends the pull animation.
        this.mRefreshLayout.getLayout().postDelayed(() -> LocalEmerFragment.this.refreshFiles(), 1000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_fragment_emer_d;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position, List<CalveRelFileLocal> list) {
        // In edit mode a tap only toggles the row; the player path below runs only outside it.
        if (this.editMode) {
            try {
                CalveRelFileLocal curFile = list.get(position);
                if (!curFile.isSelected()) {
                    // The row receives the count after the change. Example: with 2 selected, a new
                    // tap makes it 3 and passes 3, and untapping one of 3 passes 2. Reaching
                    // list.size(), which counts header rows too, sets allSelected.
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
        // Outside edit mode, the tapped row's path and duration go to the player along with
        // fileType.
        Bundle bundle = new Bundle();
        bundle.putInt("arg_key_device", 1);  //用1代表本地
        bundle.putString("arg_key_file_browse_local", list.get(position).getPath());//视频名称
        bundle.putInt("arg_key_file_browse_videotime", list.get(position).getVideoTime());//视频时长
        bundle.putString("arg_key_file_browse_file", this.fileType);
        startActivity(NewIjkPlayerActivity.class, bundle);
    }

    @Override
    public void onItemLongClick(int position, List<CalveRelFileLocal> list) {
        // A long press works with or without edit mode. It posts 8888 on 10009 first, then toggles
        // the row as a tap would; editMode is left for bus code 1 to set.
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
     * Flips between selecting every file and none, then reports the resulting count. Does nothing
     * before an adapter exists.
     */
    private void toggleSelectAll() {
        if (this.adapter == null) {
            return;
        }
        int i;
        int size;
        // allSelected chooses the direction. Deselecting also clears header rows, while selecting
        // counts only files; for example, rows H, A, B, H, C give a count of 3.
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
        // The count is posted in both directions, 0 after a deselect.
        RxBus.getDefault().post(10009, this.selectedCount);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Sorts the presenter's list in place by date string, descending, which is newest first only
     * when the strings order chronologically. Collections.sort is stable, so files with the same
     * date keep their incoming order. fileList then points to that same list, so header insertion
     * changes it too.
     */
    private void sortAndSetFiles(List<CalveRelFileLocal> fileBODataList) {
        Collections.sort(fileBODataList, (o1, o2) -> -o1.getDate().compareTo(o2.getDate()));
        this.fileList = fileBODataList;
    }
}
