/*
 * Shows locally stored videos in a three-column grid grouped under date header rows, with
 * pull-to-refresh, multi-select and delete. The presenter's loadFiles answers through
 * showFileList, which sorts the list newest date first, inserts a header row before each new date
 * and builds a new FileListAdapter over that list. Commands arrive on RxBus code 10008, and each
 * selection change is posted back on code 10009 so the host screen can show the count.
 * selectedCount, allSelected and selectMode are shared by the click handlers, the select-all
 * toggle and the command handler, and must stay in step with the items' selected flags.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.tabs;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.gallery.FileListAdapter;
import app.main.core.base.mvp.contract.album.VideoFilePresenter;
import app.main.core.base.mvp.contract.album.VideoFileView;
import app.main.core.base.presenter.album.local.VideoPresenterFactory;

import butterknife.BindView;

import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;
import cn.com.jalnenor.azdome.ui.fragment.video.NewIjkPlayerActivity;
import cn.com.privemex.base.fragment.BaseRecycleFragment;
import cn.com.privemex.mvp.BasePresenter;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;
import cn.com.privemex.util.FileUtil;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalVideoFragment extends BaseRecycleFragment<VideoFilePresenter> implements VideoFileView, OnRefreshListener, FileListAdapter.FileActionListener {


    @BindView(R.id.rv_local)
    RecyclerView rv_local;
    @BindView(R.id.rv_ijk_preview)
    LinearLayout rv_ijk_preview;
    /**
     * Date of the most recent header row that setupGrid inserted; showFileList resets it before
     * each grouping pass.
     */
    private String lastGroupDate;

    @BindView(R.id.rv_srl)
    RefreshLayout mRefreshLayout;

    private FileListAdapter adapter;
    /**
     * Sorted file list with header rows mixed in after setupGrid; getSpanSize reads it by grid
     * position, so its order and length have to match what the adapter shows.
     */
    private List<CalveRelFileLocal> files = new ArrayList<>();
    /**
     * Number of selected rows; each change is posted on RxBus code 10009.
     */
    private int selectedCount = 0;
    /**
     * Passed to the player as the browse type for every video opened from this grid.
     */
    private String browseType = "Movie";
    private boolean allSelected = false;
    private boolean selectMode = false;
    /**
     * Queues the post-delete reload on the thread that created the fragment.
     */
    private Handler handler = new Handler();


    @Override
    public BasePresenter initPresenter() {
        return VideoPresenterFactory.newInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_fragment_video;
    }

    @Override
    protected void onErrorViewClick(View view) {
    }

    @Override
    protected void showLoading() {

    }

    @Override
    public void initData() {
        super.initData();

        // Registering before the first load lets the 10008 commands arrive from the start; the
        // matching unregister is in onDestroyView.
        RxBus.getDefault().register(this);
        presenter.loadFiles();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .init();
    }

    @Override
    public void initView(View view, Bundle bundle) {
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.rv_srl);
        ClassicsHeader classicsHeader = new ClassicsHeader(activity);
        // The header stays fixed behind the content while the list is pulled down, in white with a
        // black accent.
        classicsHeader.setSpinnerStyle(SpinnerStyle.FixedBehind)
                .setPrimaryColorId(android.R.color.white)
                .setAccentColorId(android.R.color.black);
        mRefreshLayout.setRefreshHeader(classicsHeader);
        mRefreshLayout.setOnRefreshListener(this);
        // Item animations are turned off for every change to the grid.
        rv_local.setItemAnimator(null);
    }



    /**
     * Walks the list from the end and, for each selected row, deletes the file at its mapped cache
     * path and removes the row from the adapter's list. Going backwards keeps the indices of rows
     * not yet visited unchanged if removal shortens that same list. A zero count is posted once
     * per deleted row. A reload is queued only when something was deleted, but the success toast
     * shows in every case, even with nothing selected.
     */
    private void deleteSelected() {
        boolean has = false;
        for (int i = files.size(); i > 0;) {
            --i;
            CalveRelFileLocal file = files.get(i);
            if (file.isSelected()) {
                FileUtil.deleteMediaFile(getActivity(), FileUtil.mapToCachePath(file.getPath()));
                adapter.getFiles().remove(file);
                adapter.notifyDataSetChanged();
                selectedCount = 0;
                RxBus.getDefault().post(10009, selectedCount);
                has = true;

            }
        }
        if (has) {
            handler.post(this::refreshAfterDelete);
        }
        ToastUtil.showShort(getResources().getString(R.string.dash_del_success));
    }

    private void clearFileStates() {
        for (int i = adapter.getFiles().size(); i > 0;) {
            --i;
            adapter.getFiles().get(i).getPath();
        }
    }

    /**
     * The three refresh methods each just reload through the presenter and differ only in who
     * schedules them: the post-delete handler, the pull-to-refresh delay and command 6.
     */
    private void refreshAfterDelete() {
        presenter.loadFiles();
    }

    private void refreshAfterPull() {
        presenter.loadFiles();
    }

    private void refreshAfterDelay() {
        presenter.loadFiles();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initData, so a destroyed view gets no more bus events.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Inserts a header row before the first file of each date, then installs a three-column grid.
     * Inserting at i pushes the current file to i+1, and the next pass finds its date now equal to
     * lastGroupDate, so it gets no second header. The loop reads the growing size on each pass.
     * Example: files dated D1, D1, D2 become header D1, file, file, header D2, file. A file joins
     * the current group when its date is contained in lastGroupDate, not only when the two are
     * equal.
     */
    private void setupGrid() {
        for (int i = 0; i < files.size(); i++) {
            if(lastGroupDate.contains(files.get(i).getDate())){
            }else {
                lastGroupDate = files.get(i).getDate();
                CalveRelFileLocal group = new CalveRelFileLocal(lastGroupDate,true);
                files.add(i,group);
            }

        }
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        //重置占位。主要是为了更好的适配header和group，即：一行显示3个，那么当我们header和group的宽度也要体现占比
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take all three columns and files take one, so each date starts on
                // its own row.
                return files.get(position).isHeader() ? 3 : 1;
            }
        });
        rv_local.setLayoutManager(mGridLayoutManager);
    }

    public static LocalVideoFragment newInstance() {
        Bundle args = new Bundle();
        LocalVideoFragment fragment = new LocalVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Flips between all files selected and none selected, then posts the new count. The count set
     * here is the number of files, date headers left out.
     */
    private void toggleSelectAll() {
        // Nothing to toggle until a non-empty load has built the adapter.
        if (adapter == null) return;
        if (!allSelected) {
            selectedCount = 0;
            for (int i = 0, size = adapter.getFiles().size(); i < size; i++) {
                // Date headers are rows, not files: they are neither selected nor counted.
                if (adapter.getFiles().get(i).isHeader()) continue;
                adapter.getFiles().get(i).setSelected(true);
                selectedCount++;
            }
            allSelected = true;
        } else {
            for (int i = 0, size = adapter.getFiles().size(); i < size; i++) {
                adapter.getFiles().get(i).setSelected(false);
            }
            selectedCount = 0;
            allSelected = false;
        }
        RxBus.getDefault().post(10009, selectedCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * Unselects every row and posts a zero count. It does not notify the adapter itself; case 0
     * calls setEditMode right after it.
     */
    private void clearSelection() {
        for (int i = 0, size = adapter.getFiles().size(); i < size; i++) {
            adapter.getFiles().get(i).setSelected(false);
        }
        selectedCount = 0;
        allSelected = false;
        RxBus.getDefault().post(10009, selectedCount);
    }

    private void setFiles(List<CalveRelFileLocal> files) {
        // Sorts the given list in place by getDate in descending string order and keeps it as the
        // shown list, so the caller's list is reordered too.
        Collections.sort(files, (p1, p2) -> -p1.getDate().compareTo(p2.getDate()));
        this.files = files;
    }

    @Override
    public void showFileList(List<CalveRelFileLocal> list) {
        // Starting group date for setupGrid: the first file gets a header unless its date is
        // contained in this string.
        lastGroupDate = "1980/09/21";
        setFiles(list);
        files.size();
        // An empty result shows the empty-state layout and hides the grid; any earlier adapter is
        // left as it was.
        if(files.size()==0){
            rv_ijk_preview.setVisibility(View.VISIBLE);
            rv_local.setVisibility(View.GONE);
        }else {
            // setupGrid has to run before the adapter is built, because the adapter and the span
            // lookup both read the list with headers inserted.
            setupGrid();
            rv_local.setVisibility(View.VISIBLE);
            rv_ijk_preview.setVisibility(View.GONE);
            adapter = new FileListAdapter(getActivity(), files, true);
            rv_local.setAdapter(adapter);
            adapter.setOnFileActionListener(this);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The reload runs one second after the pull, posted on the refresh layout's view.
        mRefreshLayout.getLayout().postDelayed(this::refreshAfterPull, 1000);
    }

    @Override
    public void onItemClick(int position, List<CalveRelFileLocal> files) {
        // In select mode a tap toggles the item and hands setSelected the running count.
        // allSelected turns on when the count reaches the size of the list passed in and off on
        // any unselect.
        if (selectMode) {
            try {
                CalveRelFileLocal file = files.get(position);
                if (!file.isSelected()) {
                    file.setSelected(true, ++selectedCount);
                    if (selectedCount == files.size()) {
                        allSelected = true;
                    }
                } else {
                    file.setSelected(false, --selectedCount);
                    allSelected = false;
                }
                RxBus.getDefault().post(10009, selectedCount);
                adapter.notifyDataSetChanged();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            // Outside select mode a tap opens the player for the tapped row with its path, its
            // video time, device 1 and the browse type.
            if (files == null) return;

            Bundle bundle = new Bundle();
            bundle.putInt("arg_key_device", 1);
            bundle.putString("arg_key_file_browse_local", files.get(position).getPath());
            bundle.putInt("arg_key_file_browse_videotime", files.get(position).getVideoTime());
            bundle.putString("arg_key_file_browse_file", browseType);
            startActivity(NewIjkPlayerActivity.class, bundle);
        }
    }

    @Override
    public void onItemLongClick(int position, List<CalveRelFileLocal> files) {
        if (files == null) return;
        // Posts 8888 on code 10009 before toggling and then the new count on the same code, so a
        // listener gets two values for each long press. The toggle runs whether or not select mode
        // is on.
        RxBus.getDefault().post(10009, 8888);
        try {
            CalveRelFileLocal file = files.get(position);
            if (!file.isSelected()) {
                file.setSelected(true, ++selectedCount);
                if (selectedCount == files.size()) {
                    allSelected = true;
                }
            } else {
                file.setSelected(false, --selectedCount);
                allSelected = false;
            }
            RxBus.getDefault().post(10009, selectedCount);
            adapter.notifyDataSetChanged();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 1 enters select mode, 0 clears the selection and leaves it, 2 toggles select-all, 4 deletes,
     * 5 calls clearFileStates, 6 reloads after 300 ms, 7 scrolls the grid to the top. Codes 0, 1 and 5
     * use the adapter, which exists only after a non-empty load, so they do nothing before that.
     */
    @RxBusSubscribe(code = 10008)
    public void rxBusEvent(Integer op) {
        if (adapter == null && (op < 2 || op == 5)) return;
        switch (op) {
            case 1:
                adapter.setEditMode(true);
                // Pull-to-refresh stays off for the whole of select mode and is turned back on by
                // code 0.
                mRefreshLayout.setEnableRefresh(false);
                selectMode = true;
                break;
            case 0:
                clearSelection();
                adapter.setEditMode(false);
                mRefreshLayout.setEnableRefresh(true);
                selectMode = false;
                break;
            case 2:
                toggleSelectAll();
                break;
            case 4:
                deleteSelected();
                break;
            case 5:
                clearFileStates();
                break;
            case 6:
                // Reloads after 300 ms through the refresh layout's view queue.
                mRefreshLayout.getLayout().postDelayed(this::refreshAfterDelay, 300);
                break;
            case 7:
                rv_local.scrollToPosition(0);
                break;
        }
    }
}
