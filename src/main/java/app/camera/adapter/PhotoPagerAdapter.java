/*
 * Supplies one full-screen page per MstarCameraDevice to a ViewPager. instantiateItem inflates
 * each page, adds it to the container and returns it as its own key. Each page loads the entry's
 * URL path with Glide and hides its progress bar once the image is ready. A tap on the picture
 * hides the bottom action bar, or closes the hosting activity if the bar is already hidden. The
 * save and delete buttons hide the bar and hand the entry's data to the PhotoActionListener.
 */
package app.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.widgets.view.ScaleImageView;

import com.blackview.kapture.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

//看大图pic item 的适配器
public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Must be an Activity, because onImageClick casts it in order to finish the screen.
     */
    private Context context;
    /**
     * The save and delete handlers use this without a null check, so it must be set before either
     * button is tapped.
     */
    private PhotoActionListener listener;
    public interface PhotoActionListener {
        void onSave(String imgUrl,String fileName);
        void onDelete(String fileName);
    }
    private List<MstarCameraDevice > items;

    /**
     * A tap while the bar is visible only hides the bar. A tap while it is hidden finishes the
     * activity with the exit animations.
     */
    private void onImageClick(RelativeLayout bottomBar,final View view){
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
        }else{
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(
                    R.anim.activity_finish_trans_in,
                    R.anim.activity_finish_trans_out
            );
        }
    }
    /**
     * position is the page index captured when the page was built. The listener receives the
     * entry's URL path and file name.
     */
    private void onSaveClick(RelativeLayout bottomBar,int position, View view){
        bottomBar.setVisibility(View.GONE);
        listener.onSave(items.get(position).getStrUrlPath()
                , items.get(position).getStrFileName());
    }

    private void onDeleteClick(int position,RelativeLayout bottomBar, View view){
        // Delete passes the name path, not the URL path that saving uses.
        listener.onDelete(items.get(position).getStrNamePath());
        // 隐藏底部操作条
        bottomBar.setVisibility(View.GONE);
    }


    public PhotoPagerAdapter(Context context, List<MstarCameraDevice> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnPhotoActionListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    /**
     * object is the page view that instantiateItem returned, so it can be removed directly.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // 创建整个 ViewPager item 项的布局
        View pagerItem = View.inflate(context, R.layout.item_cam_picture, null);

        // 初始化该布局中所包含的 View

        final ScaleImageView pvPic = (ScaleImageView) pagerItem.findViewById(R.id.pv_pic);
        // Stays visible until the load succeeds; nothing hides it if the load fails.
        final ProgressBar pbPicBrowse = (ProgressBar) pagerItem.findViewById(R.id.pb_pic_browse);
        final RelativeLayout bottomBar = (RelativeLayout) pagerItem.findViewById(R.id.linear_browse);
        final Button gallerySave = (Button) pagerItem.findViewById(R.id.save_browse);
        final Button galleryDelete = (Button) pagerItem.findViewById(R.id.dele_browse);


        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, and the
        // memory cache stays on, so paging back to a picture can reuse it.
        RequestOptions defaultOptions = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // Glide 初始化
        RequestOptions options = defaultOptions;
        RequestBuilder<Drawable> main = Glide.with(context)
        .load(items.get(position).getStrUrlPath())
        ;
        main.apply(options);

        // Both callbacks return false, so Glide still hands the image or the error to the target
        // as usual.
        main.listener(new RequestListener<Drawable>() {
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

        // The request starts here, after the options and listener are attached.
        main.into(pvPic);


        // 给该 ViewPager item 项中所有的子 View 设置事件处理方法
        pvPic.setOnMyClickListener((v) -> onImageClick(bottomBar,v));
        // Both buttons capture this page's position, so they act on the entry the page was built
        // for.
        gallerySave.setOnClickListener((v)-> onSaveClick(bottomBar,position,v));
        galleryDelete.setOnClickListener((v)-> onDeleteClick(position, bottomBar,v));

        // 除了以上对 ViewPager item 项进行的处理外.还需要将其添加到 container 视图容器中交
        // ViewPager对象所调用
        container.addView(pagerItem);

        // The view itself serves as the key object, and isViewFromObject matches it by identity.
        return  pagerItem;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view ==object;
    }
}
