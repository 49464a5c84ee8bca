/*
 * Shows a flat list of CalveRelFile entries in which header entries become date-title rows and all
 * others become file rows with a thumbnail. getItemViewType maps each entry's isHeader flag to
 * view type 0 or 1, onCreateViewHolder builds the matching holder, and onBindViewHolder fills it.
 * A file row's thumbnail comes through Glide from a file on disk when that file exists; otherwise
 * a ThumbnailLoadTask gets the entry's URL and name. setEditMode switches every row between plain
 * and check-box display, and a row tap hands the position, the whole list and the row's image
 * views to the listener.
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

public class CalveRelFileAdapter extends RecyclerView.Adapter<CalveRelFileAdapter.CalveRelBaseViewHolder> {
    private Context context;
    /**
     * The caller's list is kept as given, so changes made by the caller or through getFiles show
     * up after the next notify call.
     */
    private List<CalveRelFile> files;
    /**
     * Set only through setEditMode; false hides the check icon and the existing-file text on every
     * file row.
     */
    private boolean multiSelect;
    /**
     * Must be set before a file row is tapped, because onItemClick calls it with no null check.
     */
    private CalveRelFileActionListener listener;
    /**
     * When true, the file's own path is the thumbnail source. Otherwise a copy under
     * FileUtil.konnectCacheDir with the same file name is used.
     */
    private boolean localMode;

    /**
     * Leaves localMode false, so thumbnails are read from the cache directory.
     */
    public CalveRelFileAdapter(Context context, List<CalveRelFile> files) {
        if (this.files != null) {
            this.files.clear();
        }
        this.context = context;
        this.files = files;
    }

    public CalveRelFileAdapter(Context context, List<CalveRelFile> files, boolean localMode) {
        if (this.files != null) {
            this.files.clear();
        }
        this.context = context;
        this.files = files;
        this.localMode = localMode;
    }

    @Override
    public CalveRelBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // getItemViewType returns only 0 for headers and 1 for files.
        switch (viewType) {
            case 0:
                return new CalveRelTitleViewHolder(inflater.inflate(R.layout.item_recycler_camera_title, parent, false));
            case 1:
                return new CalveRelFileViewHolder(inflater.inflate(R.layout.item_recycler_camera_title_, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final CalveRelBaseViewHolder holder, int position, List<Object> payloads) {
        // Payloads are not used; both branches do the same full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(final CalveRelBaseViewHolder holder, int position) {
        final CalveRelFile file = files.get(position);
        // Header holders fill only titleView, so the file branch below must never run for a header
        // row.
        if (files.get(position).isHeader()) {
            holder.titleView.setText(files.get(position).getTitle());
        } else {
            // A case-sensitive substring test on the name: ".MOV", ".MP4" and ".mp4" show the
            // video icon, and any other name hides it with INVISIBLE, which keeps its space.
            holder.videoIcon.setVisibility(file.getFileName().contains(".MOV") || file.getFileName().contains(".MP4") || file.getFileName().contains(".mp4") ?
                    View.VISIBLE : View.INVISIBLE);
            if (holder.thumbnail != null) {
                // Example: file name "A.JPG" outside localMode gives konnectCacheDir + "/A.JPG".
                File thumbnail = localMode ? new File(file.getFilePath()) : new File(FileUtil.konnectCacheDir + "/" + file.getFileName());
                // With no file on disk, the row's ImageView goes to ThumbnailLoadTask along with
                // the URL and name, so that task sets the image rather than Glide.
                if (!thumbnail.exists()) {
                    new ThumbnailLoadTask(holder.thumbnail).execute(
                            file.getUrl(), file.getFileName());
                } else {
                    // One placeholder covers both loading and errors, and DiskCacheStrategy.ALL
                    // lets Glide keep both the original and the resized data on disk.
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.ic_placeholder)
                            .error(R.mipmap.ic_placeholder)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.HIGH);
                    // Loads the same location that the existence check above used.
                    if (localMode) {
                        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(file.getFilePath());
                        requestBuilder.apply(options);
                        // thumbnail(0.2f) makes Glide first show a copy at one fifth of the target
                        // size while the full image loads.
                        requestBuilder.thumbnail(0.2f);
                        requestBuilder.into(holder.thumbnail);
                    } else {
                        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(FileUtil.konnectCacheDir + "/" + file.getFileName());
                        requestBuilder.apply(options);
                        requestBuilder.thumbnail(0.2f);
                        requestBuilder.into(holder.thumbnail);
                    }
                }
            }
            // Both branches set the visibility because holders are reused, so a row bound in edit
            // mode would otherwise keep its check icon after edit mode ends.
            if (!multiSelect) {
                holder.checkIcon.setVisibility(View.GONE);
                holder.repText.setVisibility(View.GONE);
            } else {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setImageResource(file.isChecked() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
                // The path is joined with no separator, so photoPath must end with one. The
                // text shows when a file of that name already exists there.
                holder.repText.setVisibility(FileUtil.fileExists(AppConstants.CamPathConstants.photoPath + file.getFileName()) ? View.VISIBLE : View.GONE);
            }

            // Only file rows get a click listener; header rows do not react to taps.
            holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        }
    }

    /**
     * 文件列表时间标题holder
     */
    public class CalveRelTitleViewHolder extends CalveRelBaseViewHolder {

        CalveRelTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title_time);
        }
    }

    /**
     * 文件列表holder
     */
    public class CalveRelFileViewHolder extends CalveRelBaseViewHolder {

        CalveRelFileViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_item_image);
            videoIcon = (ImageView) itemView.findViewById(R.id.gallery_video);
            checkIcon = (ImageView) itemView.findViewById(R.id.gallery_selected);
            repText = (TextView) itemView.findViewById(R.id.gallery_rep);
        }
    }

    /**
     * holder基类
     */
    public class CalveRelBaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each subclass fills only its own fields, so in a title holder thumbnail, videoIcon,
         * checkIcon and repText stay null, and in a file holder titleView stays null.
         */
        ImageView thumbnail;
        TextView titleView;
        ImageView videoIcon;
        ImageView checkIcon;
        public TextView repText;

        CalveRelBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 设置多选模式
     */
    public void setEditMode(Boolean multiSelect) {
        // The Boolean is unboxed, so passing null throws; all rows are then rebound so every file
        // row switches display at once.
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    public void setOnFileClickListener(CalveRelFileActionListener listener) {
        this.listener = listener;
    }

    private void onItemClick(CalveRelBaseViewHolder holder, View view) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the data is changing, and
        // that value is passed on unchanged together with the whole list.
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


    public interface CalveRelFileActionListener {
        void onFileAction(int position, List<?> files, ImageView thumbnail, ImageView videoIcon);
    }

    /**
     * Creates an empty list when none was given, so callers can add to it; the adapter shows those
     * entries after a notify call.
     */
    public List<CalveRelFile> getFiles() {
        if (files == null) {
            files = new ArrayList<>();
        }
        return files;
    }
}
