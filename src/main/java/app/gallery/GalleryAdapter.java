/*
 * Binds a list of CalveRelFile entries to two row types, date titles for header entries and file
 * tiles for the rest, chosen in getItemViewType from isHeader. For a file tile onBindViewHolder
 * loads the thumbnail with Glide from a cached file named after the entry, and falls back to a
 * ThumbnailLoadTask with the entry's URL when no such file exists. It then sets the video, lock
 * and check icons. The selection display is adapter state changed only by setEditMode, which
 * rebinds every row, and taps go to the listener with the adapter position and the full list.
 */
package app.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.ui.widgets.ThumbnailLoadTask;
import cn.com.privemex.util.FileUtil;

import com.blackview.kapture.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 行车记录仪文件管理适配器
 */

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryBaseViewHolder> {
    /**
     * Works like CalveRelFileAdapter, but thumbnails always come from FileUtil.konnectCacheDir, file rows
     * can show a lock icon, and the size text is hidden.
     */
    private Context context;
    /**
     * Kept as passed in; getFiles hands out this same list object.
     */
    private List<CalveRelFile> files;
    /**
     * False hides the check icon and the existing-file text on every file tile.
     */
    private boolean selectMode;
    /**
     * onItemClick calls this without a null check, so it must be set before any tile is tapped.
     */
    private GalleryFileActionListener listener;

    public GalleryAdapter(Context context, List<CalveRelFile> files) {
        if (this.files != null) {
            this.files.clear();
        }
        this.context = context;
        this.files = files;
    }

    @Override
    public GalleryBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            // Only 0 (header) and 1 (file) come from getItemViewType.
            case 0:
                return new GalleryTitleViewHolder(inflater.inflate(R.layout.item_recycler_camera_title, parent, false));
            case 1:
                return new GalleryFileViewHolder(inflater.inflate(R.layout.item_recycler_camera_title_, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final GalleryBaseViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored; both branches rebind the whole row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(final GalleryBaseViewHolder holder, int position) {
        final CalveRelFile file = files.get(position);
        // Title holders fill only titleText, so the file branch must not run for them.
        if (files.get(position).isHeader()) {
            holder.titleText.setText(files.get(position).getTitle());
        } else {
            // Case-sensitive substring match, e.g. "C.MOV" shows the icon and "C.mov" hides it.
            holder.videoIcon.setVisibility(file.getFileName().contains(".MOV") || file.getFileName().contains(".MP4") || file.getFileName().contains(".mp4")
                    ? View.VISIBLE : View.INVISIBLE);
            if (holder.thumbnail != null) {
                // Example: file name "B.MOV" gives konnectCacheDir + "/B.MOV".
                File thumbnail = new File(FileUtil.konnectCacheDir + "/" + file.getFileName());
                // Without a cached file the task receives the URL and file name and sets the tile
                // image itself.
                if (!thumbnail.exists()) {
                    new ThumbnailLoadTask(holder.thumbnail).execute(
                            file.getUrl(), file.getFileName());
                } else {
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.ic_placeholder)
                            .error(R.mipmap.ic_placeholder)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.HIGH);
                    RequestBuilder<Drawable> load = Glide.with(context).load(
                            FileUtil.konnectCacheDir + "/" + file.getFileName());
                    load.apply(options);
                    // Glide first shows a one-fifth-size version of the same image while the full
                    // one loads.
                    load.thumbnail(0.2f);
                    load.into(holder.thumbnail);
                }
            }

            // 路径含 "RO" 或 "Emergency" 时隐藏视频图标并显示锁图标
            if (file.getUrl().contains("RO") || file.getUrl().contains("Emergency")) {
                // This runs after the video icon was set above, so a locked file shows only the
                // lock; getUrl must not return null here.
                holder.videoIcon.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockIcon.setVisibility(View.GONE);
            }
            // Every bind sets both views because holders are reused between tiles bound in
            // different modes.
            if (!selectMode) {
                holder.checkIcon.setVisibility(View.GONE);
                holder.repText.setVisibility(View.GONE);
            } else {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setImageResource(file.isChecked() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
                // The path is joined with no separator, so roPath must end with one.
                holder.repText.setVisibility(FileUtil.fileExists(AppConstants.CamPathConstants.roPath + file.getFileName()) ? View.VISIBLE : View.GONE);
            }

            // Title rows get no click listener.
            holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
            // Hidden on every bind, since this adapter never fills the size text.
            holder.sizeText.setVisibility(View.GONE);
        }
    }

    /**
     * 列表时间标题holder
     */
    public class GalleryTitleViewHolder extends GalleryBaseViewHolder {

        GalleryTitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_title_time);
        }
    }

    /**
     * 列表holder
     */
    public class GalleryFileViewHolder extends GalleryBaseViewHolder {

        GalleryFileViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_item_image);
            videoIcon = (ImageView) itemView.findViewById(R.id.gallery_video);
            checkIcon = (ImageView) itemView.findViewById(R.id.gallery_selected);
            repText = (TextView) itemView.findViewById(R.id.gallery_rep);
            sizeText = (TextView) itemView.findViewById(R.id.gallery_filesize);
            lockIcon = (ImageView) itemView.findViewById(R.id.gallery_lock);
        }
    }

    /**
     * holder基类
     */
    class GalleryBaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Subclasses fill only their own views and the rest stay null, e.g. lockIcon is null in a
         * title holder.
         */
        ImageView thumbnail;
        TextView titleText;
        ImageView videoIcon;
        ImageView checkIcon;
        ImageView lockIcon;
        TextView repText;
        TextView sizeText;

        GalleryBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 设置多选模式
     */
    public void setEditMode(Boolean multiSelect) {
        // Unboxes the Boolean, so null throws; notifyDataSetChanged then redraws every row in the
        // new mode.
        this.selectMode = multiSelect;
        notifyDataSetChanged();
    }

    public void setOnFileClickListener(GalleryFileActionListener listener) {
        this.listener = listener;
    }

    private void onItemClick(GalleryBaseViewHolder holder, View view) {
        // getAdapterPosition may be RecyclerView.NO_POSITION (-1) during a data change and is
        // passed through; the listener gets the whole list to index into.
        listener.onFileAction(holder.getAdapterPosition(), files, holder.thumbnail, holder.videoIcon);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public int getItemViewType(int position) {
        return files.get(position).isHeader() ? 0 : 1;
    }


    public interface GalleryFileActionListener {
        void onFileAction(int position, List<?> files, ImageView thumbnail, ImageView videoIcon);
    }

    public List<CalveRelFile> getFiles() {
        // Supplies an empty list when none was given, so callers always get a list.
        if (files == null) {
            files = new ArrayList<>();
        }
        return files;
    }
}
