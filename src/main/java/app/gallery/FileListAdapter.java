/*
 * Feeds a RecyclerView with a mixed list of album entries. getItemViewType picks the header or
 * file layout from isHeader. onBindViewHolder fills headers with their date, and fills file rows
 * with a Glide-loaded thumbnail, a video marker chosen by extension and a check mark that follows
 * editMode. Clicks and long clicks go to the FileActionListener together with the whole list, so
 * the listener can look up or change entries. setEditMode redraws every row.
 */
package app.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;
import cn.com.privemex.util.FileUtil;

import com.blackview.kapture.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

/**
 * Local album grid: date header rows (view type 0) and file rows (type 1) with a thumbnail, a
 * video marker and, in edit mode, a check mark.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileHolder> {
    /**
     * Used both to inflate rows and as the context of Glide requests.
     */
    private Context context;
    private List<CalveRelFileLocal> files;
    /**
     * When true, the file itself is the thumbnail source; otherwise its copy under
     * FileUtil.konnectCacheDir.
     */
    private boolean localMode;
    /**
     * Set only through setEditMode. It controls whether check marks show; the selection itself is
     * each entry's isSelected.
     */
    private boolean editMode;
    private FileActionListener listener;

    public FileListAdapter(Context context, List<CalveRelFileLocal> files, boolean localMode) {
        this.context = context;
        this.files = files;
        this.localMode = localMode;
    }

    @Override
    public int getItemViewType(int position) {
        return files.get(position).isHeader() ? 0 : 1;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // View type 0 takes the header layout and type 1 the file layout, matching
        // getItemViewType.
        return new FileHolder(inflater.inflate(viewType == 0 ? R.layout.item_recycler_camera_title
                : R.layout.item_recycler_camera_title_, parent, false));
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        CalveRelFileLocal file = files.get(position);
        if (file.isHeader()) {
            holder.titleView.setText(file.getDate());
            // Header rows stop here, so they get no thumbnail and no click handlers.
            return;
        }
        // Outside local mode only the file name is kept and looked up in the cache folder. For
        // example, dir/A001.JPG becomes konnectCacheDir + "/A001.JPG".
        String path = localMode ? file.getPath() : FileUtil.konnectCacheDir + "/" + new File(file.getPath()).getName();
        Glide.with(context).load(path)
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder))
                .into(holder.thumbnail);
        // The extension test ignores case, so .MP4 and .mov both show the marker. INVISIBLE keeps
        // the marker's space in the layout.
        holder.videoIcon.setVisibility(path.toLowerCase().endsWith(".mp4") || path.toLowerCase().endsWith(".mov") ? View.VISIBLE : View.INVISIBLE);
        // GONE hides the check mark outside edit mode without reserving its space.
        holder.checkIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkIcon.setImageResource(file.isSelected() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        // The position is read at click time, so it stays correct after rows are inserted or
        // removed without a rebind.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), files));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(holder.getAdapterPosition(), files);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public List<CalveRelFileLocal> getFiles() {
        return files;
    }

    /**
     * The boxed Boolean is unboxed into the field. notifyDataSetChanged rebinds every row, so all
     * check marks appear or vanish together.
     */
    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnFileActionListener(FileActionListener listener) {
        this.listener = listener;
    }

    public interface FileActionListener {
        void onItemClick(int position, List<CalveRelFileLocal> files);

        void onItemLongClick(int position, List<CalveRelFileLocal> files);
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView thumbnail;
        ImageView videoIcon;
        ImageView checkIcon;

        FileHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title_time);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_item_image);
            videoIcon = (ImageView) itemView.findViewById(R.id.gallery_video);
            checkIcon = (ImageView) itemView.findViewById(R.id.gallery_selected);
        }
    }
}
