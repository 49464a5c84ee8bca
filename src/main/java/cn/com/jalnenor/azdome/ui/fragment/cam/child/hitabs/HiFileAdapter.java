/*
 * Draws each Hi camera file as a grid cell. The cell shows a Glide-loaded thumbnail, a video mark,
 * a lock mark, the file time, a downloaded label and, in edit mode, a check box. It reads from a
 * list owned by the fragment, so callers change the list and then call setEditMode or a notify
 * method to redraw. Clicks are forwarded by current adapter position to the registered listener.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.list.FileListHolder;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.privemex.util.FileUtil;

import com.blackview.kapture.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Grid of Hi camera files: thumbnail, time, a lock mark for locked files, "downloaded" when the
 * file is already in localDir, and a check mark in edit mode. The presenters edit its list
 * through FileListHolder after a delete.
 */
public class HiFileAdapter extends RecyclerView.Adapter<HiFileAdapter.FileHolder> implements FileListHolder {
    private final Activity activity;
    private final List<HiCameraDevice> items;
    private final String localDir;
    private boolean editMode;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public HiFileAdapter(Activity activity, List<HiCameraDevice> items, String localDir) {
        this.activity = activity;
        // The list is stored as given, not copied, so the fragment and presenters see the same
        // objects and selection flags.
        this.items = items;
        this.localDir = localDir;
    }

    /**
     * Redraws every row, because the check box visibility of all cells depends on this flag.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public List<HiCameraDevice> getItems() {
        return items;
    }

    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(activity).inflate(R.layout.item_recycler_camera_title_, parent, false));
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        HiCameraDevice device = items.get(position);
        // The application context keeps the image load from being tied to the activity's
        // lifecycle. The same placeholder shows while loading and on error.
        Glide.with(activity.getApplicationContext()).load(device.getStrUrlImg())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder))
                .into(holder.thumbnail);
        // The video mark is hidden only when localDir equals the photo path constant; INVISIBLE
        // keeps its space in the cell.
        holder.videoIcon.setVisibility(AppConstants.CamPathConstants.photoPath.equals(localDir) ? View.INVISIBLE : View.VISIBLE);
        holder.lockIcon.setVisibility(device.getLock() ? View.VISIBLE : View.GONE);
        holder.timeText.setText(device.getStrLiveTime());
        // Checks the phone file system during every bind to decide whether the "downloaded" label
        // shows.
        holder.reportText.setVisibility(FileUtil.fileExists(localDir + device.getStrFileName()) ? View.VISIBLE : View.GONE);
        holder.selectIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.selectIcon.setImageResource(device.getSelect() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        // The position is read at click time, so a row that moved since binding still reports its
        // current index.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView videoIcon;
        final ImageView lockIcon;
        final ImageView selectIcon;
        final TextView reportText;
        final TextView timeText;

        FileHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_item_image);
            videoIcon = itemView.findViewById(R.id.gallery_video);
            lockIcon = itemView.findViewById(R.id.gallery_lock);
            selectIcon = itemView.findViewById(R.id.gallery_selected);
            reportText = itemView.findViewById(R.id.gallery_rep);
            timeText = itemView.findViewById(R.id.gallery_hi_live_time);
        }
    }
}
