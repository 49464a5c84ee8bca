/*
 * Shows one dash-cam photo given by URL and lets the user save it locally or delete it on the
 * camera. initView reads the file's URL, name, index and delete paths from the launching Intent,
 * sets the toolbar title, and loads the image with Glide while a progress bar is shown. The
 * download action opens a downloading dialog only when no copy exists under the photo folder. The
 * delete action asks for confirmation, then sends a request whose endpoint and arguments depend on
 * AppConstants.cameraType. A successful delete returns result code -8 with the file's index and
 * closes the screen; failures only show a toast.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import app.net.CamApi;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.jalnenor.azdome.ui.widgets.Windialog_Downloading;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ToastUtil;
import cn.com.privemex.util.FileUtil;

import com.blackview.kapture.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.gyf.barlibrary.ImmersionBar;

public class NewCameraImageActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_camera)
    ImageView imageView;
    @BindView(R.id.image_down)
    LinearLayout image_down;
    @BindView(R.id.image_del)
    LinearLayout image_del;
    @BindView(R.id.pb_pic_browse)
    ProgressBar pbPicBrowse;
    @BindView(R.id.image_down_textimage)
    TextImageView imageViewdown;

    /**
     * Index of this file in the caller's list, defaulting to 0 when the extra is absent. It is
     * sent back under "index" after a delete.
     */
    private int position;
    /**
     * The same address is used for the Glide preview and as the download source.
     */
    private String url; //文件uri
    /**
     * Used as the toolbar title, in the local path photoPath + fileName that is checked for an
     * existing copy, and as the name given to the download. If it is null, the concatenation
     * yields a path ending in "null".
     */
    private String fileName;
    /**
     * fileNamePath is the delete argument for camera types 1 and 2, and strNamePath is the delete
     * argument for type 3.
     */
    private String fileNamePath;
    private String strNamePath;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_image;
    }

    @Override
    protected void initImmersionBar() {
        // Runs the base setup first, then sets light status bar text on the ic_local_linear
        // colour.
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.ic_local_linear)
                .init();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves position at 0 and the strings null. A missing Intent leaves
            // every field at its default.
            position = intent.getIntExtra("arg_key_file_browse_file_pos", 0);
            url = intent.getStringExtra("arg_key_file_browse_file_url");
            fileName = intent.getStringExtra("arg_key_file_browse_file_name");
            fileNamePath = intent.getStringExtra("arg_key_file_browse_file_name_path");
            strNamePath = intent.getStringExtra("StrNamePath");
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Back-arrow taps go to onNavigationClick, which defers to navigateBack from the base
        // class.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // An absent or empty file name falls back to the generic picture title.
        if (fileName != null && !"".equals(fileName)) {
            initTitleBar(toolbar, fileName);
        } else {
            initTitleBar(toolbar,getResources().getString(R.string.dash_cam_picture));
        }
        toolbar.setNavigationIcon(R.mipmap.normal_back_white);

        // A copy already saved under photoPath greys the download label. The same path check in
        // onViewClicked refuses a second download.
        if (FileUtil.fileExists(AppConstants.CamPathConstants.photoPath + fileName)) {
            imageViewdown.setTextColor(getResources().getColor(R.color.mask_color));
        }

        //设置图片缓存策略
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // The options above use DiskCacheStrategy.ALL, which keeps both the original and the
        // decoded image on disk, so reopening the same url can be served from cache.
        Logger.debug("ltcam", url);
        RequestBuilder<Drawable> request = Glide.with(mContext).load(url);
        request.apply(options);
        request.listener(new RequestListener<Drawable>() {
            // The progress bar is hidden only on success; after a failure it stays visible.
            // Returning false in both callbacks lets Glide go on with its normal handling, such as
            // setting the drawable on imageView.
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                pbPicBrowse.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });
        request.into(imageView);
    }

    private void onNavigationClick(View v) {
        navigateBack();
    }


    /**
     * Both buttons route here through the binding class. Download re-checks the local file at
     * click time instead of relying on the label colour, so a copy saved since the screen opened
     * is refused with album_file_exist.
     */
    @OnClick({R.id.image_down, R.id.image_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_down:
                if (!FileUtil.fileExists(AppConstants.CamPathConstants.photoPath + fileName)) {
                    Windialog_Downloading downloadDialog = new Windialog_Downloading();
                    // The dialog gets the same url as the preview, the display name, and the type
                    // label "Photo".
                    downloadDialog.setDownloadInfo(url, fileName, "Photo");
                    downloadDialog.setDownloadListener(new Windialog_Downloading.OnDownloadListener() {
                        @Override
                        public void onSuccess() {
                            // On success the label is greyed to match what initView shows for an
                            // existing copy. The button stays enabled, and later taps are stopped
                            // by the exists check.
                            image_down.setEnabled(true);
                            imageViewdown.setTextColor(getResources().getColor(R.color.mask_color));
                            ToastUtil.showShort(getResources().getString(R.string.success_saved));
                        }

                        @Override
                        public void onFailure() {
                            // A failure only shows a toast; the label keeps its colour, so the
                            // user can try again.
                            ToastUtil.showShort(getResources().getString(R.string.dash_download_error));
                        }
                    });
                    downloadDialog.show(getSupportFragmentManager(), "android");
                } else {
                    ToastUtil.showShort(getResources().getString(R.string.album_file_exist));
                }
                break;
            case R.id.image_del:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.cam_album_confirm_del));
                // Only the positive button triggers a request. The negative button has no listener
                // and just dismisses the dialog.
                builder.setPositiveButton(getResources().getString(R.string.cam_album_confirm), this::onDeleteConfirmed);
                builder.setNegativeButton(getResources().getString(R.string.cam_album_cancel), null);
                builder.create().show();
                break;
        }
    }

    // Each camera type is deleted through its own endpoint
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        // Types other than 1, 2 and 3 send no request and leave the screen open.
        switch (AppConstants.cameraType) {
            case 1:
                // Type 1 sends fileNamePath to deleteFile on a plain-text service;
                // onHisnetDeleteSuccess does not read the reply string.
                RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class).deleteFile(fileNamePath)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(this::onHisnetDeleteSuccess, this::onHisnetDeleteError);
                break;
            case 2:
                // Type 2 sends list command 4003 with fileNamePath through an XML service whose
                // reply is parsed into CamListCmdBean. Success depends only on the request
                // completing, not on the bean's content.
                RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class).getCamListByStr(1, 4003,
                        fileNamePath)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(this::onListCmdDeleteSuccess, this::onListCmdDeleteError);
                break;
            case 3:
                // Type 3 passes "del" and strNamePath to getConfigValue; as with type 1, the reply
                // text is not inspected.
                RetrofitHelper.createScalarsService("http://192.72.1.1/cgi-bin/", CamApi.class).getConfigValue("del",strNamePath)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(this::onCgiDeleteSuccess, this::onCgiDeleteError);
                break;
        }
    }

    /**
     * All three success handlers do the same thing: show a toast, set result code -8 with position
     * under "index", and finish.
     */
    private void onCgiDeleteSuccess(String s) {
        ToastUtil.showShort(getResources().getString(R.string.dash_del_success));
        Intent intent = new Intent();
        intent.putExtra("index", position);
        setResult(-8, intent);
        finish();
    }

    /**
     * Each error handler logs under the "cam" tag and shows a toast. The screen stays open, so the
     * delete can be retried.
     */
    private void onCgiDeleteError(Throwable throwable) {
        Logger.error("cam",String.valueOf(throwable));
        ToastUtil.showShort(getResources().getString(R.string.dash_del_error));
    }

    /**
     * Type 2 success; the parsed bean is not read.
     */
    private void onListCmdDeleteSuccess(CamListCmdBean bean) {
        ToastUtil.showShort(getResources().getString(R.string.dash_del_success));
        Intent intent = new Intent();
        intent.putExtra("index", position);
        setResult(-8, intent);
        finish();
    }

    private void onListCmdDeleteError(Throwable throwable) {
        Logger.error("cam",String.valueOf(throwable));
        ToastUtil.showShort(getResources().getString(R.string.dash_del_error));
    }

    /**
     * Type 1 success; same result code and extra as the other types.
     */
    private void onHisnetDeleteSuccess(String s) {
        ToastUtil.showShort(getResources().getString(R.string.dash_del_success));
        Intent intent = new Intent();
        intent.putExtra("index", position);
        setResult(-8, intent);
        finish();
    }

    private void onHisnetDeleteError(Throwable throwable) {
        Logger.error("cam",String.valueOf(throwable));
        ToastUtil.showShort(getResources().getString(R.string.dash_del_error));
    }
}
