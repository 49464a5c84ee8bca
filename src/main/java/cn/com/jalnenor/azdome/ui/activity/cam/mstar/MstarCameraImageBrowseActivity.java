/*
 * Shows the camera photos from the shared static list MstarPhotoPresenter.photos in a full-screen
 * pager, opening at the index passed by the previous screen. The field position always tracks the
 * page on screen, and both the download and the delete action act on photos.get(position) at the
 * moment they run. The adapter's save and delete callbacks go through the same click handler as
 * the two buttons by passing in the bound views. A confirmed delete sends a request to the camera
 * and, on any answer, returns the deleted index to the caller and closes.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.net.CamApi;
import app.cam.files.MstarPhotoPresenter;
import app.camera.adapter.PhotoPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.ui.widgets.Windialog_Downloading;
import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

public class MstarCameraImageBrowseActivity extends BaseCompatActivity implements PhotoPagerAdapter.PhotoActionListener {

    @BindView(R.id.viewPager)
    BanViewPager mViewPager;       //防侧滑的ViewPager
    @BindView(R.id.image_hint)
    TextView mHint;                //第几张照片的提示，分隔符，

    @BindView(R.id.image_down)
    TextView mDown;

    @BindView(R.id.image_del)
    TextView mDel;

    private PhotoPagerAdapter adapter;      //适配器

    /**
     * Zero-based index into MstarPhotoPresenter.photos: read from the intent extra in initView (0
     * if the extra is absent) and replaced by onPageSelected on every page change.
     */
    private int position;          //当前选择的照片位置
    //设置XML文件 返回布局的资源ID
    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_pic;
    }

    //设置状态栏相关
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_bg_ijk_video)
                .init();
    }

    //初始化操作
    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            //获取上个Activity传递过来的要显示的图片的位置
            position = intent.getIntExtra("arg_key_file_browse_file_pos", 0);
        }

        mViewPager.setNoScroll(true);
        // The extra must be a valid index into a non-empty photos list, because get(position) runs
        // here before the pager exists and throws otherwise.
        Log.e("photo", MstarPhotoPresenter.photos.get(position).getStrUrlPath());
        initViewPager();
    }

    //初始化ViewPager的显示内容
    private void initViewPager() {
        // The adapter gets the shared list itself, so the pager pages and the indexes used by the
        // hint, download and delete all refer to the same list.
        adapter = new PhotoPagerAdapter(this, MstarPhotoPresenter.photos);
        adapter.setOnPhotoActionListener(this);
        mViewPager.setAdapter(adapter);                 //给ViewPager设置适配器
        // false jumps straight to the passed page without a scroll animation, so the first page
        // shown is the one that was picked.
        mViewPager.setCurrentItem(position, false);     //当前位置
        // position is zero-based, so the hint adds 1. The int addition runs before the string
        // concatenation: position 2 in a list of 5 gives 2 + 1 = 3, then "3 / 5".
        mHint.setText(position + 1 + " / " + MstarPhotoPresenter.photos.size());    //显示第几张图，分隔符

        // The listener is added after setCurrentItem, so the first jump does not reach it; the
        // hint set just above covers that first page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int s) {       //s为选中的页面位置
                position = s;            //重新得到页数，以此显示几张还有删除的图片
                mHint.setText(position + 1 + " / " + MstarPhotoPresenter.photos.size());
            }
        });
    }

    @Override
    public void onSave(String url, String fileName) {
        // Passing the bound mDown view makes onViewClicked's switch on getId take the download
        // branch. The url and fileName arguments are not used; the photo at position is
        // downloaded.
        onViewClicked(mDown);
    }

    @Override
    public void onDelete(String path) {
        // Routes through the delete branch in the same way. The path argument is not used; the
        // photo at position is deleted.
        onViewClicked(mDel);
    }

    //返回键：关闭界面并使用退出动画
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen. overridePendingTransition is called right after finish
        // so that the closing uses the exit animation.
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
                Windialog_Downloading windialogDownloading = new Windialog_Downloading();
                // URL and file name are read from the photo at position when the button is tapped,
                // so they follow the page currently shown.
                windialogDownloading.setDownloadInfo(MstarPhotoPresenter.photos.get(position).getStrUrlPath(), MstarPhotoPresenter.photos.get(position).getStrFileName(), "Photo");
                windialogDownloading.setDownloadListener(new Windialog_Downloading.OnDownloadListener() {
                    @Override
                    public void onFailure() {
                        ToastUtil.showShort(CalveRelApplication.getInstance().getResources().getString(R.string.dash_download_error));
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.showShort(CalveRelApplication.getInstance().getResources().getString(R.string.success_saved));
                    }
                });
                // The download dialog runs as a fragment under the support fragment manager; the
                // two listener callbacks above only show a toast.
                windialogDownloading.show(getSupportFragmentManager(), "android");
                break;
            case R.id.image_del:
                //删除对话框
                //创建一个对话框的Builder
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.cam_album_confirm_del));    //设置内容

                //设置正按钮
                builder.setPositiveButton(getResources().getString(R.string.cam_album_confirm), (dialog, which) -> {
                    //确定删除，一张图显示一个按钮，那么删除就是position位置，所以直接取position值
                    CamApi camApi = RetrofitHelper.createScalarsService("http://192.72.1.1/cgi-bin/", CamApi.class);
                    // The camera is sent a "del" request with the selected photo's name path. The
                    // photo is looked up when the user confirms, not when the dialog opens.
                    camApi.getConfigValue("del", MstarPhotoPresenter.photos.get(position).getStrNamePath())
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(s -> {
                                //未检查返回内容，直接按删除成功处理
                                ToastUtil.showShort(getResources().getString(R.string.dash_del_success));
                                // Reports the deleted index through result code -8 and the extra
                                // "index". The shared photos list is not changed on this screen.
                                Intent intent = new Intent();
                                intent.putExtra("index", position);
                                setResult(-8, intent);
                                finish();
                            }, throwable -> {
                                // On failure the error is logged and shown as a toast, and the
                                // screen stays open on the same photo.
                                Logger.error("nq", String.valueOf(throwable));
                                ToastUtil.showShort(getResources().getString(R.string.dash_del_error));
                            });
                });

                //设置副按钮
                builder.setNegativeButton(getResources().getString(R.string.cam_album_cancel), null);

                //生成显示
                builder.create().show();
                break;
        }
    }
}
