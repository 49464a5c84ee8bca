/*
 * Shows one camera file tab as a 3-column grid, using a presenter and a phone folder supplied at
 * creation. The presenter pushes lists through the view callbacks, which all end in showFiles.
 * showFiles replaces the shared items list, sets the adapter's edit mode and ends the refresh
 * spinner. Taps either toggle selection and post the count on 10004, or open a viewer for result
 * 23. A -8 answer triggers presenter.refresh. The fragment registers with RxBus in initData and
 * unregisters in onDestroy.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.presenter.calverel.CalveRelApiFileView;
import app.presenter.calverel.FileTabPresenter;
import app.presenter.calverel.FileView;

import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.jalnenor.azdome.ui.fragment.video.NewIjkPlayerActivity;
import cn.com.privemex.base.fragment.BaseRecycleFragment;
import cn.com.privemex.mvp.BasePresenter;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.rxbus.RxBusSubscribe;
import cn.com.privemex.util.AnimationHelper;
import cn.com.privemex.util.FileUtil;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the Hi camera file browser, over the presenter and phone folder it is made with.
 * The host posts RxBus 10007: 1 enters and 0 leaves edit mode (the presenter reloads the list in
 * that mode), 2 toggles select-all in the tab on screen. The tab posts the selected count on
 * 10004; download and delete go to the presenter.
 */
public class HiDashFragment<P extends BasePresenter & FileTabPresenter> extends BaseRecycleFragment<P>
        implements HiFileAdapter.OnItemClickListener, OnRefreshListener, CalveRelApiFileView, FileView {

    @BindView(R.id.rv_ijk_camera)
    RecyclerView rv_ijk_camera;
    @BindView(R.id.rv_ijk_null)
    LinearLayout rv_ijk_null;
    @BindView(R.id.rv_ijk_swipere)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.line_heading)
    LinearLayout line_heading;

    private HiFileAdapter adapter;
    /**
     * The adapter is built on this same list object, so clearing and refilling it here is what the
     * grid draws.
     */
    private final List<HiCameraDevice> items = new ArrayList<>();
    /**
     * True after event 1 and false after event 0; it decides whether a tap selects or opens.
     */
    private boolean editMode;
    /**
     * Toggled by event 2 and reset on every mode change, so the first select-all after entering
     * edit mode always selects.
     */
    private boolean allSelected;
    /**
     * Set only through newInstance and returned from initPresenter.
     */
    private P filePresenter;
    /**
     * "Photo", "Movie" or "Ro": the phone folder (under KONNECT) that this tab downloads into.
     */
    private String folder;

    /**
     * Tab 0 is made with PhotoListPresenter and "Photo", tab 1 (normal and event videos) with
     * HiFilePresenter and "Movie", tab 2 (locked files) with LockedPhotoListPresenter and "Ro".
     */
    public static <P extends BasePresenter & FileTabPresenter> HiDashFragment<P> newInstance(P presenter, String folder) {
        HiDashFragment<P> fragment = new HiDashFragment<>();
        fragment.filePresenter = presenter;
        // The folder doubles as the viewer choice in onItemClick: "Photo" opens the image viewer,
        // anything else the video player.
        fragment.folder = folder;
        return fragment;
    }

    @Override
    public BasePresenter initPresenter() {
        return filePresenter;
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
        // localDir ends with "/" so the adapter can append a file name directly when checking for
        // a downloaded copy.
        adapter = new HiFileAdapter(activity, items, FileUtil.externalDir + "/KONNECT/" + folder + "/");
        adapter.setOnItemClickListener(this);
        rv_ijk_camera.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_ijk_camera.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh only; the Hi presenters deliver whole lists rather than pages.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load waits for lazy init, so a tab's files are fetched only when it is first
        // shown.
        presenter.refresh();
    }

    /**
     * showAll and showItems draw plain rows, while showSelected and appendItems draw rows with
     * check marks.
     */
    @Override
    public void showAll(List<HiCameraDevice> items) {
        showFiles(items, false);
    }

    @Override
    public void showSelected(List<HiCameraDevice> items) {
        showFiles(items, true);
    }

    @Override
    public void showItems(List<HiCameraDevice> items) {
        showFiles(items, false);
    }

    @Override
    public void appendItems(List<HiCameraDevice> items) {
        showFiles(items, true);
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * setEditMode notifies the adapter of a full change, so no separate notify is needed after
     * replacing the list.
     */
    private void showFiles(List<HiCameraDevice> files, boolean selectable) {
        items.clear();
        items.addAll(files);
        adapter.setEditMode(selectable);
        // An empty list shows the placeholder view instead of an empty grid.
        rv_ijk_null.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        stopLoading();
    }

    @Override
    public void stopLoading() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void dismissDialog() {
        stopLoading();
    }

    @Override
    public void hideLoading() {
        stopLoading();
    }

    @Override
    public void showError(String message) {
        ToastUtil.showShort(message);
    }

    @RxBusSubscribe(code = 10007)
    public void rxBusEvent(Integer event) {
        // Every open tab is registered, so each one receives events 0 and 1 and all tabs switch
        // mode together.
        switch (event) {
            case 0:
            case 1:
                editMode = event == 1;
                allSelected = false;
                // Reloads the list in the new mode; the presenter answers through showSelected or
                // showAll.
                presenter.setEditable(editMode);
                if (editMode) {
                    AnimationHelper.getInstance().animateIn(line_heading, 300L);
                } else {
                    AnimationHelper.getInstance().animateOut(line_heading, 300L);
                }
                break;
            case 2:
                // Only the visible tab acts on select-all, or every tab would toggle at once.
                if (getUserVisibleHint()) {
                    allSelected = !allSelected;
                    for (HiCameraDevice item : items) {
                        item.setSelect(allSelected);
                    }
                    adapter.notifyDataSetChanged();
                    // Example: with 12 files, the first event 2 posts 12, the second posts 0.
                    RxBus.getDefault().post(10004, allSelected ? items.size() : 0);
                }
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        HiCameraDevice device = items.get(position);
        if (editMode) {
            device.setSelect(!device.getSelect());
            adapter.notifyItemChanged(position);
            // Recounts the whole list on each tap instead of keeping a running total, so the count
            // cannot drift from the check marks.
            int count = 0;
            for (HiCameraDevice item : items) {
                if (item.getSelect()) count++;
            }
            RxBus.getDefault().post(10004, count);
            return;
        }
        Intent intent;
        if ("Photo".equals(folder)) {
            intent = new Intent(activity, NewCameraImageActivity.class);
            intent.putExtra("arg_key_file_browse_file_url", device.getStrUrlPath());
            intent.putExtra("arg_key_file_browse_file_name", device.getStrFileName());
            intent.putExtra("arg_key_file_browse_file_name_path", device.getStrNamePath());
        } else {
            intent = new Intent(activity, NewIjkPlayerActivity.class);
            intent.putExtra("arg_key_device", 0);
            intent.putExtra("arg_key_file_browse_url", device.getStrUrlPath());
            intent.putExtra("arg_key_file_browse_name", device.getStrFileName());
            intent.putExtra("arg_key_file_browse_local_file", device.getStrNamePath());
            intent.putExtra("arg_key_file_browse_file", folder);
        }
        // Both viewers get the grid position of the tapped file.
        intent.putExtra("arg_key_file_browse_file_pos", position);
        // A viewer that deleted the file answers -8; the list is then loaded again.
        startActivityForResult(intent, 23);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && resultCode == -8) {
            presenter.refresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @OnClick({R.id.lien_down, R.id.lien_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_down:
                // Both actions take the adapter, which gives presenters the current list and its
                // selection flags through FileListHolder.
                presenter.downloadFiles(getFragmentManager(), adapter);
                break;
            case R.id.lien_del:
                presenter.deleteFiles(adapter, activity);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
