/*
 * Displays a single local image, taken from the path in the launch extras and loaded by Glide,
 * under a toolbar titled from that path. The delete button opens a confirmation dialog. Its
 * positive button runs confirmDelete, which removes the file, posts on RxBus and closes the screen
 * with the exit animation.
 */
package cn.com.jalnenor.azdome.ui.activity.album;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.FileUtil;

import com.blackview.kapture.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;

public class NewLocalImageBrowseActivity extends BaseCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_camera)
    ImageView imageView;
    @BindView(R.id.lien_del)
    LinearLayout lien_del;

    private String filePath;

    /**
     * Bound as the positive-button callback through this::confirmDelete; dialog and which are not
     * read. It deletes the path mapped by FileUtil.mapToCachePath, then posts code 10008 with
     * value 6 before finishing.
     */
    private void confirmDelete(DialogInterface dialog, int which) {
        FileUtil.deleteMediaFile(NewLocalImageBrowseActivity.this, FileUtil.mapToCachePath(filePath));
        RxBus.getDefault().post(10008, 6);
        finish();
        // Comes after finish so the closing transition uses these animations.
        overridePendingTransition(R.anim.activity_finish_trans_in, R.anim.activity_finish_trans_out);
    }

    @OnClick({
            R.id.lien_del
    })
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.lien_del:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.cam_album_confirm_del));
                builder.setPositiveButton(getResources().getString(R.string.cam_album_confirm), this::confirmDelete);

                builder.setNegativeButton(getResources().getString(R.string.cam_album_cancel), null);
                builder.create().show();
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_image;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.ic_local_linear)
                .init();
    }


    @Override
    protected void initView(Bundle savedInstance) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.getString("arg_key_file_browse_local");
        }
        // The title drops the first 33 characters, so the path must be at least that long. A
        // 40-character path gives a 7-character title, and with no extra the title is null.
        initTitleBar(toolbar, filePath != null ? filePath.substring(33) : null);
        toolbar.setNavigationIcon(R.mipmap.normal_back_white);
        // centerCrop fills the view, the memory cache stays on, and DiskCacheStrategy.ALL stores
        // both the source and the transformed image on disk.
        RequestOptions requestOption = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);


        RequestManager mGlideRequestManager = Glide.with(this);
        // The defaults are set on the manager before load, so this request picks them up.
        mGlideRequestManager.setDefaultRequestOptions(requestOption);
        mGlideRequestManager
                .load(filePath)
                .into(imageView);
    }
}
