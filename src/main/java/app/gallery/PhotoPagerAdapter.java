/*
 * Pages through CalveRelFile photos in a ViewPager, with one inflated page per position and the
 * page View itself used as the page key. instantiateItem loads the picture through Glide, hides
 * the page's progress bar once the image is ready, and wires the picture tap and the save and
 * delete buttons. The picture tap hides the action bar or finishes the Activity, while save and
 * delete pass the file's URL and name or its path to the PhotoActionListener and hide the bar.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.ui.widgets.view.ScaleImageView;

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

import java.io.File;
import java.util.List;

/**
 * 图片浏览适配器
 */

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * One page per CalveRelFile. Each page loads the picture (from the phone or the camera) and has
     * save and delete buttons for that same file.
     */
    private Context context;
    /**
     * Page positions index into this list; the button lambdas capture the position and read the
     * entry when tapped.
     */
    private List<CalveRelFile> photos;
    /**
     * Must be set before save or delete is tapped, since those handlers call it with no null
     * check.
     */
    private PhotoActionListener listener;

    /**
     * The context must be an Activity, because onCloseClick casts it to finish the screen.
     */
    public PhotoPagerAdapter(Context context, List<CalveRelFile> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View as its key, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the view is added to the container at the end of this method.
        View view = View.inflate(context, R.layout.item_cam_picture, null);
        final ScaleImageView iv_page = (ScaleImageView) view.findViewById(R.id.pv_pic);
        final ProgressBar pb_pic_browse = (ProgressBar) view.findViewById(R.id.pb_pic_browse);
        final RelativeLayout rl_linear_browse = (RelativeLayout) view.findViewById(R.id.linear_browse);
        final Button btn_save = (Button) view.findViewById(R.id.save_browse);
        final Button btn_dele = (Button) view.findViewById(R.id.dele_browse);

        // No placeholder is set, so the progress bar is the only sign of loading.
        RequestOptions options = new RequestOptions()
                .centerCrop().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

        // A file on the phone (local album) loads from its path, a camera file from its URL.
        File local = new File(photos.get(position).getFilePath());
        // isFile is false for a missing path or a directory, so such an entry loads from its URL;
        // the path must not be null, since File rejects null.
        RequestBuilder<Drawable> load = local.isFile() ? Glide.with(context).load(local) : Glide.with(context).load(photos.get(position).getUrl());
        load.apply(options);
        load.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure, and the progress bar stays
                // visible.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                pb_pic_browse.setVisibility(View.GONE);
                // Returning false lets Glide still put the drawable into the ScaleImageView.
                return false;
            }
        });
        load.into(iv_page);
        // Each tap on the picture goes to onCloseClick with this page's action bar.
        iv_page.setOnMyClickListener(v -> onCloseClick(rl_linear_browse, v));

        /**
         * 下载按钮点击事件
         */
        btn_save.setOnClickListener(v -> onSaveClick(rl_linear_browse, position, v));

        /**
         * 删除按钮点击事件
         */
        btn_dele.setOnClickListener(v -> onDeleteClick(position, rl_linear_browse, v));

        // The added view is returned, which is what isViewFromObject and destroyItem compare and
        // remove.
        container.addView(view);
        return view;
    }

    /**
     * 点击图片：操作栏显示时隐藏操作栏，否则关闭页面
     */
    private void onCloseClick(RelativeLayout rl_linear_browse, View v) {
        // With the bar shown, a tap hides it and a later tap closes the screen; nothing in this
        // adapter shows the bar again.
        if (rl_linear_browse.getVisibility() == View.VISIBLE) {
            rl_linear_browse.setVisibility(View.GONE);
        } else {
            Activity activity = (Activity) context;
            activity.finish();
            // Called right after finish so that the closing uses these animations instead of the
            // default ones.
            activity.overridePendingTransition(R.anim.activity_finish_trans_in,
                    R.anim.activity_finish_trans_out);
        }
    }

    /**
     * 保存图片
     *
     * @param rl_linear_browse 操作栏
     * @param position         图片在资源list中的位置
     */
    private void onSaveClick(RelativeLayout rl_linear_browse, int position, View v) {
        rl_linear_browse.setVisibility(View.GONE);
        // Always passes the URL and file name, even for a photo that was loaded from a local path.
        listener.onSave(photos.get(position).getUrl(), photos.get(position).getFileName());
    }

    private void onDeleteClick(int position, RelativeLayout rl_linear_browse, View v) {
        // Passes the local file path, and the bar is hidden only after the listener returns.
        listener.onDelete(photos.get(position).getFilePath());
        rl_linear_browse.setVisibility(View.GONE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page View returned by instantiateItem.
        container.removeView((View) object);
    }

    public void setOnPhotoActionListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    public interface PhotoActionListener {

        void onSave(String url, String fileName);

        void onDelete(String path);
    }
}
