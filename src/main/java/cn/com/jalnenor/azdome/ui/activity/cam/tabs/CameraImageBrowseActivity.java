/*
 * Full-screen pager over the shared CalveRelApplication.photoList, opened at the position passed
 * in the intent. The field position tracks the page on screen. It starts from the intent, is
 * updated by onPageSelected, and is what both actions use to pick the photo. Download opens
 * Windialog_Downloading with that photo's URL and file name. Delete asks for confirmation, sends
 * command 4003 with the photo's file path, and on success returns result code -8 with the deleted
 * index before finishing. The pager adapter's save and delete callbacks go through the same button
 * handler.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.tabs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.gallery.PhotoPagerAdapter;
import app.net.CamApi;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.ui.widgets.Windialog_Downloading;
import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Pages through CalveRelApplication.photoList from the passed position, and can download or delete
 * the photo on screen.
 */
public class CameraImageBrowseActivity extends BaseCompatActivity implements PhotoPagerAdapter.PhotoActionListener {
    /**
     * Index into CalveRelApplication.photoList of the current page; shared by the page listener,
     * the hint text, download and delete.
     */
    private int position;
    @BindView(R.id.viewPager)
    BanViewPager mViewPager;

    @BindView(R.id.image_hint)
    TextView mHint;

    @BindView(R.id.image_down)
    TextView mDown;

    @BindView(R.id.image_del)
    TextView mDel;
    private PhotoPagerAdapter adapter;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_bg_ijk_video)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_pic;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra opens the first photo.
            position = intent.getIntExtra("arg_key_file_browse_file_pos", 0);
        }
        // Set before setupViewPager, which jumps to the start page with setCurrentItem.
        mViewPager.setNoScroll(true);
        setupViewPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the finish transition animations and returns without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_finish_trans_in, R.anim.activity_finish_trans_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.image_down, R.id.image_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_down:
                // The dialog is given the current photo's URL and file name and the label "Photo";
                // the listener only shows a toast for each outcome.
                Windialog_Downloading dlg = new Windialog_Downloading();
                dlg.setDownloadInfo(CalveRelApplication.photoList.get(position).getUrl(),
                        CalveRelApplication.photoList.get(position).getFileName(), "Photo");
                dlg.setDownloadListener(new Windialog_Downloading.OnDownloadListener() {
                    @Override
                    public void onFailure() {
                        ToastUtil.showShort(CalveRelApplication.getInstance().getResources().getString(R.string.dash_download_error));
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.showShort(CalveRelApplication.getInstance().getResources().getString(R.string.success_saved));

                    }
                });
                dlg.show(getSupportFragmentManager(), "android");
                break;

            case R.id.image_del:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.cam_album_confirm_del));
                // Deletion runs only from the positive button; the negative button has no
                // listener, so it just closes the dialog.
                builder.setPositiveButton(getResources().getString(R.string.cam_album_confirm), (dialog, which) -> deleteCurrentImage(dialog, which));
                builder.setNegativeButton(getResources().getString(R.string.cam_album_cancel), null);
                builder.create().show();
                break;
        }

    }

    private void deleteCurrentImage(DialogInterface dialog, int which) {
        CamApi service = RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class);
        // A new service is built for each delete, and command 4003 carries the current photo's
        // file path. The subscription is not kept.
        service.getCamListByStr(1, 4003, CalveRelApplication.photoList.get(position).getFilePath())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(camListCmdBean -> onDeleteSuccess(camListCmdBean),
                        throwable -> onDeleteError(throwable));
    }

    private void onDeleteSuccess(CamListCmdBean camListCmdBean) {
        ToastUtil.showShort(getResources().getString(R.string.dash_del_success));
        Intent intent = new Intent();
        intent.putExtra("index", position);
        // Result code -8 with extra "index" carries the deleted photo's position back to the
        // caller; photoList itself is not changed here.
        setResult(-8, intent);
        finish();
    }

    @Override
    public void onSave(String url, String fileName) {
        // The url and fileName arguments are ignored; the download uses the photo at the current
        // position.
        onViewClicked(mDown);
    }

    @Override
    public void onDelete(String path) {
        // The path argument is ignored; deletion goes through the confirm dialog for the current
        // position.
        onViewClicked(mDel);
    }

    private void onDeleteError(Throwable throwable) {
        // Logs the error under tag "nq" and shows a toast; the activity stays open.
        Logger.error("nq", String.valueOf(throwable));
        ToastUtil.showShort(getResources().getString(R.string.dash_del_error));
    }

    private void setupViewPager() {
        // The adapter receives the shared list itself, the same list the download and delete
        // actions index with position.
        adapter = new PhotoPagerAdapter(this, CalveRelApplication.photoList);
        adapter.setOnPhotoActionListener(this);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(position, false);
        // position + 1 is added as numbers before the string joins, so page index 2 of 10 photos
        // shows "3 / 10".
        mHint.setText(position + 1 + " / " + CalveRelApplication.photoList.size() + "");
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Writes the field rather than a local, so a later download or delete acts on the
                // newly shown photo. The parameter named position in the other two callbacks only
                // shadows the field.
                position = pos;
                mHint.setText(position + 1 + " / " + CalveRelApplication.photoList.size() + "");
            }
        });
    }

}
