/*
 * Shows a swipeable pager over CalveRelApplication.imageList, opened on the image whose path
 * matches the mediaList item chosen by the caller. initView reads the launch extras, maps the
 * mediaList index to an imageList index and builds the pager. Each page change then rewrites
 * position, filePath and the title. The delete button and the adapter's delete callback both end
 * in the same confirmation dialog, while share and save read the current page.
 */
package cn.com.jalnenor.azdome.ui.activity.album;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gallery.PhotoPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.FileUtil;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.MediaUtilsKt;

import com.blackview.kapture.R;
import com.gyf.barlibrary.ImmersionBar;

import share.intent.helper.ShareHelper;

import java.io.File;

/**
 * Pages through CalveRelApplication.imageList. position and filePath follow the page on screen, and
 * both delete and share act on them.
 */
public class LocalImageBrowseActivity extends BaseCompatActivity implements PhotoPagerAdapter.PhotoActionListener {

    @BindView(R.id.local_file_del)
    LinearLayout lien_del;
    @BindView(R.id.viewPager)
    BanViewPager mViewPager;
    @BindView(R.id.local_file_name)
    TextView mLocalName;

    @BindView(R.id.line_all)
    RelativeLayout line_all;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;

    /**
     * Index of the visible page in imageList. It starts as an index into mediaList and is remapped
     * in initView.
     */
    private int position;
    /**
     * Path that is shared. It starts as the launch extra and is replaced on every page change.
     */
    private String filePath;

    /**
     * Also called from onDelete, which passes lien_del so the adapter's delete action opens this
     * same dialog.
     */
    @OnClick({R.id.ijk_back, R.id.local_file_del, R.id.line_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_back:
                finish();
                break;
            case R.id.local_file_del:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.album_del_confirm));
                builder.setPositiveButton(getResources().getString(R.string.album_del), (dialog, which) -> {
                    // Deletes the imageList entry at position, mapped through
                    // FileUtil.mapToCachePath, rather than filePath. The negative button only
                    // dismisses the dialog.
                    FileUtil.deleteMediaFile(LocalImageBrowseActivity.this, FileUtil.mapToCachePath(CalveRelApplication.imageList.get(position).getFilePath()));
                    RxBus.getDefault().post(10008, 6);
                    finish();
                    // Called right after finish so the closing screen uses these animations.
                    overridePendingTransition(R.anim.activity_finish_trans_in, R.anim.activity_finish_trans_out);
                });
                builder.setNegativeButton(getResources().getString(R.string.album_cancel), null);
                builder.create().show();
                break;
            case R.id.line_all:
                ShareHelper.Builder builder1 = new ShareHelper.Builder(this);

                builder1.setContentType("image/*");
                // Shares filePath, which is the launch extra until the first swipe and the
                // selected page's path after it.
                builder1.setShareFileUri(com.blankj.utilcode.util.UriUtils.file2Uri(new File(filePath)));
                builder1.setTitle("Share Image");

                builder1.build().share();
                break;

        }
    }

    @Override
    public void onSave(String url, String fileName) {
        // url is not read; the source file is the imageList entry at the current position.
        MediaUtilsKt.saveToGallery(new File(CalveRelApplication.imageList.get(position).getFilePath()), fileName);
    }

    @Override
    public void onDelete(String path) {
        onViewClicked(lien_del);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imagebrowse;
    }

    @Override
    protected void initView(Bundle savedInstance) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("arg_key_file_browse_sele");
            filePath = bundle.getString("arg_key_file_browse_local");
        }
        Logger.debug("ltnq 图片地址", filePath);
        // The incoming index selects from mediaList, and its path is then searched in imageList.
        // Example: if mediaList[4] has the same path as imageList[2], position becomes 2. With no
        // match the mediaList index is kept, and with several matches the last one wins.
        String path = CalveRelApplication.mediaList.get(position).getPath();
        for (int i = 0; i < CalveRelApplication.imageList.size(); i++) {
            if (CalveRelApplication.imageList.get(i).getFilePath().equals(path)) {
                position = i;
            }
        }
        setupViewPager();
    }

    private void setupViewPager() {
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, CalveRelApplication.imageList);
        adapter.setOnPhotoActionListener(this);

        mViewPager.setAdapter(adapter);
        // Passing false jumps without animation. The page listener is added later, so
        // onPageSelected does not fire for this first page.
        mViewPager.setCurrentItem(position, false);
        try {
            // The title is the last path segment: "dir/sub/a.jpg" splits to [dir, sub, a.jpg] and
            // shows "a.jpg". A null filePath throws here and is only logged.
            mLocalName.setText(filePath.split("/")[filePath.split("/").length - 1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mViewPager.setNoScroll(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the field, hence the qualified assignment. Updating both
                // fields keeps delete, save and share on the visible page.
                LocalImageBrowseActivity.this.position = position;
                filePath = CalveRelApplication.imageList.get(position).getFilePath();
                mLocalName.setText(CalveRelApplication.imageList.get(position).getFileName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.ic_local_linear)
                .init();
    }
}
